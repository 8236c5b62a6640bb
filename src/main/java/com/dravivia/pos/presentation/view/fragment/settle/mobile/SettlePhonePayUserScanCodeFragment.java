/*
 * Reuses the scan-code page for payments where the customer scans. The code field is hidden, a
 * hint is shown, and polling starts at once through queryPayStatus instead of callPay. After a
 * failed wait the page pops.
 */
package com.dravivia.pos.presentation.view.fragment.settle.mobile;

import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;

/**
 * 手机支付-顾客扫商家收款码(不支持主扫): 不读付款码, 只等待支付结果
 */
public class SettlePhonePayUserScanCodeFragment extends SettlePhonePayScanCodeFragment {

    public static SettlePhonePayUserScanCodeFragment newInstance(CashierSettleOrderModel model) {
        SettlePhonePayUserScanCodeFragment fragment = new SettlePhonePayUserScanCodeFragment();
        fragment.setArguments(orderArgs(model));
        return fragment;
    }

    @Override
    protected void initPayCodeInput() {
        findViewById(R.id.et_pay_code).setVisibility(View.GONE);
        tvHint.setText(R.string.cashier_text_phone_pay_customer_can_scan);
        // This is safe to call here because initData creates mPhonePayHelper before it calls
        // initPayCodeInput.
        mPhonePayHelper.queryPayStatus();
    }

    /** 没有付款码可重扫: 等待失败后回到手机支付页, 在那里重新发起 */
    @Override
    protected void resetPayCode() {
        pop();
    }
}
