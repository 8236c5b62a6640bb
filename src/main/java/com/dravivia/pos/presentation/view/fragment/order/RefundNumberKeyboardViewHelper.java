/*
 * Shows a numeric keypad in a PopupWindow anchored to a quantity TextView and rewrites that view's
 * text as keys are pressed. Subclasses supply onConfirm and onNotConfirmDismiss. The dismiss
 * listener picks between them using the confirmed flag that the OK key sets. The first key press
 * replaces the existing text, and later presses append or delete. A decimal point is only accepted
 * in three-decimal mode, with at most three digits after it.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravivia.pos.main.helper.edittext.InputTextViewType;

/**
 * 退货数量的数字键盘: 弹在数量框的下方 (下方放不下时在上方), 按键改写数量框的文字 (第一次按键替换原数量).
 * 按确定后关闭并回调 onConfirm; 未确定就关闭时回调 onNotConfirmDismiss
 */
public abstract class RefundNumberKeyboardViewHelper {

    /**
     * Laid out three per row as 1 2 3, 4 5 6, 7 8 9, then point, 0 and backspace.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "←"};

    private final Activity activity;
    private TextView inputTextView;
    /**
     * With this default the point key does nothing, so only whole quantities can be typed.
     */
    private InputTextViewType inputType = InputTextViewType.TYPE_NUMBER_NO_DECIMAL;
    private PopupWindow popupWindow;
    /**
     * Set only by the OK key. Together with replaceOnNextKey it is not reset when the keypad is
     * shown again.
     */
    private boolean confirmed;
    private boolean replaceOnNextKey = true;

    public RefundNumberKeyboardViewHelper(Activity activity, TextView inputTextView) {
        this.activity = activity;
        this.inputTextView = inputTextView;
    }

    public abstract void onConfirm();

    public abstract void onNotConfirmDismiss();

    /**
     * Changes the field that the next showTopOrBottom anchors to and that keys write into.
     */
    public void setInputTextView(TextView inputTextView) {
        this.inputTextView = inputTextView;
    }

    public void setInputType(InputTextViewType inputType) {
        this.inputType = inputType;
    }

    public void showTopOrBottom() {
        GridLayout keyboard = new GridLayout(activity);
        keyboard.setColumnCount(3);
        keyboard.setBackgroundColor(0xFFEEEEEE);
        for (String key : KEYS) {
            keyboard.addView(key(key, v -> onKey(key)));
        }
        // The flag is set before dismiss so that the dismiss listener sees it and calls onConfirm.
        Button ok = key("确定", v -> {
            confirmed = true;
            popupWindow.dismiss();
        });
        // The OK key spans all three columns on its own row.
        GridLayout.LayoutParams okParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(0, 3));
        okParams.setGravity(Gravity.FILL_HORIZONTAL);
        keyboard.addView(ok, okParams);

        // Focusable with outside touch on, so a tap elsewhere dismisses through the not-confirmed
        // path.
        popupWindow = new PopupWindow(keyboard, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (confirmed) {
                onConfirm();
            } else {
                onNotConfirmDismiss();
            }
        });
        // Measured before showing so its height is known for the placement check.
        keyboard.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        inputTextView.getLocationOnScreen(location);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Example: field top 500, height 60, keypad 400 and visible bottom 1000 gives 960, which
        // fits below. With the bottom at 900 the y-offset of -460 makes the keypad end at the
        // field's top edge.
        boolean roomBelow = location[1] + inputTextView.getHeight() + keyboard.getMeasuredHeight() <= frame.bottom;
        popupWindow.showAsDropDown(inputTextView, 0, roomBelow ? 0 : -(inputTextView.getHeight() + keyboard.getMeasuredHeight()));
    }

    private Button key(String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void onKey(String key) {
        // On the first press the old text is dropped and editing starts from empty.
        String text = replaceOnNextKey ? "" : inputTextView.getText().toString();
        replaceOnNextKey = false;
        if ("←".equals(key)) {
            // Backspace on empty text leaves it empty.
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (".".equals(key)) {
            if (inputType == InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL && !text.contains(".")) {
                // A point on empty text gives "0.".
                text = (text.isEmpty() ? "0" : text) + ".";
            }
        } else {
            int dot = text.indexOf('.');
            // Example: "1.23" has its point at 1 and length 4, so 4 - 1 = 3 allows "1.234". After
            // that 5 - 1 = 4, so further digits are ignored.
            if (dot < 0 || text.length() - dot <= 3) {
                text = text + key;
            }
        }
        inputTextView.setText(text);
    }
}
