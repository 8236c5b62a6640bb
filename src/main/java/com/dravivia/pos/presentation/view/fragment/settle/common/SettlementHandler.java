/*
 * Shows the shared dialog for a failed phone payment. It has a system-tips title and one OK
 * button, and its message says whether the customer can retry on the same page.
 */
package com.dravivia.pos.presentation.view.fragment.settle.common;

import android.app.Activity;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV2Dialog;

/**
 * 结算公共处理
 */
public class SettlementHandler {

    /**
     * 支付失败提示
     *
     * @param canRetry 是否还可以在当前页面重新扫码支付
     */
    public static void showPaymentFailTips(Activity activity, boolean canRetry) {
        // No dialog is shown for a null or finishing activity, because the dialog is built on that
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new WtCommonConfirmV2Dialog.Builder()
                .setTitle(activity.getString(R.string.cashier_system_tips))
                .setMessage(activity.getString(canRetry ? R.string.cashier_text_phone_pay_fail_retry : R.string.cashier_text_phone_pay_fail))
                .setPositive(activity.getString(R.string.txt_tv_sure))
                .setShowBottomButton(true)
                .setShowNagetiveButton(false)
                .build(activity)
                .show();
    }
}
