/*
 * Shows the refund amount to two decimals. On OK, the dialog dismisses and passes that same amount
 * to resultCallback2. Cancel only dismisses.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 原路退款失败的外卖订单: 确认改为现金退款 (显示退款金额); 确定时回调
 */
public class TakeOutChange2CashRefundHintDialog extends BaseDialog<BaseEvent> {
    private double payAmount;

    public TakeOutChange2CashRefundHintDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the dialog is shown; otherwise the label shows the default 0.
     */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_take_out_change_2_cash_refund_hint;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(StringUtil.keepTwoDecimal(payAmount));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The dialog is already dismissed when the callback runs.
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(payAmount);
            }
        });
    }
}
