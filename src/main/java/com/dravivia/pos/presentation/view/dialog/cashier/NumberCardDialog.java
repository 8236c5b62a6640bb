/*
 * Static helper that shows a platform AlertDialog with a digits-only field and passes the entered
 * number to the callback when OK is tapped; cancel closes it with no callback.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 号码牌输入: 输入的号码 (Integer) 交给回调; 空或非数字不回调
 */
public class NumberCardDialog {

    public static void show(Activity activity, BaseDialog.OnResultCallback2 callback) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cashier_text_number_plate_input)
                .setView(input)
                .setNegativeButton(R.string.cashier_text_common_dialog_cancel, null)
                .setPositiveButton(R.string.txt_tv_sure, (dialog, which) -> {
                    try {
                        // Integer.valueOf throws on an empty string or on a value beyond int
                        // range, such as 99999999999, so either case closes the dialog without a
                        // callback.
                        callback.onResult(Integer.valueOf(input.getText().toString().trim()));
                    } catch (NumberFormatException ignored) {
                        // no number entered: no plate
                    }
                })
                .show();
    }
}
