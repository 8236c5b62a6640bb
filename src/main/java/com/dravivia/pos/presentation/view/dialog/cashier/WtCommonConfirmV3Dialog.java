package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 通用确认弹窗: 标题, 内容, 取消 / 确定; 确定时关闭并回调 onResult(null)
 */
public class WtCommonConfirmV3Dialog extends BaseDialog<BaseEvent> {

    private final Builder builder;

    private WtCommonConfirmV3Dialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_confirm;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(builder.message);
        TextView negative = findViewById(R.id.tv_dialog_negative);
        negative.setText(builder.nagetive);
        negative.setOnClickListener(v -> dismiss());
        TextView positive = findViewById(R.id.tv_dialog_positive);
        positive.setText(builder.positive);
        positive.setOnClickListener(v -> {
            dismiss();
            if (builder.callback != null) {
                builder.callback.onResult(null);
            }
        });
    }

    public static class Builder {
        private String title;
        private String message;
        private String nagetive;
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

        public Builder setNagetive(String nagetive) {
            this.nagetive = nagetive;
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

        public WtCommonConfirmV3Dialog build(Context context) {
            return new WtCommonConfirmV3Dialog(context, this);
        }
    }
}
