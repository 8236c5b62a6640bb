/*
 * A confirmation dialog with two buttons: cancel only closes it, while sure calls the subclass's
 * printTicket and then closes it.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

public abstract class PrinterMatchSuccessDialog extends BaseDialog implements View.OnClickListener {
    public PrinterMatchSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_printer_match_success;
    }

    @Override
    protected void initDatas() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            // printTicket runs before dismiss, so the subclass prints while the dialog is still
            // showing.
            printTicket();
            dismiss();
        }
    }
    /*打印销售小票*/
    public abstract void  printTicket();
}
