package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

/**
 * AI 收银端对话框: open 同时登记关闭监听并显示
 */
public abstract class BaseAiDialog extends AppCompatDialog {

    protected BaseAiDialog(Context context) {
        super(context);
    }

    public void open(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        show();
    }
}
