/*
 * Confirm dialog built with an Activity. Positive calls the builder's OnResultCallback2 with null
 * before dismissing. That order is the reverse of the V3 dialog, so the callback runs while the
 * dialog is still showing.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 确认框: 标题, 内容, 取消与确定; 确定时回调 OnResultCallback2 后关闭
 */
public class WtCommonConfirmV4Dialog extends WtCommonConfirmDialog<BaseDialog.OnResultCallback2> {

    /**
     * Takes an Activity, so the dialog can only be built from an activity.
     */
    private WtCommonConfirmV4Dialog(Activity activity, Builder builder) {
        super(activity, builder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v4;
    }

    @Override
    protected void initDatas() {
        bindTexts(R.id.tv_confirm_title, R.id.tv_confirm_message, R.id.tv_confirm_negative, R.id.tv_confirm_positive)
                .setOnClickListener(v -> {
                    // Called before dismiss; if the callback throws, dismiss is never reached.
                    if (builder.callback != null) builder.callback.onResult(null);
                    dismiss();
                });
    }

    /**
     * build needs an Activity, matching the constructor.
     */
    public static class Builder extends ConfirmBuilder<Builder, OnResultCallback2> {
        public WtCommonConfirmV4Dialog build(Activity activity) {
            return new WtCommonConfirmV4Dialog(activity, this);
        }
    }
}
