package com.dravivia.pos.presentation.view.fragment.settle.card;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.fragment.settle.BaseSettleFragment;
import com.dravivia.pos.presentation.view.fragment.settle.SettleChoiceListHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡支付: 选择收款银行, 按应收金额下单
 */
public class SettleCardPayFragment extends BaseSettleFragment<SettleMainEvent>
        implements CashierDeskPreseter.OfflineCashPayMakeOrderView, CashierDeskPreseter.QueryCardPayBanksView {

    private CashierDeskPreseter presenter;
    private SettleChoiceListHelper bankList;

    public static SettleCardPayFragment newInstance() {
        return new SettleCardPayFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_settle_pay;
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_CARD;
        presenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        findViewById(R.id.ll_zhaoling_amount).setVisibility(android.view.View.GONE);
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        setAmount2MolingHelper();
        et_collection_amount.clearFocus();
        et_collection_amount.setFocusable(false);
        et_collection_amount.setEnabled(false);

        bankList = new SettleChoiceListHelper(findViewById(R.id.ll_settle_choice_list),
                (TextView) findViewById(R.id.tv_settle_choice_title), mRes.getString(R.string.cashier_text_settle_card_bank));
        BaseKeyboardHelper keyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType type, String input) {
                if (type == KeyBoardInputType.TYPE_OK) {
                    makeOrder();
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType type, String input) {
            }
        };
        keyboardHelper.setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        keyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_settle_btn));
    }

    @Override
    public void onLazyInitView(android.os.Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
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

    private void makeOrder() {
        mBankName = bankList.getSelectedName();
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
        getNumberPlate((result, number) -> {
            com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam param = createMakeOrderParam();
            if (result && number != null && !number.isEmpty()) {
                param.setNumber(number);
            }
            presenter.offlineCashPayMakeOrder(param);
        });
    }

    @Override
    public void queryCardPayBanksSuccess(List<CardPayBankModel> data) {
        List<String> names = new ArrayList<>();
        if (data != null) {
            for (CardPayBankModel bank : data) {
                names.add(bank.getName());
            }
        }
        bankList.setItems(names);
    }

    @Override
    public void queryCardPayBanksFail(int code, String msg) {
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void offlineCashPayMakeOrderSuccess(CashierSettleOrderModel result) {
        hideProgress();
        if (result == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            return;
        }
        settleSuccessPrintTicket(false, result);
        afterSettleSuccessHandle();
        onSettleSuccessDialogDismiss();
    }

    @Override
    public void offlineCashPayMakeOrderFail(int code, String msg) {
        hideProgress();
        checkMakeOrderErrorResult(code, msg);
    }

    @Override
    public void onEventMainThread(SettleMainEvent event) {
    }
}
