package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 通用确认弹窗: 标题, 内容, 取消 / 确定; 确定时回调 onConfirm(null) 并关闭
 */
public class WtCommonConfirmV5Dialog extends BaseDialog<BaseEvent> {
    private final Builder builder;

    private WtCommonConfirmV5Dialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v5;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(builder.message);
        TextView negative = (TextView) findViewById(R.id.tv_confirm_negative);
        negative.setText(builder.nagetive);
        negative.setOnClickListener(v -> dismiss());
        negative.setVisibility(builder.showNagetive ? View.VISIBLE : View.GONE);
        View close = findViewById(R.id.tv_confirm_close);
        close.setVisibility(builder.showCloseView ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        TextView positive = (TextView) findViewById(R.id.tv_confirm_positive);
        positive.setText(builder.positive);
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

    public static class Builder {
        private String title;
        private String message;
        private String nagetive;
        private String positive;
        private CommonConfirmCallbackV5 callback;
        private boolean showNagetive = true;
        private boolean showCloseView;
        private boolean canceledOnTouchOutside = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNagetive(String nagetive) {
            this.nagetive = nagetive;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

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

        public Builder setCallback(CommonConfirmCallbackV5 callback) {
            this.callback = callback;
            return this;
        }

        public WtCommonConfirmV5Dialog build(Context context) {
            WtCommonConfirmV5Dialog dialog = new WtCommonConfirmV5Dialog(context, this);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
