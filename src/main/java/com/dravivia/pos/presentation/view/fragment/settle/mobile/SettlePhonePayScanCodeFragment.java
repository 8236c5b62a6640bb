/*
 * This page shows the amount to pay and reads the customer's payment code, which a scanner types
 * into a text field. When Enter arrives and the text is not empty, it starts a PhonePayHelper
 * attempt that polls every 2 seconds. The anonymous helper maps its hooks onto this page. It shows
 * and hides progress, and on success posts PhonePayEvent 1 with the order on EventBus. While
 * waiting it shows a hint and a voice prompt. On failure it gives a voice prompt, shows the retry
 * dialog and calls resetPayCode. The order arrives as a serializable argument from orderArgs.
 * onDestroyView stops polling, and event 5 changes the hint.
 */
package com.dravivia.pos.presentation.view.fragment.settle.mobile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.events.PhonePayEvent;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.settle.common.SettlementHandler;

import de.greenrobot.event.EventBus;

/**
 * 手机支付-商家扫码: 扫码枪读取顾客付款码(回车结束), 发起支付并等待结果; 支付成功发出 PhonePayEvent(1)
 */
public class SettlePhonePayScanCodeFragment extends BaseBackFragment<PhonePayEvent> {

    /**
     * The argument key under which orderArgs stores the order and initData reads it back.
     */
    private static final String ORDER = "ORDER";

    protected CashierSettleOrderModel mOrderModel;
    protected PhonePayHelper mPhonePayHelper;
    protected TextView tvHint;

    public static SettlePhonePayScanCodeFragment newInstance(CashierSettleOrderModel model) {
        SettlePhonePayScanCodeFragment fragment = new SettlePhonePayScanCodeFragment();
        fragment.setArguments(orderArgs(model));
        return fragment;
    }

    /**
     * Package-private so that the subclass's newInstance stores the order under the same key.
     */
    static Bundle orderArgs(CashierSettleOrderModel model) {
        Bundle args = new Bundle();
        args.putSerializable(ORDER, model);
        return args;
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_settle_phone_pay_scan_code;
    }

    @Override
    protected void initData() {
        // The arguments must hold the order, as newInstance and orderArgs arrange.
        mOrderModel = (CashierSettleOrderModel) getArguments().getSerializable(ORDER);
        ((TextView) findViewById(R.id.tv_scan_pay_amount)).setText(StringUtil.keepTwoDecimal(mOrderModel.getPaidAmount()));
        tvHint = findViewById(R.id.tv_scan_code_hint);
        findViewById(R.id.tv_scan_code_back).setOnClickListener(v -> pop());
        // The 2 is the number of seconds between status queries.
        mPhonePayHelper = new PhonePayHelper(mContext, mOrderModel, 2) {
            @Override
            protected void showProgressView() {
                showProgress();
            }

            @Override
            protected void hideProgressView() {
                hideProgress();
            }

            @Override
            protected void paySuccess() {
                EventBus.getDefault().post(new PhonePayEvent(1, mOrderModel));
            }

            // Left empty: the success and failure hooks already do all the work this page needs.
            @Override
            protected void payComplete() {
            }

            @Override
            protected void waitPayment() {
                tvHint.setText(R.string.cashier_text_phone_pay_wait_payment);
                VoiceSpeakHelper.getInstance().phonePayWaitPayment();
            }

            @Override
            protected void paymentFail() {
                VoiceSpeakHelper.getInstance().phonePayFail();
                // Passing true selects the message saying the customer may retry on this page.
                SettlementHandler.showPaymentFailTips(mActivity, true);
                // Clears the field and returns focus to it, ready for the next scan.
                resetPayCode();
            }
        };
        initPayCodeInput();
    }

    protected void initPayCodeInput() {
        EditText etPayCode = findViewById(R.id.et_pay_code);
        etPayCode.requestFocus();
        // A code scanner types the code and ends it with Enter.
        etPayCode.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the Done or Go actions, or the Enter key only on key-down, so one scan
            // starts at most one payment.
            boolean enter = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            String code = v.getText().toString().trim();
            // For an empty code the listener returns false, leaving the event to default handling.
            if (enter && !code.isEmpty()) {
                mPhonePayHelper.callPay(code);
                return true;
            }
            return false;
        });
    }

    protected void resetPayCode() {
        EditText etPayCode = findViewById(R.id.et_pay_code);
        etPayCode.setText("");
        etPayCode.requestFocus();
        tvHint.setText(R.string.cashier_text_phone_pay_scan_code_hint);
    }

    @Override
    public void onDestroyView() {
        if (mPhonePayHelper != null) {
            // Cancels any posted status query, so polling does not go on after the view is gone.
            mPhonePayHelper.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(PhonePayEvent event) {
        // Event 5 tells which code the customer display shows: 0 the official channel code, 1 the
        // merchant's own codes; either way the customer may scan instead of showing a code.
        if (event != null && event.getEventId() == 5) {
            tvHint.setText(R.string.cashier_text_phone_pay_customer_can_scan);
        }
    }
}
