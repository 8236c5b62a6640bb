/*
 * Shows a finished order's number, its paid amount to two decimals and the points held in
 * MemberCache, then hands the order model to resultCallback2 once the dialog closes. The callback
 * hangs on the dismiss listener rather than on the OK button, so it fires whenever the dialog is
 * dismissed, whether through OK or any other route.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 手机支付成功: 订单号、实收金额、会员本单积分; 关闭时回调 OnResultCallback2
 */
public class PhonePaySuccessDialog extends BaseDialog<BaseEvent> {

    private final CashierSettleOrderModel orderModel;
    /**
     * Protected so that StoredValuePaySuccessDialog can rewrite the point text; it stays null
     * until initDatas has run.
     */
    protected TextView tvPoint;

    public PhonePaySuccessDialog(Activity activity, CashierSettleOrderModel orderModel) {
        super(activity, R.style.dialog_style);
        this.orderModel = orderModel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_phone_pay_success;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_pay_success_order_no)).setText(orderModel.getOrderNo());
        ((TextView) findViewById(R.id.tv_pay_success_amount)).setText(StringUtil.keepTwoDecimal(orderModel.getPaidAmount()));
        tvPoint = (TextView) findViewById(R.id.tv_pay_success_point);
        // Reads the member cache when the dialog is built, so it shows whatever points the cache
        // holds at that moment.
        tvPoint.setText(StringUtil.toSafeString(MemberCache.getInstance().getPointGet()));
        findViewById(R.id.tv_pay_success_ok).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (resultCallback2 != null) {
                resultCallback2.onResult(orderModel);
            }
        });
    }
}
