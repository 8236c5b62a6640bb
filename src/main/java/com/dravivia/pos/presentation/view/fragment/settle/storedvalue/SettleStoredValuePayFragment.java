package com.dravivia.pos.presentation.view.fragment.settle.storedvalue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.fragment.settle.BaseSettleFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

/**
 * 储值支付: 从登录会员的余额中扣除应收金额; 退货时退回会员余额
 */
public class SettleStoredValuePayFragment extends BaseSettleFragment<SettleMainEvent>
        implements CashierDeskPreseter.OfflineStoredValuePayMakeOrderView, CashierDeskPreseter.OfflineCashPayRetrunGoodsMakeOrderView {

    private CashierDeskPreseter makeOrderPresenter;
    private TextView tvBalance;

    public static SettleStoredValuePayFragment newInstance(boolean isRetrunGoods, boolean isMemberRefund) {
        SettleStoredValuePayFragment fragment = new SettleStoredValuePayFragment();
        fragment.isReturnGoods = isRetrunGoods;
        fragment.isMemberRefund = isMemberRefund;
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_settle_pay;
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_STORED_VALUE;
        makeOrderPresenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);

        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        tvBalance = (TextView) findViewById(R.id.tv_zhaoling_amount);
        ((TextView) findViewById(R.id.tv_zhaoling_amount_hint)).setText(R.string.cashier_text_settle_stored_value_balance);
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        mSettleMoLingHelper.setReturnGoods(isReturnGoods || isMemberRefund);
        setAmount2MolingHelper();

        // The deducted amount is the amount due; it is not typed.
        et_collection_amount.clearFocus();
        et_collection_amount.setFocusable(false);
        et_collection_amount.setEnabled(false);
        setCollectionViewUi();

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
    public void onSupportVisible() {
        super.onSupportVisible();
        tvBalance.setText(StringUtil.keepTwoDecimal(MemberCache.getInstance().getBalance()));
    }

    @Override
    protected void shouldReceivedAmountChanged() {
        super.shouldReceivedAmountChanged();
        mActualReceivedAmount = mShouldReceivedAmount;
        mZhaolingAmount = 0;
        et_collection_amount.setText(StringUtil.keepTwoDecimal(Math.abs(mShouldReceivedAmount)));
    }

    private void makeOrder() {
        // Stored value needs a logged-in member to take the balance from.
        if (!isReturnGoods && !MemberCache.getInstance().isLogin()) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_stored_value_need_member));
            return;
        }
        if (!canSettle()) {
            return;
        }
        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        if (isReturnGoods) {
            ReturnGoodsSettleMakeOrderParam param = createRetrunGoodsMakeOrderParam();
            // Back to the member's balance, the way it was paid.
            param.setIsOriginalRefund(true);
            makeOrderPresenter.offlineCashPayRetrunGoodsMakeOrder(param);
            return;
        }
        getNumberPlate((result, number) -> {
            CashierSettleMakeOrderParam param = createMakeOrderParam();
            if (result && number != null && !number.isEmpty()) {
                param.setNumber(number);
            }
            makeOrderPresenter.offlineStoredValuePayMakeOrder(param);
        });
    }

    @Override
    public void offlineStoredValuePayMakeOrderSuccess(CashierSettleOrderModel result) {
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
    public void offlineStoredValuePayMakeOrderFail(int code, String msg) {
        hideProgress();
        checkMakeOrderErrorResult(code, msg);
    }

    @Override
    public void offlineCashPayRetrunGoodsMakeOrderSuccess(CashierSettleOrderModel result) {
        hideProgress();
        if (result == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            return;
        }
        returnGoodsMakeOrderSuccessPrintTicket(false, result);
        afterSettleSuccessHandle();
        onSettleSuccessDialogDismiss();
    }

    @Override
    public void offlineCashPayRetrunGoodsMakeOrderFail(int code, String msg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void onEventMainThread(SettleMainEvent event) {
    }
}
