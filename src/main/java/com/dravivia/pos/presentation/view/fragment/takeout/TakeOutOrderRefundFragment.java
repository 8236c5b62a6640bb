/*
 * Lets a cashier choose which items of a take-out order to refund, shows the resulting refund
 * amount and then starts the refund. initData converts the order's commodity records into
 * mAllDatas, which holds main rows and their charging rows, and into mShowDatas, which holds only
 * the main rows that the list displays. It also scales each row's price by a refund fold taken
 * from the paid and point-deduction amounts. Every adapter callback changes selection or quantity
 * and then calls refreshListUI, which recalculates mCashierSettleDataModel and pushes a summary.
 * The refund button chooses an original-way refund, a cash settlement screen or a change-to-cash
 * request; on success the lists are cleared and the fragment pops.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.model.CashierOrderModel;
import com.dravivia.common.android.common.model.Commodity;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.main.broadcast.CashierInfoPushHandler;
import com.dravivia.pos.main.events.CashierGoodsReturnCommodityListEvent;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.helper.edittext.InputTextViewType;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.adapter.cashier.RefundCommodityV2Adapter;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.TakeOutChange2CashRefundHintDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.TakeOutRefundHintDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderComm;
import com.dravivia.pos.presentation.view.fragment.order.OrderDetailFragment;
import com.dravivia.pos.presentation.view.fragment.order.RefundNumberKeyboardViewHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment needs setOderModel, normally through newInstance, before initData runs. Without an
 * order, initData returns before any view or adapter is bound.
 */
public class TakeOutOrderRefundFragment extends BaseBackFragment<CashierGoodsReturnCommodityListEvent> implements View.OnClickListener {
    private static final String TAG = "TakeOutRefundFragment";

    ImageView ivBatchSelect;
    private TextView tvOrderTotalAmount;

    private TextView tvCommodityCount;
    /**
     * Holds only rows of extra type 1, the main rows. It is handed to the adapter at construction,
     * and adapter callbacks and setupCommiditySatus remove rows from it.
     */
    private List<CashierCommodityModel> mShowDatas = new ArrayList<>();
    private RefundCommodityV2Adapter mCommodityAdapter;

    private TextView tvOrderSendAmount;

    /**
     * Holds every converted row, main rows and charging rows alike. Selection, totals and the rows
     * sent for refund are all read from here, so a charging row is refunded together with its main
     * row.
     */
    List<CashierCommodityModel> mAllDatas = new ArrayList<>();
    private TakeOutOrderDetailModel orderModel;

    private View llSendAmount;

    public static TakeOutOrderRefundFragment newInstance(TakeOutOrderDetailModel tableDetailModel) {
        TakeOutOrderRefundFragment fragment = new TakeOutOrderRefundFragment();
        fragment.setOderModel(tableDetailModel);
        return fragment;
    }

    public void setOderModel(TakeOutOrderDetailModel takeOutOrderModel) {
        orderModel = takeOutOrderModel;
    }

    /**
     * Reused for the whole life of the fragment and overwritten on each refresh. Its settle amount
     * gates the refund button and is passed to the dialogs, the refund handler, the settlement
     * screen and the pushed summary.
     */
    protected CashierSettleDataModel mCashierSettleDataModel = new CashierSettleDataModel();
    /**
     * Share of each sale price that is refunded. For example, paid 100, send 10 and points 30 give
     * (100 - 10) / (30 + 90) = 0.75. It is 0 when the paid amount does not exceed the send amount.
     */
    private double mRefundFold;

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_take_out_order_refund;
    }

    @Override
    protected void initData() {
        if (orderModel == null) {
            return;
        }
        // The fold must be known before the loop below sets each row's refund price.
        onSetRefundFold();
        ivBatchSelect = ((ImageView) findViewById(R.id.iv_batch_select));
        tvOrderTotalAmount = ((TextView) findViewById(R.id.tv_order_total_amount));
        tvCommodityCount = ((TextView) findViewById(R.id.tv_commodity_count));
        llSendAmount = findViewById(R.id.ll_send_amount);
        tvOrderSendAmount = ((TextView) findViewById(R.id.tv_order_send_amount));
        // The send-amount row shows the full delivery fee, but updateReturnOrderSettleModel adds
        // that fee to the total only when the whole order is selected.
        tvOrderSendAmount.setText(StringUtil.keepTwoDecimal(orderModel.getSendAmount()));

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_order_refund).setOnClickListener(this);

        // Starts selected because the loops below mark every row as selected.
        ivBatchSelect.setSelected(true);
        ivBatchSelect.setOnClickListener(this);

        RecyclerView rcvCommodityList = ((RecyclerView) findViewById(R.id.rcv_commodity_list));
        mCommodityAdapter = new RefundCommodityV2Adapter(mContext, mShowDatas) {
            @Override
            protected void onItemRemove(CashierCommodityModel item, int position) {
                if (item != null) {
                    // Removes the main row and its charging rows from both lists.
                    setupCommiditySatus(item, 1);
                    Logger.t("onItemRemove").d("删除后-----------------------------》");
                    RestaurantCommonHelper.printCommodityInfo("onItemRemove", mAllDatas);
                    refreshListUI();
                }
            }

            @Override
            protected void onItemSelectChanged(CashierCommodityModel item, int position) {
                // isSelect still holds the state before the toggle, so deselecting a row clears
                // the batch icon. Selecting a row again does not set the icon back.
                if (item.isSelect()) {
                    ivBatchSelect.setSelected(false);
                }
                // 3: deselect, 2: select
                setupCommiditySatus(item, item.isSelect() ? 3 : 2);
                refreshListUI();
            }

            @Override
            protected void onItemNumberReduce(CashierCommodityModel item, int position) {
                if (item != null) {
                    // The minus button never goes below 1. A row leaves the refund only through
                    // removal or deselection.
                    if (item.getCommodityNumber() > 1) {
                        item.setCommodityNumber(item.getCommodityNumber() - 1);
                        refreshListUI();
                    }
                }
            }

            @Override
            protected void onItemNumberAdd(CashierCommodityModel item, int position) {
                if (item != null) {
                    // Capped at the quantity captured in initData. For example, with 3 bought,
                    // pressing plus at 3 does nothing.
                    if ((item.getCommodityNumber() + 1) <= item.getOriginalBuyNumber()) {
                        item.setCommodityNumber(item.getCommodityNumber() + 1);
                        refreshListUI();
                    }
                }
            }

            @Override
            protected void onItemNumberModify(final TextView view, final CashierCommodityModel item, int position) {
                if (item != null && view != null) {
                    RefundNumberKeyboardViewHelper helper = new RefundNumberKeyboardViewHelper(mActivity, view) {
                        @Override
                        public void onConfirm() {
                            // At confirm time the text view holds the value the user just typed.
                            String oldNumberStr = view.getText().toString().trim();
                            if (TextUtils.isEmpty(oldNumberStr)) {
                                ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_order_refund_tips_02));
                            } else {
                                double number;
                                // Type 1 is parsed as a whole number. Type 2 has its "kg" suffix
                                // stripped, so "1.250kg" becomes 1.25. Any other type gives 0 and
                                // is rejected below.
                                if (item.getCommodityType() == 1) {
                                    number = SafeUtil.toInt(oldNumberStr);
                                } else if (item.getCommodityType() == 2) {
                                    number = SafeUtil.toDouble(oldNumberStr.replace("kg", ""));
                                } else {
                                    number = 0;
                                }
                                // Only a value with 0 < n <= original quantity is stored. A value
                                // too large and a value of zero or less each show their own tip.
                                if (number > item.getOriginalBuyNumber()) {
                                    ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_order_refund_tips_08));
                                } else if (number > 0) {
                                    item.setCommodityNumber(number);
                                } else {
                                    ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_order_refund_tips_02));
                                }
                            }
                            // Refreshes on every outcome, including a rejected entry.
                            refreshListUI();
                        }

                        @Override
                        public void onNotConfirmDismiss() {
                            refreshListUI();
                        }
                    };
                    helper.setInputTextView(view);
                    // Weighed items (type 2) accept up to three decimals. All other items accept
                    // whole numbers only.
                    if (item.getCommodityType() == 2) {
                        helper.setInputType(InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL);
                    } else {
                        helper.setInputType(InputTextViewType.TYPE_NUMBER_NO_DECIMAL);
                    }
                    helper.showTopOrBottom();
                }
            }
        };
        rcvCommodityList.setLayoutManager(new LinearLayoutManager(mContext));
        rcvCommodityList.setAdapter(mCommodityAdapter);

        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> takeOutFoodOrderCommodityInfoVOS = orderModel.getTakeOutFoodOrderCommodityInfoVOS();
        if (CollectionUtil.isEmpty(takeOutFoodOrderCommodityInfoVOS)) {
            return;
        }
        mAllDatas.clear();
        // The converted list contains main rows and charging rows. Only the main rows are later
        // linked to their chargings.
        List<CashierCommodityModel> takeoutCommodities = TakeOutOrderDetailModel.convert(takeOutFoodOrderCommodityInfoVOS);
        mAllDatas.addAll(takeoutCommodities);
        for (CashierCommodityModel item : mAllDatas) {
            // extra type 1: main commodity carrying its chargings
            if (item.getCommodityExtraType() == 1) {
                // Each main row gets its charging rows from the same list, together with relation
                // info. setupCommiditySatus later uses these to find the rows to remove or toggle
                // together.
                List<CashierCommodityModel> subCommodities = RestaurantCommonHelper.filterRelations(item, mAllDatas);
                item.setChargings(subCommodities);
                item.setChargingRaltionInfo(RestaurantCommonHelper.getRelationInfo(item.getChargingRelationItems(), subCommodities));
            }
            // Snapshot taken before any edit. It is the upper bound for plus and for keyboard
            // entry.
            item.setOriginalBuyNumber(item.getCommodityNumber());
            OrderComm.setCommodityDisscountAmount(item);
            // Refund price = sale price × fold, rounded to 2 decimals. For example, 20.00 × 0.75 =
            // 15.00.
            item.setRefundPrice(ArithmeticUtils.mul(item.getCommoditySalesPrice(), mRefundFold, 2));
            item.setSelect(true);
        }
        // Only main rows become visible. Charging rows stay in mAllDatas and follow their main
        // row.
        mShowDatas.clear();
        for (CashierCommodityModel item : mAllDatas) {
            item.setSelect(true);
            if (item.getCommodityExtraType() == 1) {
                mShowDatas.add(item);
            }
        }
        // The first refresh fills the count and total and pushes the first summary.
        refreshListUI();
    }

    // status 1: delete, 2: select, otherwise: deselect
    final void setupCommiditySatus(CashierCommodityModel mainCommodityModel, int status) {
        // Delete removes the main row from both lists. Select and deselect only set its flag; its
        // charging rows are handled in the loop below.
        if (status == 1) {
            mShowDatas.remove(mainCommodityModel);
            mAllDatas.remove(mainCommodityModel);

        } else {
            mainCommodityModel.setSelect(status == 2);
        }
        Logger.t("onItemRemove").d("待删除商品-----------------------------》");
        RestaurantCommonHelper.printCommodityInfo("onItemRemove", mainCommodityModel);

        List<CashierCommodityModel> commodityModels = mainCommodityModel.getChargings();
        Logger.t("onItemRemove").d("加料商品-----------------------------》");
        RestaurantCommonHelper.printCommodityInfo("onItemRemove", commodityModels);

        if (!CollectionUtil.isEmpty(commodityModels)) {
            // Finds the row in mAllDatas for each charging. A match result of 1 is taken at once.
            // A result of -1 falls back to the first row with the same commodity id and number.
            // Other results are skipped.
            for (CashierCommodityModel item : commodityModels) {
                int repeatCount = 0;
                int commodityIndex = 0;
                for (CashierCommodityModel itemChild : mAllDatas) {
                    int match = CashierCommodityModel.matchRelationWithLocalId(itemChild, item);
                    if (match == 1) {
                        commodityIndex = mAllDatas.indexOf(itemChild);
                        break;
                    } else if (match == -1) {
                        // Once a fallback candidate is recorded, the next -1 result ends the scan,
                        // so the first id-and-number match is kept.
                        if (repeatCount > 0) {
                            break;
                        }
                        if (SafeUtil.toLong(itemChild.getCommodityId()) == SafeUtil.toLong(item.getCommodityId()) && itemChild.getCommodityNumber() == item.getCommodityNumber()) {
                            repeatCount++;
                            commodityIndex = mAllDatas.indexOf(itemChild);
                        }
                    }
                }
                // Removal by index happens after the for-each loop ends, so the list is not
                // changed while it is being iterated.
                if (status == 1) {
                    mAllDatas.remove(commodityIndex);
                } else {
                    mAllDatas.get(commodityIndex).setSelect(status == 2);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(CashierGoodsReturnCommodityListEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventId()) {
            case 3:
                onRefundSuccess();
                break;
        }
    }

    /**
     * Order matters: the totals are recalculated before the push, because createMessage reads the
     * settle amount just computed.
     */
    protected void refreshListUI() {
        mCommodityAdapter.notifyDataSetChanged();
        refreshAllCommodityTotalPrice();
        onPush2AdSecreen();
    }

    private void refreshAllCommodityTotalPrice() {
        if (orderModel == null) {
            return;
        }
        // A member id on the order is what sets the member-login flag.
        updateReturnOrderSettleModel(orderModel.getMemberId() != null);
        tvCommodityCount.setText(OrderComm.getCommodityNumber(getSelectedCommodities()));
        tvOrderTotalAmount.setText(StringUtil.keepTwoDecimal(mCashierSettleDataModel.getSettleOrderAmount()));
    }

    private void onSetRefundFold() {
        double sendAmount = SafeUtil.toDouble(orderModel.getSendAmount());
        double pointDeductionAmount = SafeUtil.toDouble(orderModel.getPointDeductionAmount());
        // The delivery fee is taken out of the paid amount before the fold is computed.
        double paidAmount = SafeUtil.toDouble(orderModel.getPaidAmount()) - sendAmount;
        if (paidAmount <= 0) {
            mRefundFold = 0.00;
        } else {
            // Paid over paid plus points, the share paid in money rather than points.
            mRefundFold = ArithmeticUtils.div(paidAmount, pointDeductionAmount + paidAmount);
            Logger.d("订单退货" + " ### " + "mRefundFold = " + mRefundFold);
        }

    }

    protected void updateReturnOrderSettleModel(boolean isMemberLogin) {
        List<CashierCommodityModel> commoditySelectedList = getSelectedCommodities();
        // An empty selection zeroes every amount and hides the send row. A zero settle amount then
        // blocks the refund button.
        if (orderModel == null || commoditySelectedList.size() == 0) {
            mCashierSettleDataModel.setMemberLogin(false);
            mCashierSettleDataModel.setBeforeDiscountToatalAmount(0);
            mCashierSettleDataModel.setAfterDiscountToatalAmount(0);
            mCashierSettleDataModel.setDiscountAmount(0);
            mCashierSettleDataModel.setDeductionPointAmount(0);
            mCashierSettleDataModel.setmReduceAmount(0);
            mCashierSettleDataModel.setmMolingAmount(0);
            mCashierSettleDataModel.setSettleOrderAmount(0);
            llSendAmount.setVisibility(View.GONE);
        } else {

            mCashierSettleDataModel.setMemberLogin(isMemberLogin);
            double beforeDiscountToatalAmount = 0.00;
            // Sums each selected row's sale total, then scales by the fold. For example, 20 + 10 =
            // 30 × 0.75 gives 22.50, and a full refund with send 10 gives 32.50.
            for (CashierCommodityModel item : commoditySelectedList) {
                beforeDiscountToatalAmount = ArithmeticUtils.add(beforeDiscountToatalAmount, CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(item));
            }
            double settleAmount = ArithmeticUtils.mul(beforeDiscountToatalAmount, mRefundFold, 2);
            // The delivery fee is added only when the selection covers the whole order.
            if (isPartRefund()) {
                llSendAmount.setVisibility(View.GONE);
            } else {
                llSendAmount.setVisibility(View.VISIBLE);
                settleAmount = ArithmeticUtils.add(settleAmount, SafeUtil.toDouble(orderModel.getSendAmount()));
            }
            mCashierSettleDataModel.setBeforeDiscountToatalAmount(settleAmount);
            mCashierSettleDataModel.setAfterDiscountToatalAmount(settleAmount);
            mCashierSettleDataModel.setSettleOrderAmount(settleAmount);
        }
        Logger.d("按单据退货" + " 计算收银结算金额 ### " + mCashierSettleDataModel);
    }

    /**
     * Compares the summed counts of the original records with the summed selected quantities. Only
     * totals are compared, not which rows are selected. For example, bought 2 + 1 = 3 against
     * selected 2 means a partial refund.
     */
    private boolean isPartRefund() {
        double buySum = 0;
        double selectSum = 0;
        for (TakeOutOrderDetailModel.TakeOutCommodityVOS item : orderModel.getTakeOutFoodOrderCommodityInfoVOS()) {
            buySum += item.getCount();
        }
        List<CashierCommodityModel> datas = getSelectedCommodities();
        for (CashierCommodityModel item : datas) {
            selectSum += item.getCommodityNumber();
        }
        return buySum != selectSum;
    }


    /**
     * refreshListUI runs while orderModel is still set, so zeroed totals are pushed. After
     * orderModel is set to null, the second push sends an empty CashierOrderModel.
     */
    private void onRefundSuccess() {
        mAllDatas.clear();
        mShowDatas.clear();
        refreshListUI();
        // Posts OrderBillEvent(1) and reports the refunded id to OrderDetailFragment before the
        // order is dropped.
        EventBus.getDefault().post(new OrderBillEvent(1));
        OrderDetailFragment.refundSuccess(orderModel.getId());
        orderModel = null;
        onPush2AdSecreen();
        pop();
    }

    private void onRefundWithCash() {
        // Opens the settlement screen with order type TYPE_andantuihuo, the original order number
        // and the member phone, passing an empty-safe string when the phone is absent.
        goToSettle(OrderType.TYPE_andantuihuo, orderModel.getOrderNo(), StringUtil.toSafeString(orderModel.getMemberPhone()));
    }


    protected void goToSettle(int type, String originOrder, String originMemberPhone) {
        // Same guard as the button; a list with no selected rows stops with a tip.
        List<CashierCommodityModel> commoditySelectedList = getSelectedCommodities();
        if (commoditySelectedList == null || commoditySelectedList.size() == 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_commom_32));
            return;
        }
        Intent intent = new Intent(mActivity, CashierSettlementActivity.class);
        SettleModel settleModel = new SettleModel();
        Logger.d("订单结算信息" + " ### " + "mCashierSettleDataModel = " + mCashierSettleDataModel);
        // Passes the same settle data object that the screen shows, along with the selected rows
        // of mAllDatas.
        settleModel.setCashierSettleDataModel(mCashierSettleDataModel);
        settleModel.setOrderDetails(commoditySelectedList);
        settleModel.setOrderType(type);
        settleModel.setOrignalOrderNo(originOrder);
        settleModel.setDeskModel(null);
        settleModel.setWaiterModel(null);
        settleModel.setCardNumber(null);
        settleModel.setOrderRefundMemberPhone(originMemberPhone);
        settleModel.setOriginalRefund(false);
        settleModel.setOriginalAmount(orderModel.getPaidAmount());
        settleModel.setPaySoft(orderModel.getPaySoft());
        // The delivery fee is sent only for a full refund, matching how the total was built.
        settleModel.setSendAmount(isPartRefund() ? 0 : SafeUtil.toDouble(orderModel.getSendAmount()));
        settleModel.setMemberId(orderModel.getMemberId());
        settleModel.setTakeOutOrder(true);
        // putExtra needs SettleModel to be Serializable or Parcelable to travel to
        // CashierSettlementActivity.
        intent.putExtra("SETTLE_DATA", settleModel);
        mContext.startActivity(intent);
        Logger.d("订单结算信息" + " ### " + "SettleModel = " + settleModel);
    }

    private void refundWithOriginalWay() {
        List<CashierCommodityModel> datas = getSelectedCommodities();
        if (datas == null || datas.size() == 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_commom_32));
            return;
        }
        // The handler callbacks route progress to the fragment's spinner, success to
        // onRefundSuccess and errors to a toast of the server message.
        TakeOutRefundHandler handler = new TakeOutRefundHandler() {
            @Override
            protected void onShowProgress() {
                super.onShowProgress();
                showProgress();
            }

            @Override
            protected void onHideProgress() {
                super.onHideProgress();
                hideProgress();
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel item) {
                super.onSuccess(item);
                onRefundSuccess();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                ToastCommom.ToastShow(TakeOutOrderRefundFragment.this.mContext, message);
            }
        };
        // Parameters are built from the current settle amount and the selected rows. The delivery
        // fee follows the same full-refund rule as the total.
        ReturnGoodsSettleMakeOrderParam params = handler.createRefundMakeOrderParam(orderModel, mCashierSettleDataModel.getSettleOrderAmount(), datas);
        handler.refundWithOriginalWay(mContext, params, isPartRefund() ? 0 : SafeUtil.toDouble(orderModel.getSendAmount()));


    }


    private void orderRefundOriginalWayChangeToCash() {
        List<CashierCommodityModel> datas = getSelectedCommodities();
        if (datas == null || datas.size() == 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_commom_32));
            return;
        }
        TakeOutRefundHandler handler = new TakeOutRefundHandler() {
            @Override
            protected void onShowProgress() {
                super.onShowProgress();
                showProgress();
            }

            @Override
            protected void onHideProgress() {
                super.onHideProgress();
                hideProgress();
            }

            @Override
            protected void onSuccess(BaseModel item) {
                super.onSuccess(item);
                onRefundSuccess();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                ToastCommom.ToastShow(TakeOutOrderRefundFragment.this.mContext, message);
            }
        };
        // Sends only the order number and the full send amount. The selected rows serve only the
        // empty-selection guard above.
        handler.orderRefundOriginalWayChangeToCash(mContext, orderModel.getOrderNo(), SafeUtil.toDouble(orderModel.getSendAmount()));
    }

    public void onPush2AdSecreen() {
        // Builds the summary from the current selection and total and hands it to
        // CashierInfoPushHandler.
        CashierOrderModel message = createMessage();
        CashierInfoPushHandler.getInstance().push(message);
    }

    private CashierOrderModel createMessage() {
        CashierOrderModel model = new CashierOrderModel();
        // With no order, for instance after success, the model keeps its default values.
        if (orderModel != null) {
            model.setMemberPhone(StringUtil.toSafeString(orderModel.getMemberPhone()));
            model.setPoint(-1);
            model.setCardNumber("");
            model.setDeskNumber("");
            model.setWaiterName("");
            // Only selected rows are pushed, and charging rows are included.
            model.setCommodities(convert(getSelectedCommodities()));
            model.setTotalAmount(mCashierSettleDataModel.getSettleOrderAmount());
        }
        return model;
    }

    private List<Commodity> convert(List<CashierCommodityModel> commodityList) {
        List<Commodity> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(commodityList)) {
            return list;
        }
        for (CashierCommodityModel commodity : commodityList) {
            Commodity result = new Commodity();
            result.setName(commodity.getCommodityName());
            result.setPrice(commodity.getCommoditySalesPrice());
            result.setCount(commodity.getCommodityNumber());
            result.setTotalPrice(CashierCommodityListHelper.onCaculateCommodityRefundTotalAmount(commodity));
            // Type 2 stays 2; every other commodity type is sent as 1.
            result.setType(commodity.getCommodityType() == 2 ? 2 : 1);
            result.setImageUrl(commodity.getCommodityImageUrl());
            list.add(result);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            pop();
        } else if (id == R.id.tv_order_refund) {

            // An exact zero check. It catches an empty selection and also a zero fold on a partial
            // refund.
            if (mCashierSettleDataModel.getSettleOrderAmount() == 0) {
                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_commom_32));
                return;
            }

            int orderStatus = orderModel.getStatus();
            // For order status 5 or 10 the dialog offers two choices: 1 refunds the original way
            // and 2 settles in cash. A non-Integer result or any other value does nothing.
            if (orderStatus == 5 || orderStatus == 10) {
                TakeOutRefundHintDialog dialog = new TakeOutRefundHintDialog(mContext);
                dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object resultObject) {
                        if (resultObject != null && resultObject instanceof Integer) {
                            int which = (int) resultObject;
                            switch (which) {
                                case 1:
                                    refundWithOriginalWay();
                                    break;
                                case 2:
                                    onRefundWithCash();
                                    break;
                            }
                        }
                    }
                });
                dialog.setPayAmount(mCashierSettleDataModel.getSettleOrderAmount());
                dialog.show();
            } else {
                // For other statuses the button acts only when the Boolean refund-fail flag is
                // true; otherwise the click does nothing.
                if (orderModel.getRefundFail() != null && orderModel.getRefundFail()) {
                    TakeOutChange2CashRefundHintDialog refundHintDialog = new TakeOutChange2CashRefundHintDialog(mContext);
                    refundHintDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                        @Override
                        public void onResult(Object resultObject) {
                            // The result object is ignored; any callback starts the change-to-cash
                            // request.
                            orderRefundOriginalWayChangeToCash();
                        }
                    });
                    refundHintDialog.setPayAmount(mCashierSettleDataModel.getSettleOrderAmount());
                    refundHintDialog.show();
                }
            }
        } else if (id == R.id.iv_batch_select) {
            // Passes the current icon state, and setupBatchSelect applies its opposite.
            setupBatchSelect(ivBatchSelect.isSelected());
            refreshListUI();
        }
    }

    /**
     * Sets every row in mAllDatas, charging rows included, to the opposite state and flips the
     * icon. Nothing happens when either list is empty.
     */
    private void setupBatchSelect(boolean isSelected) {
        if (CollectionUtil.isEmpty(mShowDatas) || CollectionUtil.isEmpty(mAllDatas)) {
            return;
        }
        for (CashierCommodityModel item : mAllDatas) {
            item.setSelect(!isSelected);
        }
        mCommodityAdapter.notifyDataSetChanged();
        ivBatchSelect.setSelected(!isSelected);
    }

    /**
     * Returns a new list on each call, in mAllDatas order, mixing main rows and charging rows.
     */
    private List<CashierCommodityModel> getSelectedCommodities() {
        List<CashierCommodityModel> datas = new ArrayList<>();
        if (CollectionUtil.isEmpty(mAllDatas)) {
            return datas;
        }
        for (CashierCommodityModel item : mAllDatas) {
            if (item.isSelect()) {
                datas.add(item);
            }
        }
        return datas;
    }
}
