/*
 * Fills the shared confirm layout through bindTexts. Positive dismisses and then calls the
 * builder's OnResultCallback2 with null. Negative only dismisses.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 通用确认弹窗: 标题, 内容, 取消 / 确定; 确定时关闭并回调 onResult(null)
 */
public class WtCommonConfirmV3Dialog extends WtCommonConfirmDialog<BaseDialog.OnResultCallback2> {

    /**
     * Private, so instances come only from Builder.build.
     */
    private WtCommonConfirmV3Dialog(Context context, Builder builder) {
        super(context, builder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_confirm;
    }

    @Override
    protected void initDatas() {
        bindTexts(R.id.tv_dialog_title, R.id.tv_dialog_message, R.id.tv_dialog_negative, R.id.tv_dialog_positive)
                .setOnClickListener(v -> {
                    // The callback runs after dismiss and always receives null, so it tells the
                    // caller only that confirm was chosen.
                    dismiss();
                    if (builder.callback != null) {
                        builder.callback.onResult(null);
                    }
                });
    }

    /**
     * Only adds build; every setter comes from ConfirmBuilder.
     */
    public static class Builder extends ConfirmBuilder<Builder, OnResultCallback2> {
        public WtCommonConfirmV3Dialog build(Context context) {
            return new WtCommonConfirmV3Dialog(context, this);
        }
    }
}
