/*
 * Builds a confirm dialog from a Builder that holds the title, message, positive text and three
 * flags for message alignment and button visibility. Positive dismisses and then reports true
 * through resultCallback2. Negative only dismisses. The dialog can only be created through
 * Builder.build.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 通用确认框: 标题、内容, 底部确认(可选取消)按钮; 确认时回调 OnResultCallback2(true)
 */
public class WtCommonConfirmV2Dialog extends BaseDialog<BaseEvent> {

    private final Builder builder;

    /**
     * Private, so every instance comes from Builder.build and reads its settings from that
     * builder.
     */
    private WtCommonConfirmV2Dialog(Context context, Builder builder) {
        super(context, R.style.dialog_style);
        this.builder = builder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_wt_common_confirm_v2;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(builder.title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_confirm_message);
        tvMessage.setText(builder.message);
        // Left alignment uses START, so the text follows the layout direction. Otherwise the
        // message is centered horizontally.
        tvMessage.setGravity(builder.textAlignLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        // Hiding the bottom bar hides both buttons, so the user has no button to close the dialog.
        findViewById(R.id.ll_confirm_bottom).setVisibility(builder.showBottomButton ? View.VISIBLE : View.GONE);
        TextView tvPositive = (TextView) findViewById(R.id.tv_confirm_positive);
        // A null positive text keeps the label from the layout.
        if (builder.positive != null) {
            tvPositive.setText(builder.positive);
        }
        // Dismisses first, then passes true. Negative and other closes never call the callback.
        tvPositive.setOnClickListener(v -> {
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(true);
            }
        });
        View tvNegative = findViewById(R.id.tv_confirm_negative);
        // Hiding negative leaves only positive in the bottom bar.
        tvNegative.setVisibility(builder.showNagetiveButton ? View.VISIBLE : View.GONE);
        tvNegative.setOnClickListener(v -> dismiss());
    }

    /**
     * By default both buttons are shown and the message is centered.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positive;
        private boolean showBottomButton = true;
        private boolean showNagetiveButton = true;
        /**
         * Defaults to false, which centers the message.
         */
        private boolean textAlignLeft;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setShowBottomButton(boolean showBottomButton) {
            this.showBottomButton = showBottomButton;
            return this;
        }

        public Builder setShowNagetiveButton(boolean showNagetiveButton) {
            this.showNagetiveButton = showNagetiveButton;
            return this;
        }

        public Builder setTextAlignLeft(boolean textAlignLeft) {
            this.textAlignLeft = textAlignLeft;
            return this;
        }

        /**
         * Passes this builder itself rather than a copy, so changes made to it later are still
         * seen when initDatas runs.
         */
        public WtCommonConfirmV2Dialog build(Context context) {
            return new WtCommonConfirmV2Dialog(context, this);
        }
    }
}
