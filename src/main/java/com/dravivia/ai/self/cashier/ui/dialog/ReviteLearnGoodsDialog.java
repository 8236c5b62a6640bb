/*
 * Shows a confirm dialog for revising learning data. On confirm, onConfirm is handed to
 * TaskRunner.async.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.TaskRunner;

/**
 * 学习数据矫正的确认: 确定后在后台线程执行矫正 (全部图库图片重新学习)
 */
public class ReviteLearnGoodsDialog extends BaseAiDialog {
    /**
     * The dialog only passes this to TaskRunner.async and reads nothing back, so progress or
     * errors must come from the Runnable itself.
     */
    private final Runnable onConfirm;

    public ReviteLearnGoodsDialog(Context context, Runnable onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent(R.string.yg_ai_learn_data_revise, getContext().getString(R.string.yg_ai_learn_data_revise_confirm),
                () -> TaskRunner.async(onConfirm));
    }
}
