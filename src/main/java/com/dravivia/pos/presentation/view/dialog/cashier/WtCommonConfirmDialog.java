/*
 * Holds the shared part of the confirm dialogs: a self-typed builder carries the title, message,
 * button texts and a callback of type C. bindTexts fills the views from the layout ids each
 * subclass passes in and wires negative to dismiss. It returns the positive view so each subclass
 * can attach its own confirm action.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 确认弹窗 (V3 ~ V6) 的共用部分: 标题、内容、取消与确定的文字, 取消时关闭; 确定的处理由各版本给出
 *
 * @param <C> 确定时回调的类型
 */
public abstract class WtCommonConfirmDialog<C> extends BaseDialog<BaseEvent> {

    /**
     * Subclasses read callback and the texts from here in initDatas. The builder's fields are
     * package-private, so only classes in this package can reach them.
     */
    protected final ConfirmBuilder<?, C> builder;

    protected WtCommonConfirmDialog(Context context, ConfirmBuilder<?, C> builder) {
        super(context);
        this.builder = builder;
    }

    /** 填入标题、内容、取消与确定的文字(各视图由布局的 id 给出), 取消时关闭; 返回确定按钮 */
    protected TextView bindTexts(int titleId, int messageId, int negativeId, int positiveId) {
        ((TextView) findViewById(titleId)).setText(builder.title);
        ((TextView) findViewById(messageId)).setText(builder.message);
        TextView negative = findViewById(negativeId);
        negative.setText(builder.nagetive);
        // Negative always dismisses and never calls the callback.
        negative.setOnClickListener(v -> dismiss());
        TextView positive = findViewById(positiveId);
        positive.setText(builder.positive);
        return positive;
    }

    /**
     * B is the builder's own subclass, so chained setters return that subclass and can end in its
     * build method. The unchecked cast holds only because each subclass declares itself as B.
     */
    @SuppressWarnings("unchecked")
    public abstract static class ConfirmBuilder<B extends ConfirmBuilder<B, C>, C> {
        String title;
        String message;
        String nagetive;
        String positive;
        /**
         * Typed by C, so each dialog version gets its own callback interface.
         */
        C callback;

        public B setTitle(String title) {
            this.title = title;
            return (B) this;
        }

        public B setMessage(String message) {
            this.message = message;
            return (B) this;
        }

        public B setNagetive(String nagetive) {
            this.nagetive = nagetive;
            return (B) this;
        }

        public B setPositive(String positive) {
            this.positive = positive;
            return (B) this;
        }

        public B setCallback(C callback) {
            this.callback = callback;
            return (B) this;
        }
    }
}
