/*
 * Shows a confirm dialog whose message includes the number of goods to delete. On confirm,
 * onConfirm is handed to TaskRunner.async instead of running directly in the click handler.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.TaskRunner;

/**
 * 删除已学习商品的确认: 确定后在后台线程执行删除 (删除会调用 AI SDK)
 */
public class DeleteLearnGoodsDialog extends BaseAiDialog {
    private final int count;
    private final Runnable onConfirm;

    public DeleteLearnGoodsDialog(Context context, int count, Runnable onConfirm) {
        super(context);
        this.count = count;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // count fills the message's format argument. The dialog reads nothing back from onConfirm,
        // so any outcome has to be reported by onConfirm itself.
        setConfirmContent(R.string.yg_ai_learn_delete, getContext().getString(R.string.yg_ai_learn_delete_confirm, count),
                () -> TaskRunner.async(onConfirm));
    }
}
