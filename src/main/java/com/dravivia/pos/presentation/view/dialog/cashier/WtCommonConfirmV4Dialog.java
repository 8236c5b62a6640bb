package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 确认框: 标题, 内容, 取消与确定; 确定时回调 OnResultCallback2 后关闭
 */
public class WtCommonConfirmV4Dialog extends BaseDialog<BaseEvent> {
    private final Builder builder;

    private WtCommonConfirmV4Dialog(Activity activity, Builder builder) {
        super(activity);
        this.builder = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v4;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(builder.message);
        TextView negative = findViewById(R.id.tv_confirm_negative);
        negative.setText(builder.negative);
        negative.setOnClickListener(v -> dismiss());
        TextView positive = findViewById(R.id.tv_confirm_positive);
        positive.setText(builder.positive);
        positive.setOnClickListener(v -> {
            if (resultCallback2 != null) resultCallback2.onResult(null);
            dismiss();
        });
    }

    public static class Builder {
        private String title;
        private String message;
        private String negative;
        private String positive;
        private OnResultCallback2 callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNagetive(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setCallback(OnResultCallback2 callback) {
            this.callback = callback;
            return this;
        }

        public WtCommonConfirmV4Dialog build(Activity activity) {
            WtCommonConfirmV4Dialog dialog = new WtCommonConfirmV4Dialog(activity, this);
            dialog.setResultCallback2(callback);
            return dialog;
        }
    }
}
