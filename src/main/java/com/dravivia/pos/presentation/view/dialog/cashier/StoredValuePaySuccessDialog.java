package com.dravivia.pos.presentation.view.dialog.cashier;

import android.app.Activity;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 会员储值支付成功: 订单号、实付金额、本单积分; 关闭时回调 OnResultCallback2
 */
public class StoredValuePaySuccessDialog extends BaseDialog<BaseEvent> {

    private final CashierSettleOrderModel orderModel;
    private TextView tvPoint;
    private double addPoint;

    public StoredValuePaySuccessDialog(Activity activity, CashierSettleOrderModel orderModel) {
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
        setAddPoint(addPoint);
        findViewById(R.id.tv_pay_success_ok).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (resultCallback2 != null) {
                resultCallback2.onResult(orderModel);
            }
        });
    }

    /** The points the member got with this order. */
    public void setAddPoint(double point) {
        addPoint = point;
        if (tvPoint != null) {
            tvPoint.setText(getContext().getString(R.string.cashier_text_stored_value_pay_add_point, StringUtil.keepNoDecimal(point)));
        }
    }
}
