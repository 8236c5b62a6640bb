/*
 * Keeps the system soft keyboard hidden for the window and stops the EditText from opening it on
 * focus, while the field can still take focus and show a cursor.
 */
package com.dravivia.ai.self.cashier.utils;

import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * 输入框可获得焦点与光标, 但不弹出系统软键盘 (页面用自己的键盘)
 */
public class FocusInputUtils {
    public static void setEditTextHasFocusNotShowSoftKwyBoard(Window window, EditText editText) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setShowSoftInputOnFocus(false);
    }
}
