/*
 * Shows the refund amount to two decimals and lets the user pick a refund method. Original way
 * reports 1 and cash reports 2 through resultCallback2, while cancel only dismisses and reports
 * nothing.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 外卖退款方式: 原路退回 (结果 1) 或现金退款 (结果 2), 显示退款金额
 */
public class TakeOutRefundHintDialog extends BaseDialog<BaseEvent> {
    private double payAmount;

    public TakeOutRefundHintDialog(Context context) {
        super(context);
    }

    /**
     * Read only in initDatas, so it must be set before the dialog is shown.
     */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_take_out_refund_hint;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(StringUtil.keepTwoDecimal(payAmount));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_original_way).setOnClickListener(v -> choose(1));
        findViewById(R.id.tv_cash).setOnClickListener(v -> choose(2));
    }

    /**
     * Dismisses first and then reports the code, so the dialog is closed when the callback runs.
     */
    private void choose(int which) {
        dismiss();
        if (resultCallback2 != null) {
            resultCallback2.onResult(which);
        }
    }
}
