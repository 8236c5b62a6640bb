/*
 * Fills a given LinearLayout with letter and digit rows, a DEL key on the last row and a
 * full-width confirm key, all built in code. Character keys insert their label into whichever
 * EditText holds focus in the container's window, replacing any selection; DEL removes the
 * selection or the character before the cursor. The confirm key routes clicks through onClick,
 * which acts on passwordMode: the page listener in password mode, the onNext hook otherwise.
 * setKeyboardMode should follow the field being edited so the key's label and action match.
 */
package com.dravivia.ai.self.cashier.widget.keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;

/**
 * 登录页自带的键盘: 数字与字母键把字符输入到当前获得焦点的输入框, 删除键删去光标前一个字符.
 * 确认键 (tv_sure_in_keyboard_view) 在账号模式 (false) 下是"下一步", 调 onNext; 在密码模式
 * (true) 下是"登录", 交给页面的点击监听.
 */
public class KeyBoardViewUtil implements View.OnClickListener {
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private final View container;
    private final View.OnClickListener listener;
    private final TextView sureView;
    private final GradientDrawable sureBackground = new GradientDrawable();
    /**
     * Read by onClick on every confirm press; only setKeyboardMode changes it.
     */
    private boolean passwordMode;

    public KeyBoardViewUtil(View container, View.OnClickListener listener) {
        this.container = container;
        this.listener = listener;
        Context context = container.getContext();
        // The container must be a LinearLayout or this cast fails; rows are appended, so children
        // it already has stay above them.
        LinearLayout keys = (LinearLayout) container;
        keys.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ROWS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            for (char c : ROWS[i].toCharArray()) {
                row.addView(key(context, String.valueOf(c), null));
            }
            // DEL is added to the end of the last letter row rather than getting its own row.
            if (i == ROWS.length - 1) {
                TextView del = key(context, "DEL", v -> delete());
                del.setId(R.id.tv_delete_in_keyboard_view);
                row.addView(del);
            }
            keys.addView(row);
        }
        // Created with empty text; setKeyboardMode below sets the label, and clicks go to this
        // class's onClick.
        sureView = key(context, "", this);
        sureView.setId(R.id.tv_sure_in_keyboard_view);
        sureBackground.setColor(0xFFCDCFD1);
        // The drawable is kept in a field so setLoginButtonSolidColor can recolour it later.
        sureView.setBackground(sureBackground);
        keys.addView(sureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setKeyboardMode(false);
    }

    private TextView key(Context context, String text, View.OnClickListener onClick) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setTag(text);
        key.setGravity(Gravity.CENTER);
        key.setPadding(8, 16, 8, 16);
        // Keys without their own listener type their tag, which equals their label.
        key.setOnClickListener(onClick != null ? onClick : v -> input((String) v.getTag()));
        key.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return key;
    }

    private EditText focused() {
        // Focus is searched from the root view, so an EditText outside the container but in the
        // same window still receives input; if the focused view is not an EditText, every key does
        // nothing.
        View focus = container.getRootView().findFocus();
        return focus instanceof EditText ? (EditText) focus : null;
    }

    private void input(String text) {
        EditText edit = focused();
        if (edit == null) return;
        // A missing selection reads as -1 and is clamped to 0, and min/max handle a selection made
        // backwards; e.g. "abc" with the cursor at 2 and key x becomes "abxc".
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        edit.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        EditText edit = focused();
        if (edit == null) return;
        int start = edit.getSelectionStart();
        int end = edit.getSelectionEnd();
        // With no selection, a cursor at 0 or no cursor at all deletes nothing.
        if (start != end) {
            edit.getText().delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            edit.getText().delete(start - 1, start);
        }
    }

    /** 账号输入时 false (确认键为"下一步"), 密码输入时 true (确认键为"登录") */
    public void setKeyboardMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
        sureView.setText(passwordMode ? R.string.txt_keyboard_login : R.string.txt_keyboard_next);
    }

    public void setLoginButtonSolidColor(int color) {
        sureBackground.setColor(color);
    }

    /**
     * Empty hook for subclasses; without an override the confirm key does nothing in account mode.
     */
    protected void onNext() {
    }

    @Override
    public void onClick(View v) {
        if (passwordMode) {
            // The page listener receives the confirm key itself as v, whose id is
            // tv_sure_in_keyboard_view.
            listener.onClick(v);
        } else {
            onNext();
        }
    }
}
