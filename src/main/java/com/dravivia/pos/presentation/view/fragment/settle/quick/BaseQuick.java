/*
 * Runs the shared steps of a quick payment. A pre-order step first, in restaurant mode, saves the
 * table order through the restaurant helper. A builder then turns the handler's SettleModel into a
 * make-order request parameter, and after payment it cleans up and prints the ticket. Every step
 * reads its state from the QuickSettleHandler given to the constructor, chiefly mSettleModel and
 * settlePayType. MobileQuick's makeOrder calls excuteMakeOrderBefore, so its makeOrderRequest runs
 * only after the pre-order step reports success.
 */
package com.dravivia.pos.presentation.view.fragment.settle.quick;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleExtraDataModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.MakeOrderDataParam;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.dialog.member.TimesCardConsumeDialog;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantTableFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantSettleHelper;
import com.dravivia.pos.presentation.view.fragment.settle.SettleCenterBase;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 快捷支付
 *
 */
public class BaseQuick {

    /**
     * Optional listener for order creation success or error; MobileQuick null-checks it before
     * each use, so it may be left unset.
     */
    protected Callback mCreateOrderCallback;
    /**
     * Shared context holding the settle model, pay type, number plate and progress and activity
     * hooks; it is dereferenced in every step, so it must not be null.
     */
    protected QuickSettleHandler mQuickHandler;

    public BaseQuick(QuickSettleHandler handler) {
        mQuickHandler = handler;
    }

    /**
     * Empty here; a subclass overrides it to start the flow, and MobileQuick does so by calling
     * excuteMakeOrderBefore.
     */
    public void makeOrder() {
    }

    public void makeOrderRequest() {
        //重写到子部分执行
    }

    /**
     * 创建订单前执行
     */
    private void makeOrderBefore(RestaurantSettleHelper.ICallback iCallback) {
        // Only restaurant mode needs work before the order; every other mode reports success at
        // once at the else branch.
        if (mQuickHandler.mSettleModel.getIndustryMode() == IndustryMode.MODE_RESTAURANT) {
            RestaurantSettleHelper.IHelper helper = RestaurantSettleHelper.getInstance().getHelper();
            // The callback is handed to the helper, which decides when onSuccess fires. When
            // isExsitUnOrder is true, those goods are made into a table order first. Otherwise a
            // logged-in member's table order is saved, and with no member the step succeeds
            // immediately.
            if (helper.isExsitUnOrder()) {
                //是否存在无人单
                helper.unOrderGoodsMakeTableOrder(iCallback);
            } else {
                //会员已登录
                if (MemberCache.getInstance().isLogin()) {
                    helper.saveTableOrderWithMemberLogin(iCallback);
                } else {
                    iCallback.onSuccess();
                }
            }
        } else {
            iCallback.onSuccess();
        }
    }

    /**
     * 快速支付前部分的逻辑
     */
    protected void excuteMakeOrderBefore() {
        // Bridges the helper's progress events to the handler's progress hooks and continues to
        // makeOrderRequest only from onSuccess; after onError nothing further runs here and
        // mCreateOrderCallback is not told.
        makeOrderBefore(new RestaurantSettleHelper.ICallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                makeOrderRequest();
            }

            @Override
            public void onError() {
                super.onError();

            }

            @Override
            public void onShowProgress() {
                super.onShowProgress();
                mQuickHandler.showProgress();
            }

            @Override
            public void onHideProgress() {
                super.onHideProgress();
                mQuickHandler.hideProgress();
            }
        });
    }

    /**
     * 创建下单请求参数
     *
     */
    protected CashierSettleMakeOrderParam createMakeOrderParam() {
        // Every amount comes from the cashier settle data. Actual received is set to the
        // should-received value, and change, rounding-off and reduce are fixed at 0, so a settle
        // order amount of 80 sends 80 as both should-received and actual-received with no change.
        SettleModel mSettleModel = mQuickHandler.mSettleModel;
        IndustryMode type = mSettleModel.getIndustryMode();
        //创建订单参数
        MemberInfoModel memberInfoModel = mSettleModel.getCashierSettleDataModel().getMemberInfoModel();
        double orderOrignalTotalAmount = mSettleModel.getCashierSettleDataModel().getBeforeDiscountToatalAmount();
        double shouldReceivedAmount = mSettleModel.getCashierSettleDataModel().getSettleOrderAmount();
        double discountAmount = mSettleModel.getCashierSettleDataModel().getDiscountAmount();
        double memberRechargeGiveAmount = 0d;
        double reduceAmount = 0d;
        double zhaolingAmount = 0d;
        double molingAmount = 0d;
        List<CashierCommodityModel> orderDetails = mSettleModel.getOrderDetails();
        MakeOrderDataParam orderDataParam = new MakeOrderDataParam();
        orderDataParam.setOrderType(mSettleModel.getOrderType());
        // The order is marked as not a member recharge, which is why the recharge gift amount
        // above stays 0.
        orderDataParam.setMemberRecharge(false); //手机支付创建订单 是否 是会员充值支付订单
        orderDataParam.setMemberInfoModel(memberInfoModel); //手机支付创建订单参数中是否有会员信息
        orderDataParam.setMemberRechargeGiveAmount(memberRechargeGiveAmount);
        orderDataParam.setOrderOrignalTotalAmount(orderOrignalTotalAmount);  /*带参数传过去*/
        orderDataParam.setShouldReceivedAmount(shouldReceivedAmount);  /*带参数传过去*/
        orderDataParam.setActualReceivedAmount(shouldReceivedAmount);  /*默认填写应收的值*/
        orderDataParam.setReduceAmount(reduceAmount);
        orderDataParam.setZhaolingAmount(zhaolingAmount);
        orderDataParam.setDiscountAmount(discountAmount); /*带参数传过去*/
        orderDataParam.setMolingAmount(molingAmount);
        orderDataParam.setSettleModel(mSettleModel);
        orderDataParam.setIndustryMode(type);
        orderDataParam.setSettleType(mQuickHandler.settlePayType);
        orderDataParam.setOrderDetails(orderDetails);
        //add AI自助点菜图片
        orderDataParam.aiImgs = mSettleModel.aiImgs;
        //优惠券
        orderDataParam.setCouponModel(mSettleModel.getCouponModel());
        orderDataParam.setCouponDiscountAmount(mSettleModel.getCouponDiscountAmount());
        //创建ParamModel
        CashierSettleMakeOrderParam createOrderParam = SettleCenterBase.createMakeOrderParam(orderDataParam);
        return createOrderParam;
    }

    public void payOrder() {
    }

    public void setCreateOrderCallback(Callback callback) {
        mCreateOrderCallback = callback;
    }

    /**
     * 支付成功 事件广播
     */
    protected void afterSettleSuccessHandle() {
        // isUnOrder becomes true only for times-card consumption whose order source type is 1. In
        // that case the times-card success event is the only action, and member sign-out, bill
        // clearing and table refresh are all skipped.
        boolean isUnOrder = false;
        int orderType = mQuickHandler.mSettleModel.getOrderType();
        DeskModel deskModel = mQuickHandler.mSettleModel.getDeskModel();
        IndustryMode industryMode = mQuickHandler.mSettleModel.getIndustryMode();
        SettleExtraDataModel settleExtraDataModel = mQuickHandler.mSettleModel.getExtraData();

        if (orderType == OrderType.TYPE_cikaxiaofie
                && settleExtraDataModel != null
                && settleExtraDataModel.getOrderSourceType() == 1) {
            TimesCardConsumeDialog.sendConsumeSuccessEvent();
            isUnOrder = true;
        }

        if (isUnOrder) return;

        //主动退款。在支付成功时是不退出会员登录
        if (MemberCache.getInstance().isLogin()
                && orderType != OrderType.TYPE_andantuihuo
                ) {
            MemberCache.getInstance().signOut();
        }

        //支付结束 通知商品清单页面清除清单
        if (industryMode == IndustryMode.MODE_RESTAURANT) {
            EventBus.getDefault().post(new CashierCommodityBillEvent(27));
        } else {
            EventBus.getDefault().post(new CashierCommodityBillEvent(3));
        }

        //刷新桌台状态
        if (deskModel != null) {
            RestaurantTableFragment.onRefreshTableStatus();
        }
    }

    /**
     * 打印小票
     */
    protected void printTicket(boolean isReprint, CashierSettleOrderModel mSettleOrderModel) {
        // Passes empty sign content; the three-argument overload drops it anyway unless the pay
        // type is sign-bill.
        printTicket(isReprint, mSettleOrderModel, "");
    }

    /**
     * 打印小票
     */
    protected void printTicket(boolean isReprint, CashierSettleOrderModel mSettleOrderModel, String signContent) {
        // Sign content reaches the printer only for TYPE_SIGN_BILL; every other pay type prints
        // with null.
        String signContent2 = null;
        if (mQuickHandler.settlePayType == SettlePayType.TYPE_SIGN_BILL) {
            signContent2 = signContent;
        }
        //打印小票
        TicketPrintHelper.get(App.getContext()).settleSuccessPrintTicket(
            isReprint,
            mQuickHandler.settlePayType,
            mSettleOrderModel,
            mQuickHandler.mSettleModel.getOrderDetails(),
            signContent2);
    }
}
