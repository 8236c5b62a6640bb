/*
 * This is the stored-value settle page. The amount deducted equals the amount due; it is shown as
 * a positive number and locked. The change row is relabelled to show the member's balance from
 * MemberCache, refreshed each time the page becomes visible. newInstance sets the return-goods and
 * member-refund flags before initData reads them. makeOrder requires a logged-in member unless
 * this is a goods return. makeOrderRequest sends a return as an original-route refund through the
 * return-goods call, and everything else through the stored-value order call.
 */
package com.dravivia.pos.presentation.view.fragment.settle.storedvalue;

import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.fragment.settle.SettlePayFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

/**
 * 储值支付: 从登录会员的余额中扣除应收金额; 退货时退回会员余额
 */
public class SettleStoredValuePayFragment extends SettlePayFragment implements CashierDeskPreseter.OfflineStoredValuePayMakeOrderView {

    /**
     * Reuses the change amount view to show the balance.
     */
    private TextView tvBalance;

    public static SettleStoredValuePayFragment newInstance(boolean isRetrunGoods, boolean isMemberRefund) {
        SettleStoredValuePayFragment fragment = new SettleStoredValuePayFragment();
        // The flags are set on the new instance directly, before it is attached.
        fragment.isReturnGoods = isRetrunGoods;
        fragment.isMemberRefund = isMemberRefund;
        return fragment;
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_STORED_VALUE;

        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        tvBalance = (TextView) findViewById(R.id.tv_zhaoling_amount);
        ((TextView) findViewById(R.id.tv_zhaoling_amount_hint)).setText(R.string.cashier_text_settle_stored_value_balance);
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        // The moling helper learns whether this is a refund before it receives the amounts.
        mSettleMoLingHelper.setReturnGoods(isReturnGoods || isMemberRefund);
        setAmount2MolingHelper();

        // The deducted amount is the amount due; it is not typed.
        et_collection_amount.clearFocus();
        et_collection_amount.setFocusable(false);
        et_collection_amount.setEnabled(false);
        setCollectionViewUi();
        initSettleKeyboard(null);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reads the cache each time the page is shown, so the balance matches the cache at that
        // moment.
        tvBalance.setText(StringUtil.keepTwoDecimal(MemberCache.getInstance().getBalance()));
    }

    @Override
    protected void shouldReceivedAmountChanged() {
        super.shouldReceivedAmountChanged();
        // The actual amount always equals the amount due, so the change stays zero.
        mActualReceivedAmount = mShouldReceivedAmount;
        mZhaolingAmount = 0;
        et_collection_amount.setText(StringUtil.keepTwoDecimal(Math.abs(mShouldReceivedAmount)));
    }

    @Override
    protected void makeOrder() {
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
        // Only a goods return takes this branch; a member refund uses the stored-value order call
        // below.
        if (isReturnGoods) {
            ReturnGoodsSettleMakeOrderParam param = createRetrunGoodsMakeOrderParam();
            // Back to the member's balance, the way it was paid.
            param.setIsOriginalRefund(true);
            presenter.offlineCashPayRetrunGoodsMakeOrder(param);
            return;
        }
        makeOrderWithNumberPlate(presenter::offlineStoredValuePayMakeOrder);
    }

    @Override
    public void offlineStoredValuePayMakeOrderSuccess(CashierSettleOrderModel result) {
        onMakeOrderSuccess(result, false);
    }

    @Override
    public void offlineStoredValuePayMakeOrderFail(int code, String msg) {
        onMakeOrderFail(code, msg);
    }
}
