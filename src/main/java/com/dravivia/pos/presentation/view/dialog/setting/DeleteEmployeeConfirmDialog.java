/*
 * Builds its views in code rather than from a layout file. The title, message and confirm button
 * are created in the constructor, so setTitle and setText work before show(). onCreate later
 * stacks them with a cancel button in a vertical layout. Confirm calls deleteEmployee, whose body
 * is empty here, so any real action must come from an override.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认框: 标题, 提示文字, 取消与确定; 确定时调用 deleteEmployee() 并关闭
 */
public class DeleteEmployeeConfirmDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final Button mBtnConfirm;

    public DeleteEmployeeConfirmDialog(Context context) {
        super(context);
        mTvTitle = new TextView(context);
        mTvMessage = new TextView(context);
        mBtnConfirm = new Button(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        // The override runs before dismiss, so it still sees the dialog open.
        mBtnConfirm.setOnClickListener(v -> {
            deleteEmployee();
            dismiss();
        });
        root.addView(mTvTitle);
        root.addView(mTvMessage);
        root.addView(cancel);
        root.addView(mBtnConfirm);
        setContentView(root);
    }

    /**
     * 确定后的操作
     */
    public void deleteEmployee() {
    }

    public void setText(String message, String confirmText) {
        mTvMessage.setText(message);
        mBtnConfirm.setText(confirmText);
    }

    /**
     * This String overload is more specific than Dialog.setTitle(CharSequence), so a String
     * argument changes only the in-content title view, not the window title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
