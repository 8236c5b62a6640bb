/*
 * This is the cash settle page. The cashier types the amount the customer hands over, and the
 * change is recomputed on every edit. For a goods return or member refund, the field is filled
 * with the absolute amount due and locked, and the change stays at zero. Each edit runs
 * onCollectionAmountChanged, which sets mActualReceivedAmount and mZhaolingAmount, updates the
 * change label and calls onPush2AdScreen. makeOrderRequest sends refunds through the return-goods
 * call and sales through the offline cash-pay call, and the success tip reports the change.
 */
package com.dravivia.pos.presentation.view.fragment.settle.cash;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.fragment.settle.SettlePayFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

/**
 * 现金支付: 输入收款金额, 计算找零, 下单后打印小票并打开钱箱
 */
public class SettleCashFragment extends SettlePayFragment implements CashierDeskPreseter.OfflineCashPayMakeOrderView {

    /**
     * The change label, which is rewritten after every edit of the amount field.
     */
    private TextView tv_zhaoling_amount;

    public static SettleCashFragment newInstance() {
        return new SettleCashFragment();
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_CASH;

        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        tv_zhaoling_amount = (TextView) findViewById(R.id.tv_zhaoling_amount);
        // The typed amount is what the customer hands over; the change follows it.
        et_collection_amount.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onCollectionAmountChanged();
            }
        });
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        // The moling helper learns whether this is a refund before setAmount2MolingHelper passes
        // it the amounts.
        mSettleMoLingHelper.setReturnGoods(isReturnGoods || isMemberRefund);
        setAmount2MolingHelper();

        if (isReturnGoods || isMemberRefund) {
            // A refund pays out the amount due; nothing is typed.
            et_collection_amount.setText(StringUtil.keepTwoDecimal(Math.abs(mShouldReceivedAmount)));
            // With a null key listener these fields only display their values and ignore key
            // input.
            et_collection_amount.setKeyListener(null);
            et_reduce_amount.setKeyListener(null);
            et_discount_amount.setKeyListener(null);
        }
        initKeyboard();
        et_collection_amount.requestFocus();
    }

    private void initKeyboard() {
        // The system soft keyboard stays hidden when these fields take focus, because the page's
        // own keyboard is used instead.
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_collection_amount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_reduce_amount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_discount_amount);
        EditTextHelper.confirmInputNumberDecimal(mContext, et_collection_amount, 6, 2);
        EditTextHelper.confirmInputNumberDecimal(mContext, et_reduce_amount, 6, 2);
        EditTextHelper.confirmInputNumber(mContext, et_discount_amount, 3);
        // A refund's amount is not typed: only OK works.
        initSettleKeyboard(isReturnGoods || isMemberRefund ? null : new CashierKeyBoardEditTextInputHelper(mActivity));
    }

    @Override
    protected void shouldReceivedAmountChanged() {
        super.shouldReceivedAmountChanged();
        // Returns when the field has not been looked up yet, and during refunds, where the amount
        // is fixed.
        if (et_collection_amount == null || isReturnGoods || isMemberRefund) {
            return;
        }
        // A new amount due is offered as the amount handed over, so confirming at once gives no
        // change; typing a larger note amount gives the change.
        et_collection_amount.setText(StringUtil.keepTwoDecimal(mShouldReceivedAmount));
        // The cursor moves to the end so that the next digits typed extend the offered amount.
        EditTextHelper.setCursorToLast(et_collection_amount);
    }

    private void onCollectionAmountChanged() {
        if (isReturnGoods || isMemberRefund) {
            // A refund pays out exactly the amount due, so no change is computed.
            mActualReceivedAmount = mShouldReceivedAmount;
            mZhaolingAmount = 0;
        } else {
            String input = et_collection_amount.getText().toString().trim();
            // An empty field counts as 0 received.
            mActualReceivedAmount = TextUtils.isEmpty(input) ? 0 : SafeUtil.toDouble(input);
            // e.g. 100 handed over for 89.60 due gives 10.40 change; less than due gives none.
            mZhaolingAmount = Math.max(0, ArithmeticUtils.sub(mActualReceivedAmount, mShouldReceivedAmount, 2));
        }
        tv_zhaoling_amount.setText(StringUtil.keepTwoDecimal(mZhaolingAmount));
        // Called only after both amounts are set, so it sees the new values.
        onPush2AdScreen();
    }

    @Override
    protected void makeOrder() {
        // Nothing is sent unless canSettle allows it.
        if (!canSettle()) {
            return;
        }
        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        // Goods returns and member refunds both use the return-goods order call.
        if (isReturnGoods || isMemberRefund) {
            presenter.offlineCashPayRetrunGoodsMakeOrder(createRetrunGoodsMakeOrderParam());
            return;
        }
        makeOrderWithNumberPlate(presenter::offlineCashPayMakeOrder);
    }

    @Override
    protected void showSettleSuccessTips() {
        // The change is shown with two decimals, for example 10.40.
        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_cash_success, StringUtil.keepTwoDecimal(mZhaolingAmount)));
    }

    @Override
    public void offlineCashPayMakeOrderSuccess(CashierSettleOrderModel result) {
        onMakeOrderSuccess(result, false);
    }

    @Override
    public void offlineCashPayMakeOrderFail(int code, String msg) {
        onMakeOrderFail(code, msg);
    }
}
