/*
 * Confirm dialog with three extra builder flags: whether negative is shown, a close view, and
 * whether a touch outside cancels. Positive dismisses and then calls onConfirm(null). Negative and
 * close only dismiss.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;

/**
 * 通用确认弹窗: 标题, 内容, 取消 / 确定; 确定时回调 onConfirm(null) 并关闭
 */
public class WtCommonConfirmV5Dialog extends WtCommonConfirmDialog<WtCommonConfirmV5Dialog.CommonConfirmCallbackV5> {

    /**
     * The same object as builder, typed as this class's Builder so the extra flags can be read.
     */
    private final Builder options;

    private WtCommonConfirmV5Dialog(Context context, Builder builder) {
        super(context, builder);
        this.options = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v5;
    }

    @Override
    protected void initDatas() {
        TextView positive = bindTexts(R.id.tv_confirm_title, R.id.tv_confirm_message, R.id.tv_confirm_negative, R.id.tv_confirm_positive);
        // bindTexts has already set its text and click handler, so hiding it only removes it from
        // view.
        findViewById(R.id.tv_confirm_negative).setVisibility(options.showNagetive ? View.VISIBLE : View.GONE);
        View close = findViewById(R.id.tv_confirm_close);
        // Hidden by default, because showCloseView starts as false.
        close.setVisibility(options.showCloseView ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
        // Applied again here as well as in build, so a flag changed after build still takes effect
        // when the dialog is shown.
        setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        // Dismisses before the callback, and the argument is always null.
        positive.setOnClickListener(v -> {
            dismiss();
            if (builder.callback != null) {
                builder.callback.onConfirm(null);
            }
        });
    }

    public interface CommonConfirmCallbackV5 {
        void onConfirm(Object object);
    }

    public static class Builder extends ConfirmBuilder<Builder, CommonConfirmCallbackV5> {
        /**
         * Negative is shown and a touch outside cancels by default. The close view starts hidden.
         */
        private boolean showNagetive = true;
        private boolean showCloseView;
        private boolean canceledOnTouchOutside = true;

        public Builder setShowNagetive(boolean showNagetive) {
            this.showNagetive = showNagetive;
            return this;
        }

        /** 右上角的关闭按钮 */
        public Builder setShowCloseView(boolean showCloseView) {
            this.showCloseView = showCloseView;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public WtCommonConfirmV5Dialog build(Context context) {
            WtCommonConfirmV5Dialog dialog = new WtCommonConfirmV5Dialog(context, this);
            // Applies the setting once the dialog exists; initDatas applies it again later.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
