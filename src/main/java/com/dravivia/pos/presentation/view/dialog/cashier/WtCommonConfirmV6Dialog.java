package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 确认弹窗 (会员未注册): 取消 / 绑定已有会员 ("BANGKA") / 确定 ("OK"); 选择后关闭并回调
 */
public class WtCommonConfirmV6Dialog extends BaseDialog<BaseEvent> {
    private final Builder builder;

    private WtCommonConfirmV6Dialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_confirm_v6;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(builder.message);
        TextView negative = (TextView) findViewById(R.id.tv_confirm_negative);
        negative.setText(builder.nagetive);
        negative.setOnClickListener(v -> dismiss());
        TextView positive = (TextView) findViewById(R.id.tv_confirm_positive);
        positive.setText(builder.positive);
        positive.setOnClickListener(v -> choose("OK"));
        findViewById(R.id.tv_confirm_bangka).setOnClickListener(v -> choose("BANGKA"));
    }

    private void choose(String action) {
        dismiss();
        if (builder.callback != null) {
            builder.callback.onConfirm(action);
        }
    }

    public interface CommonConfirmCallbackV6 {
        void onConfirm(String action);
    }

    public static class Builder {
        private String title;
        private String message;
        private String nagetive;
        private String positive;
        private CommonConfirmCallbackV6 callback;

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

        public Builder setCallback(CommonConfirmCallbackV6 callback) {
            this.callback = callback;
            return this;
        }

        public WtCommonConfirmV6Dialog build(Context context) {
            return new WtCommonConfirmV6Dialog(context, this);
        }
    }
}
