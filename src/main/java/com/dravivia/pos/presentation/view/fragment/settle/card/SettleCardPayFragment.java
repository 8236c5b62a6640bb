/*
 * This is the card payment settle page. The amount taken always equals the amount due and no
 * change is given. The cashier must pick a receiving bank from a list the server supplies.
 * onLazyInitView starts the bank query, and its success callback fills the choice list. makeOrder
 * checks for a chosen bank and then canSettle before it calls excuteMakeOrderBefore.
 * makeOrderRequest sends the order through the presenter's offline cash-pay call, and both replies
 * go to the shared onMakeOrderSuccess and onMakeOrderFail.
 */
package com.dravivia.pos.presentation.view.fragment.settle.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.fragment.settle.SettleChoiceListHelper;
import com.dravivia.pos.presentation.view.fragment.settle.SettlePayFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡支付: 选择收款银行, 按应收金额下单
 */
public class SettleCardPayFragment extends SettlePayFragment
        implements CashierDeskPreseter.OfflineCashPayMakeOrderView, CashierDeskPreseter.QueryCardPayBanksView {

    /**
     * Choice list of bank names; makeOrder reads the selected name from it as the bank for the
     * order.
     */
    private SettleChoiceListHelper bankList;

    public static SettleCardPayFragment newInstance() {
        return new SettleCardPayFragment();
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_CARD;
        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        // The change row is hidden because a card payment never gives change.
        findViewById(R.id.ll_zhaoling_amount).setVisibility(View.GONE);
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        setAmount2MolingHelper();
        et_collection_amount.clearFocus();
        // The field cannot be focused or typed into; its text comes only from
        // shouldReceivedAmountChanged.
        et_collection_amount.setFocusable(false);
        et_collection_amount.setEnabled(false);

        bankList = new SettleChoiceListHelper(findViewById(R.id.ll_settle_choice_list),
                (TextView) findViewById(R.id.tv_settle_choice_title), mRes.getString(R.string.cashier_text_settle_card_bank));
        // No input helper is passed, since nothing on this page is typed.
        initSettleKeyboard(null);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The bank list stays empty until this query answers, so a bank cannot be chosen before
        // then.
        presenter.queryCardPayBanks();
    }

    @Override
    protected void shouldReceivedAmountChanged() {
        super.shouldReceivedAmountChanged();
        // The card is charged the amount due.
        mActualReceivedAmount = mShouldReceivedAmount;
        mZhaolingAmount = 0;
        et_collection_amount.setText(StringUtil.keepTwoDecimal(mShouldReceivedAmount));
    }

    @Override
    protected void makeOrder() {
        mBankName = bankList.getSelectedName();
        // A missing bank stops the order here, before canSettle is checked.
        if (mBankName == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_card_select_bank));
            return;
        }
        if (!canSettle()) {
            return;
        }
        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        // Card orders use the same presenter request as cash orders, passed as a method reference.
        makeOrderWithNumberPlate(presenter::offlineCashPayMakeOrder);
    }

    @Override
    public void queryCardPayBanksSuccess(List<CardPayBankModel> data) {
        List<String> names = new ArrayList<>();
        // A null reply leaves the list with no items instead of failing.
        if (data != null) {
            for (CardPayBankModel bank : data) {
                names.add(bank.getName());
            }
        }
        bankList.setItems(names);
    }

    @Override
    public void queryCardPayBanksFail(int code, String msg) {
        // On failure only a toast is shown, and the list keeps whatever items it had.
        ToastCommom.ToastShow(mContext, msg);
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
