/*
 * Binds the on-screen numeric keypad found under ll_cashier_keyboard in a dialog or fragment and
 * turns taps into typed events for subclasses. Digit and 00 keys pass their own label as the
 * value, the dot passes ".", and delete and confirm pass an empty value. A long press on delete
 * goes to onKeyboardLongClick. The remaining methods restyle, hide or disable keys.
 */
package com.dravivia.pos.main.helper.keyboard;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.pos.R;

/**
 * 屏幕数字键盘 (layout_cashier_keyboard): 0-9, 00, 小数点, 删除 (长按清空), 确认
 */
public abstract class BaseKeyboardHelper implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Keys that send their visible text as the value; setTextColor recolors the same list.
     */
    private static final int[] NUMBER_KEYS = {R.id.tv_keyboard_0, R.id.tv_keyboard_1, R.id.tv_keyboard_2,
            R.id.tv_keyboard_3, R.id.tv_keyboard_4, R.id.tv_keyboard_5, R.id.tv_keyboard_6,
            R.id.tv_keyboard_7, R.id.tv_keyboard_8, R.id.tv_keyboard_9, R.id.tv_keyboard_00};
    private final View root;
    private final TextView okView;

    public BaseKeyboardHelper(Dialog dialog) {
        this(dialog.findViewById(R.id.ll_cashier_keyboard));
    }

    /** The keyboard on a fragment's page. */
    public BaseKeyboardHelper(Fragment fragment) {
        // getView() is non-null only after the fragment has created its view, so build this helper
        // in or after onViewCreated.
        this(fragment.getView().findViewById(R.id.ll_cashier_keyboard));
    }

    private BaseKeyboardHelper(View root) {
        this.root = root;
        for (int id : NUMBER_KEYS) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.tv_keyboard_dot).setOnClickListener(this);
        root.findViewById(R.id.tv_keyboard_del).setOnClickListener(this);
        // Only the delete key gets a long-click listener, so onLongClick always reports TYPE_DEL.
        root.findViewById(R.id.tv_keyboard_del).setOnLongClickListener(this);
        okView = (TextView) root.findViewById(R.id.tv_keyboard_ok);
        okView.setOnClickListener(this);
    }

    public abstract void onKeyboardClick(KeyBoardInputType type, String value);

    public abstract void onKeyboardLongClick(KeyBoardInputType type, String value);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_keyboard_ok) {
            onKeyboardClick(KeyBoardInputType.TYPE_OK, "");
        } else if (id == R.id.tv_keyboard_del) {
            onKeyboardClick(KeyBoardInputType.TYPE_DEL, "");
        } else if (id == R.id.tv_keyboard_dot) {
            onKeyboardClick(KeyBoardInputType.TYPE_DOT, ".");
        } else {
            // Any other clicked id is one of NUMBER_KEYS, so the label is the digit string, e.g.
            // "00" for the double-zero key.
            onKeyboardClick(KeyBoardInputType.TYPE_NUMBER, ((TextView) v).getText().toString());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        onKeyboardLongClick(KeyBoardInputType.TYPE_DEL, "");
        // Returning true consumes the long press, so a plain click does not also fire afterwards.
        return true;
    }

    /** Text colour of the number keys and of the confirm key. */
    public void setTextColor(int keyColor, int okColor) {
        for (int id : NUMBER_KEYS) {
            ((TextView) root.findViewById(id)).setTextColor(keyColor);
        }
        ((TextView) root.findViewById(R.id.tv_keyboard_dot)).setTextColor(keyColor);
        okView.setTextColor(okColor);
    }

    public void setSureBtnText(String text) {
        okView.setText(text);
    }

    public void setShowDot(boolean show) {
        // INVISIBLE rather than GONE keeps the key's space, so the other keys do not move.
        root.findViewById(R.id.tv_keyboard_dot).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowDoubleZero(boolean show) {
        root.findViewById(R.id.tv_keyboard_00).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOkViewEnabled(boolean enabled) {
        okView.setEnabled(enabled);
        // A disabled confirm key is also dimmed to half opacity.
        okView.setAlpha(enabled ? 1f : 0.5f);
    }
}
