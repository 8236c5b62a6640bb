/*
 * Reuses the phone-pay success screen and replaces its point line with a formatted "points added"
 * text. The value may be set before or after the dialog is built.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.utils.StringUtil;

/**
 * 会员储值支付成功: 订单号、实付金额、本单积分; 关闭时回调 OnResultCallback2
 */
public class StoredValuePaySuccessDialog extends PhonePaySuccessDialog {

    /**
     * Keeps the value so that a call made before initDatas still reaches the view once it exists.
     */
    private double addPoint;

    public StoredValuePaySuccessDialog(Activity activity, CashierSettleOrderModel orderModel) {
        super(activity, orderModel);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        setAddPoint(addPoint);
    }

    /** The points the member got with this order. */
    public void setAddPoint(double point) {
        addPoint = point;
        // Before initDatas, tvPoint is null and only the field is updated.
        if (tvPoint != null) {
            tvPoint.setText(getContext().getString(R.string.cashier_text_stored_value_pay_add_point, StringUtil.keepNoDecimal(point)));
        }
    }
}
