/*
 * Confirm dialog with three choices. Negative dismisses through bindTexts. Positive reports "OK"
 * and the extra button reports "BANGKA" to the builder's callback, each after dismissing.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;

import com.dravivia.pos.R;

/**
 * 确认弹窗 (会员未注册): 取消 / 绑定已有会员 ("BANGKA") / 确定 ("OK"); 选择后关闭并回调
 */
public class WtCommonConfirmV6Dialog extends WtCommonConfirmDialog<WtCommonConfirmV6Dialog.CommonConfirmCallbackV6> {

    private WtCommonConfirmV6Dialog(Context context, Builder builder) {
        super(context, builder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v6;
    }

    @Override
    protected void initDatas() {
        // bindTexts sets up negative; only positive needs a handler here.
        bindTexts(R.id.tv_confirm_title, R.id.tv_confirm_message, R.id.tv_confirm_negative, R.id.tv_confirm_positive)
                .setOnClickListener(v -> choose("OK"));
        // The extra view is not filled by bindTexts, so its text comes from the layout.
        findViewById(R.id.tv_confirm_bangka).setOnClickListener(v -> choose("BANGKA"));
    }

    /**
     * Dismisses before reporting, so the callback runs with the dialog already closed. Negative
     * never reaches here.
     */
    private void choose(String action) {
        dismiss();
        if (builder.callback != null) {
            builder.callback.onConfirm(action);
        }
    }

    public interface CommonConfirmCallbackV6 {
        void onConfirm(String action);
    }

    public static class Builder extends ConfirmBuilder<Builder, CommonConfirmCallbackV6> {
        public WtCommonConfirmV6Dialog build(Context context) {
            return new WtCommonConfirmV6Dialog(context, this);
        }
    }
}
