package com.dravivia.pos.presentation.view.fragment.takeout;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.events.OrderDetailEvent;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.main.utils.TimeUtil;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;
import com.dravivia.pos.presentation.view.adapter.cashier.TakeOutOrderDetailCommodityAdapter;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV5Dialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TakeOutOrderDetailFragment extends BaseMainFragment<OrderDetailEvent> implements TakeOutOrderPresenter.QueryOrderDetailView, View.OnClickListener {

    private View rlEmptyView;
    private TextView tvEmptyViewHint;
    private View llContent;
    private View llRefundInfo;
    private CircleImageView ivMemberPortrait;
    private View llMemberInfo;
    private TextView tvMemberName;
    private TextView tvMemberPhone;
    private TextView tvMemberGender;
    private TextView tvMemberCardNo;
    private TextView tvMemberLevel;
    private View cvReceiverInfo;
    private TextView tvOrderReceiverName;
    private TextView tvReceiverPhoneNumber;
    private TextView tvReceiverAddress;
    private TextView tvOrderRemark;
    private TextView tvOrderRemark2;
    private View llOrderRemark;
    private View llOrderRemark2;
    private TextView tvRefund;
    private TextView tvPrint;
    private TextView tvConfirmDelivery;
    private TextView tvOrderNo;
    private TextView tvOrderCreateTime;
    private TextView tvOrderStatus;
    private TextView tvOrderReceiveType;
    private TextView tvOrderCashierName;
    private TextView tvOrderType;
    private TextView tvOrderPayType;
    private TextView tvOrderShouldReceiveAmount;
    private TextView tvOrderActualReceiveAmount;
    private TextView tvOrderMemberDeductionAmount;
    private TextView tvOrderRefundAmount;
    private TextView tvOrderRefundOrignalOrderNo;
    private TextView tvRefundReason;
    private TextView tvOrderPreferentialAmount;
    private TextView tvDeliveryAmount;
    private TextView tvOrderDiscountAmount;
    private TextView tvCommodityTotalSalePrice;
    private TextView tvCommodityRealTotalSalePrice;
    private TextView tvCommodityOriginalPriceHint;
    private TextView tvCommodityPriceHint;
    private TextView tvCommodityDisscountAmountHint;
    private TextView tvRefuseOrder;
    private TextView tvReceiptOrder;
    private TextView tvOrderSendType;
    private View cvShopYourselfInfo;
    private TextView tvShopYourselfTime;
    private TextView tvShopYourselfReservePhoneNumber;
    private RecyclerView rcvCommodityList;
    private TakeOutOrderDetailCommodityAdapter mCommodityAdapter;

    private TakeOutOrderRefundFragment refundFragment;

    private List<TakeOutOrderDetailModel.TakeOutCommodityVOS> orderCommodities = new ArrayList<>();

    private TakeOutOrderModel orderModel;
    private TakeOutOrderDetailModel orderDetailModel;

    private TakeOutOrderPresenter queryOrderDetailPresenter;

    public static TakeOutOrderDetailFragment newInstance() {
        TakeOutOrderDetailFragment fragment = new TakeOutOrderDetailFragment();
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_take_out_order_detail;
    }

    @Override
    protected void initData() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        ReportRepository repository = RepositoryNetManagerImpl.getRepositoryManager().getReportRepository();
        queryOrderDetailPresenter = new TakeOutOrderPresenterImpl(repository, this);
    }

    private void initViews() {
        rlEmptyView = findViewById(R.id.rl_empty_view);
        tvEmptyViewHint = (TextView) findViewById(R.id.tv_hint);
        llContent = findViewById(R.id.ll_content);
        llRefundInfo = findViewById(R.id.ll_refund_info);
        ivMemberPortrait = (CircleImageView) findViewById(R.id.iv_member_portrait);
        llMemberInfo = findViewById(R.id.ll_member_info);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvMemberPhone = (TextView) findViewById(R.id.tv_member_phone_number);
        tvMemberGender = (TextView) findViewById(R.id.tv_member_gender);
        tvMemberCardNo = (TextView) findViewById(R.id.tv_member_card_no);
        tvMemberLevel = (TextView) findViewById(R.id.tv_member_level);
        cvReceiverInfo = findViewById(R.id.cv_receiver_info);
        tvOrderReceiverName = (TextView) findViewById(R.id.tv_order_receiver_name);
        tvReceiverPhoneNumber = (TextView) findViewById(R.id.tv_receiver_phone_number);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        tvOrderRemark = (TextView) findViewById(R.id.tv_order_remark);
        tvOrderRemark2 = (TextView) findViewById(R.id.tv_order_remark_2);
        llOrderRemark = findViewById(R.id.llOrderRemark);
        llOrderRemark2 = findViewById(R.id.llOrderRemark2);
        tvRefund = (TextView) findViewById(R.id.tv_refund);
        tvPrint = (TextView) findViewById(R.id.tv_print);
        tvConfirmDelivery = (TextView) findViewById(R.id.tv_confirm_delivery);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderReceiveType = (TextView) findViewById(R.id.tv_order_receive_type);
        tvOrderCashierName = (TextView) findViewById(R.id.tv_order_cashier_name);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        tvOrderPayType = (TextView) findViewById(R.id.tv_order_pay_type);
        tvOrderShouldReceiveAmount = (TextView) findViewById(R.id.tv_order_should_receive_amount);
        tvOrderActualReceiveAmount = (TextView) findViewById(R.id.tv_order_actual_receive_amount);
        tvOrderMemberDeductionAmount = (TextView) findViewById(R.id.tv_order_member_deduction_amount);
        tvOrderRefundAmount = (TextView) findViewById(R.id.tv_order_refund_amount);
        tvOrderRefundOrignalOrderNo = (TextView) findViewById(R.id.tv_order_refund_orignal_order_no);
        tvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        tvOrderPreferentialAmount = (TextView) findViewById(R.id.tv_order_preferential_amount);
        tvDeliveryAmount = (TextView) findViewById(R.id.tv_delivery_amount);
        tvOrderDiscountAmount = (TextView) findViewById(R.id.tv_order_discount_amount);
        tvCommodityTotalSalePrice = (TextView) findViewById(R.id.tv_commodity_total_sale_price);
        tvCommodityRealTotalSalePrice = (TextView) findViewById(R.id.tv_commodity_real_total_sale_price);
        tvCommodityOriginalPriceHint = (TextView) findViewById(R.id.tv_commodity_original_price_hint);
        tvCommodityPriceHint = (TextView) findViewById(R.id.tv_commodity_price_hint);
        tvCommodityDisscountAmountHint = (TextView) findViewById(R.id.tv_commodity_disscount_amount_hint);
        tvRefuseOrder = (TextView) findViewById(R.id.tv_refuse_order);
        tvReceiptOrder = (TextView) findViewById(R.id.tv_receipt_order);
        tvOrderSendType = (TextView) findViewById(R.id.tv_order_send_type);
        cvShopYourselfInfo = findViewById(R.id.cv_shop_yourself_info);
        tvShopYourselfTime = (TextView) findViewById(R.id.tv_shop_yourself_time);
        tvShopYourselfReservePhoneNumber = (TextView) findViewById(R.id.tv_shop_yourself_reserve_phone_number);
        rcvCommodityList = (RecyclerView) findViewById(R.id.rcv_commodity_list);
        mCommodityAdapter = new TakeOutOrderDetailCommodityAdapter(mContext, orderCommodities);
        mCommodityAdapter.setupItemViewDelegate();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rcvCommodityList.setLayoutManager(manager);
        rcvCommodityList.setAdapter(mCommodityAdapter);
        tvRefund.setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        tvRefuseOrder.setOnClickListener(this);
        tvReceiptOrder.setOnClickListener(this);
        tvConfirmDelivery.setOnClickListener(this);
        showEmptyView(true);
        hideView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_refund) {
            refundFragment = TakeOutOrderRefundFragment.newInstance(orderDetailModel);
            start(refundFragment);
        } else if (id == R.id.tv_print) {
            PrintModePopView printModePopView = new PrintModePopView(mContext) {
                @Override
                protected int getWidth() {
                    int width = tvPrint.getWidth() + (int) TakeOutOrderDetailFragment.this.mRes.getDimension(R.dimen.dp_4);
                    return width;
                }

                @Override
                public void onClick(View v) {
                    dismiss();
                    int id = v.getId();
                    if (id == R.id.btnTicket) {
                        TakeOutOrderPrintHandler orderPrintHandler = new TakeOutOrderPrintHandler(TakeOutOrderDetailFragment.this.mContext);
                        orderPrintHandler.setOrderDetailModel(orderDetailModel);
                        orderPrintHandler.handlePrint();
                    } else if (id == R.id.btnLabel) {
                        TakeOutOrderPrintLabelHandler orderPrintLabelHandler = new TakeOutOrderPrintLabelHandler(TakeOutOrderDetailFragment.this.mContext);
                        orderPrintLabelHandler.setOrderDetailModel(orderDetailModel);
                        orderPrintLabelHandler.print();
                    }
                }

                @Override
                protected void onDismissEvent() {
                    // none
                }
            };

            printModePopView.show(tvPrint);
        } else if (id == R.id.tv_refuse_order) {
            refuseOrder();
        } else if (id == R.id.tv_receipt_order) {
            receiptOrder();
        } else if (id == R.id.tv_confirm_delivery) {
            confirmDelivery();
        }
    }

    private void refreshUi() {
        if (orderDetailModel == null) {
            return;
        }

        showEmptyView(false);

        tvReceiptOrder.setEnabled(true);
        tvReceiptOrder.setVisibility(orderDetailModel.getStatus() == 2 ? View.VISIBLE : View.GONE);
        tvRefuseOrder.setVisibility(orderDetailModel.getStatus() == 2 ? View.VISIBLE : View.GONE);
        tvPrint.setVisibility(TakeOutOrderCommon.isCanPrint(orderDetailModel.getStatus()) ? View.VISIBLE : View.GONE);
        tvConfirmDelivery.setVisibility(orderDetailModel.getStatus() == 10 ? View.VISIBLE : View.GONE);
        boolean isCanRefund = TakeOutOrderCommon.isCanRefund(orderDetailModel.getStatus(), orderDetailModel.getRefundFail());
        tvRefund.setVisibility(isCanRefund ? View.VISIBLE : View.GONE);
        if (isCanRefund) {
            tvRefund.setText(orderDetailModel.getRefundFail() ?
                    mRes.getString(R.string.cashier_text_take_order_change_2_cash_refund_hint) : mRes.getString(R.string.cashier_text_take_order_commom_06));
        }

        // 定时关闭订单
        if (orderDetailModel.getStatus() == 2) {
            querySetting();
        }

        // order
        tvOrderNo.setText(StringUtil.toSafeString(orderDetailModel.getOrderNo()));
        tvOrderCreateTime.setText(TimeUtil.millis2String(TimeUtil.string2Millis(orderDetailModel.getCreateTime()), TimeUtil.DEFAULT_FORMAT_03));
        tvOrderStatus.setText(StringUtil.toSafeString(TakeOutOrderCommon.getOrderStatus(mContext, orderDetailModel.getStatus())));
        tvOrderStatus.setTextColor(TakeOutOrderCommon.getOrderStatusTextColor(mContext, orderDetailModel.getStatus()));
        if (orderDetailModel.getIsReceipt() == null) {
            tvOrderReceiveType.setText("");
        } else {
            tvOrderReceiveType.setText(orderDetailModel.getIsReceipt() == 1 ?
                    mRes.getString(R.string.cashier_text_take_order_receive_order_type_hint_02) : mRes.getString(R.string.cashier_text_take_order_receive_order_type_hint_01));
        }
        tvOrderCashierName.setText(StringUtil.toSafeString(orderDetailModel.getOperation()));
        tvOrderType.setText(mRes.getString(R.string.cashier_text_take_order_type_hint));
        tvOrderPayType.setText(TakeOutOrderCommon.getTakeOutPayWay(mContext, orderDetailModel.getPaySoft()));

        llRefundInfo.setVisibility(TakeOutOrderCommon.isRefundOrder(orderDetailModel.getStatus(), orderDetailModel.getOriginalOrderNo()) ? View.VISIBLE : View.GONE);

        boolean isRefund = TakeOutOrderCommon.isRefundOrder(orderDetailModel.getStatus(), orderDetailModel.getOriginalOrderNo());
        if (isRefund) {
            // 【退款】
            tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_03));
            tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_04));
            tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_05));
            tvCommodityTotalSalePrice.setText("退款金额");
            tvOrderRefundAmount.setText("");
            tvOrderRefundOrignalOrderNo.setText("");
            tvCommodityRealTotalSalePrice.setVisibility(View.GONE);
        } else {
            // 【非退款】
            tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_orignal_price));
            tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_sale_price));
            tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_disscount_amount));
            tvCommodityTotalSalePrice.setText("销售金额");
            tvCommodityRealTotalSalePrice.setVisibility(View.VISIBLE);
        }

        tvOrderShouldReceiveAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        tvDeliveryAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getSendAmount()));
        tvOrderMemberDeductionAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getPointDeductionAmount()));
        tvOrderDiscountAmount.setText(StringUtil.keepTwoDecimal(TakeOutOrderCommon.computeGoodsDiscountAmount(orderDetailModel)));
        tvOrderActualReceiveAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getPaidAmount()));

        Integer sendType = orderDetailModel.getSendType();
        tvOrderSendType.setText(sendType != null ?
                (sendType == 0 ? mRes.getString(R.string.order_info_text_send_type_by_shop_hint) : mRes.getString(R.string.order_info_text_send_type_by_user_hint)) : "");
        cvShopYourselfInfo.setVisibility(sendType != null && sendType == 1 ? View.VISIBLE : View.GONE);
        String shopYourselfSendTime = !TextUtils.isEmpty(orderDetailModel.getPickUpDate()) ?
                TimeUtil.stringFormat(orderDetailModel.getPickUpDate(), TimeUtil.DEFAULT_FORMAT, TimeUtil.DEFAULT_FORMAT_03) : null;
        tvShopYourselfTime.setText(StringUtil.toSafeString(shopYourselfSendTime));
        tvShopYourselfReservePhoneNumber.setText(StringUtil.toSafeString(orderDetailModel.getReservedMobile()));
        tvOrderRemark2.setText(StringUtil.toSafeString(orderDetailModel.getRemark()));
        llOrderRemark2.setVisibility(TextUtils.isEmpty(orderDetailModel.getRemark()) ? View.GONE : View.VISIBLE);

        cvReceiverInfo.setVisibility(sendType == null || sendType == 0 ? View.VISIBLE : View.GONE);
        tvOrderReceiverName.setText(StringUtil.toSafeString(orderDetailModel.getSendUserName()));
        tvReceiverPhoneNumber.setText(StringUtil.toSafeString(orderDetailModel.getSendPhone()));
        tvReceiverAddress.setText(StringUtil.toSafeString(orderDetailModel.getSendAddress()));

        tvOrderRemark.setText(StringUtil.toSafeString(orderDetailModel.getRemark()));
        llOrderRemark.setVisibility(TextUtils.isEmpty(orderDetailModel.getRemark()) ? View.GONE : View.VISIBLE);

        tvOrderRefundAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getRefundAmount()));
        tvOrderRefundOrignalOrderNo.setText(StringUtil.toSafeString(orderDetailModel.getOriginalOrderNo()));
        tvRefundReason.setText(StringUtil.toSafeString(orderDetailModel.getRefundDesc()));

        // member
        boolean hasMember = orderDetailModel.getMemberId() != null;
        llMemberInfo.setVisibility(hasMember ? View.VISIBLE : View.GONE);
        if (hasMember) {
            ImageLoadUtil.getInstance().load(mContext, "", ivMemberPortrait, R.drawable.icon_account_default, R.drawable.icon_account_default);
            tvMemberName.setText(StringUtil.toSafeString(orderDetailModel.getMemberName()));
            tvMemberPhone.setText(StringUtil.toSafeString(orderDetailModel.getMemberPhone()));
            tvMemberGender.setText(StringUtil.toSafeString(orderDetailModel.getMemberSex()));
            tvMemberCardNo.setText(StringUtil.toSafeString(orderDetailModel.getMemberCardNo()));
            tvMemberLevel.setText(StringUtil.toSafeString(orderDetailModel.getMemberLevel()));
        } else {
            cleanMemberInfo();
        }

        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> result = filterOrderDatas(orderDetailModel);
        if(CollectionUtil.isEmpty(result)) {
            return;
        }

        orderCommodities.clear();
        orderCommodities.addAll(result);
        if(mCommodityAdapter != null) {
            mCommodityAdapter.setRefund(isRefund);
            mCommodityAdapter.notifyDataSetChanged();
        }
    }

    public static List<TakeOutOrderDetailModel.TakeOutCommodityVOS> filterOrderDatas(TakeOutOrderDetailModel orderDetailModel) {
        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> datas = orderDetailModel.getTakeOutFoodOrderCommodityInfoVOS();
        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> result = new ArrayList<>();

        if (CollectionUtil.isEmpty(datas)) {
            return result;
        }

        result.addAll(datas);

        // 加料
        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> chargingOrders = new ArrayList<>();
        for (TakeOutOrderDetailModel.TakeOutCommodityVOS commodityVOS : result) {
            if (commodityVOS.getCommodityType() == 1) {
                // do nothing
                continue;
            } else if (commodityVOS.getCommodityType() == 2) {
                chargingOrders.add(commodityVOS);
            }
        }

        // 匹配
        for (TakeOutOrderDetailModel.TakeOutCommodityVOS commodityVOS : result) {
            if (commodityVOS.getCommodityType() == 1) {
                // set add on
                String sunId = commodityVOS.getSunId();
                if (TextUtils.isEmpty(sunId)) {
                    continue;
                }

                List<TakeOutOrderDetailModel.TakeOutCommodityVOS> charging = new ArrayList<>();
                List<ChargingRelationItem> chargingRelationItems = CashierCommodityModel.recoveryChargingRelationData(sunId);

                if (!CollectionUtil.isEmpty(chargingRelationItems)) {
                    for (ChargingRelationItem relationItem : chargingRelationItems) {
                        relationItem.setAddMaterialId(String.valueOf(relationItem.getId()));
                    }
                }

                if (!CollectionUtil.isEmpty(chargingRelationItems)) {
                    for (ChargingRelationItem relationItem : chargingRelationItems) {
                        for (TakeOutOrderDetailModel.TakeOutCommodityVOS chargItem : chargingOrders) {
                            int match = CashierCommodityModel.matchRelationWithLocalId(chargItem, relationItem);
                            if (match == 1) {
                                charging.add(chargItem);
                            }
                        }
                    }
                }

                commodityVOS.setCharging(charging);
            }
        }

        // 排除加料
        for (TakeOutOrderDetailModel.TakeOutCommodityVOS chargingOrder : chargingOrders) {
            result.remove(chargingOrder);
        }

        return result;
    }

    public void setOrderInfo(TakeOutOrderModel order) {
        if (order != null) {
            this.orderModel = order;
            // 如果退款界面显示，则关闭
            if (refundFragment != null && refundFragment.isVisible()) {
                refundFragment.pop();
            }

            if(mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            queryOrderDetail(order.getOrderNo());
        }
    }

    @Override
    public void onEventMainThread(OrderDetailEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventId() == 1) {
            long orderId = (Long) event.getData();
            if (orderModel.getId() == orderId) {
                onRefreshBillAndDetail();
            }
        }
    }

    private void onRefreshBillAndDetail() {
        queryOrderDetail(orderDetailModel.getOrderNo());
        EventBus.getDefault().post(new OrderBillEvent(4));
    }

    public static void refundSuccess(Long orderId) {
        EventBus.getDefault().post(new OrderDetailEvent(1, orderId));
    }

    private void queryOrderDetail(String orderNo) {
        showProgress();
        QueryTakeOutOrderDetailParam param = new QueryTakeOutOrderDetailParam();
        param.setOrderNo(orderNo);
        queryOrderDetailPresenter.queryOrderDetail(param);
    }

    @Override
    public void queryOrderDetailSuccess(TakeOutOrderDetailModel result) {
        Logger.d("订单管理 ### 查询外卖订单详情成功 ### result = " + result);
        hideProgress();
        if (result != null) {
            this.orderDetailModel = result;
            if (orderModel.getStatus() != orderDetailModel.getStatus()) {
                orderModel.setStatus(orderDetailModel.getStatus());
                EventBus.getDefault().post(new OrderBillEvent(5));
            }
            if (llContent.getVisibility() == View.GONE) {
                showView();
            }
            refreshUi();
        }
    }

    @Override
    public void queryOrderDetailFail(int code, String msg) {
        Logger.d("订单管理 ### 查询外卖订单详情失败 ### errMsg = " + msg);
        hideProgress();
        ToastCommom.ToastShow(mContext, msg);
    }

    private void hideView() {
        if (llContent != null) {
            llContent.setVisibility(View.GONE);
        }
    }

    private void showView() {
        if (llContent != null) {
            llContent.setVisibility(View.VISIBLE);
        }
    }

    private void cleanMemberInfo() {
        ivMemberPortrait.setImageResource(R.drawable.icon_account_default);
        tvMemberName.setText("");
        tvMemberPhone.setText("");
        tvMemberGender.setText("");
        tvMemberCardNo.setText("");
        tvMemberLevel.setText("");
    }

    private void showEmptyView(boolean show) {
        if (rlEmptyView != null) {
            tvEmptyViewHint.setText(mRes.getString(R.string.cashier_text_order_hint_14));
            rlEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 拒绝接单
    private void refuseOrder() {
        if (orderDetailModel.isOrderTimeOut()) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_time_out_hint));
            return;
        }

        RefuseOrderHandler refuseOrderHandler = new RefuseOrderHandler() {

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
            protected void onSuccess() {
                super.onSuccess();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                onRefreshBillAndDetail();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastCommom.ToastShow(TakeOutOrderDetailFragment.this.mContext, msg);
            }
        };

        refuseOrderHandler.refuse(mContext, orderDetailModel.getOrderNo());
    }

    // 接单
    private void receiptOrder() {
        if (orderDetailModel.isOrderTimeOut()) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_take_order_time_out_hint));
            return;
        }

        ReceiptOrderHandler receiptOrderHandler = new ReceiptOrderHandler() {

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
            protected void onSuccess() {
                super.onSuccess();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // 打印接单小票
                TakeOutOrderPrintHandler orderPrintHandler = new TakeOutOrderPrintHandler(TakeOutOrderDetailFragment.this.mContext);
                orderPrintHandler.setOrderDetailModel(orderDetailModel);
                orderPrintHandler.print(false);
                onRefreshBillAndDetail();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastCommom.ToastShow(TakeOutOrderDetailFragment.this.mContext, msg);
            }
        };

        receiptOrderHandler.receipt(orderDetailModel.getOrderNo());
    }

    // 提货
    private void confirmDelivery() {
        new WtCommonConfirmV5Dialog.Builder()
                .setTitle(mRes.getString(R.string.order_info_text_order_confirm_delivery_hint))
                .setMessage(mRes.getString(R.string.order_info_text_order_confirm_delivery_message_hint, orderDetailModel.getReservedMobile()))
                .setNagetive(mRes.getString(R.string.cashier_text_common_dialog_cancel))
                .setPositive(mRes.getString(R.string.cashier_text_common_dialog_ok))
                .setCallback(confirmDialog -> {
                    Logger.d("提货弹窗提示... 确认提货");
                    UserDeliveryHandler userDeliveryHandler = new UserDeliveryHandler() {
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
                        protected void onSuccess() {
                            super.onSuccess();
                            onRefreshBillAndDetail();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastCommom.ToastShow(TakeOutOrderDetailFragment.this.mContext, msg);
                        }
                    };

                    userDeliveryHandler.confirmDelivery(orderDetailModel.getOrderNo());
                }).build(mContext).show();
    }

    private CountDownTimer mCountDownTimer;

    private void querySetting() {
        TakeOutSettingQueryHandler queryHandler = new TakeOutSettingQueryHandler() {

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
            protected void onSuccess(TakeOutSettingModel result) {
                Logger.d("查询外卖配置成功... result = " + result);
                super.onSuccess(result);

                if (result == null) {
                    return;
                }

                int timeOut = result.getTimeOut();
                int rawOffset = 8 * 60 * 60 * 1000 - TimeZone.getDefault().getRawOffset();
                long serverCurrentTime = SafeUtil.toLong(result.getDate()) + rawOffset;
                // 该单的总用时
                long useTime = serverCurrentTime - TimeUtil.string2Millis(orderDetailModel.getCreateTime());
                Logger.d("外卖订单剩余时间... rawOffset = " + rawOffset);
                Logger.d("外卖订单剩余时间... serverCurrentTime = " + TimeUtil.millis2String(serverCurrentTime));
                Logger.d("外卖订单剩余时间... createTime = " + orderDetailModel.getCreateTime());
                Logger.d("外卖订单剩余时间... useTime = " + useTime);

                if (useTime < 0) {
                    setupOrderTimeOut();
                    return;
                }

                if (orderDetailModel.getStatus() == 2) {
                    long maxTimeOutSecond = timeOut * 60 * 1000;
                    if (useTime >= maxTimeOutSecond) {
                        Logger.d("外卖订单剩余时间... 该订单已超时...");
                        setupOrderTimeOut();
                    } else {
                        setupTimer(maxTimeOutSecond - useTime);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastCommom.ToastShow(TakeOutOrderDetailFragment.this.mContext, msg);
            }
        };

        queryHandler.query();
    }

    private void setupOrderTimeOut() {
        orderDetailModel.setOrderTimeOut(true);
        String text = TakeOutOrderCommon.getOrderTimerStr(mRes.getString(R.string.cashier_text_take_order_commom_05), 0);
        tvReceiptOrder.setText(text);
        EventBus.getDefault().post(new OrderBillEvent(4));
    }

    private void setupTimer(long timeOutSecond) {
        if (timeOutSecond <= 0) {
            timeOutSecond = 0;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        final String receipteText = mRes.getString(R.string.cashier_text_take_order_commom_05);

        mCountDownTimer = new CountDownTimer(timeOutSecond, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String text = TakeOutOrderCommon.getOrderTimerStr(receipteText, millisUntilFinished);
                tvReceiptOrder.setText(text);
            }

            @Override
            public void onFinish() {
                Logger.d("外卖订单剩余时间... setupTimer 该订单已超时...");
                setupOrderTimeOut();
                mCountDownTimer.cancel();
            }
        };

        mCountDownTimer.start();
    }
}
