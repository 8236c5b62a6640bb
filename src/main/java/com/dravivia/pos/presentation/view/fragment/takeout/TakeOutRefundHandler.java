/*
 * Runs two refund flows for a take-out order and reports their outcomes through empty protected
 * hooks. createRefundMakeOrderParam builds a return-goods request from the order, the amount and
 * the refunded items; refundWithOriginalWay submits it through CashierDeskPreseterImpl and prints
 * a return ticket on success. orderRefundOriginalWayChangeToCash asks a report-repository
 * presenter to switch a refund order to cash. Each flow shows progress before its request and
 * hides it before calling onSuccess or onError; onSuccess is overloaded per flow by result type.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.TicketPrintExtraData;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.takeout.TakeOutOrderRefundParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;

import java.util.List;

public class TakeOutRefundHandler {
    private static final String TAG = "ReceiptOrderHandler";

    /**
     * Used only by refundWithOriginalWay; the cash switch gets the report repository on each call
     * instead.
     */
    private final CashierDeskRepository repository;

    public TakeOutRefundHandler() {
        this.repository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
    }

    /**
     * A new presenter and callback are created on every call; sendAmount is only forwarded to the
     * printed ticket.
     */
    public void refundWithOriginalWay(final Context mContext, ReturnGoodsSettleMakeOrderParam param, final Double sendAmount) {
        onShowProgress();

        CashierDeskPreseter preseter = new CashierDeskPreseterImpl(repository,
                new CashierDeskPreseter.OfflineCashPayRetrunGoodsMakeOrderView() {
                    @Override
                    public void offlineCashPayRetrunGoodsMakeOrderSuccess(CashierSettleOrderModel model) {
                        Logger.t(TAG).d("外卖订单退款原路退回 ... 成功 ... result = " + model);

                        onHideProgress();
                        // The hook runs before printing, and the ticket is printed after it
                        // returns.
                        onSuccess(model);
                        print(mContext, model, sendAmount);
                    }

                    @Override
                    public void offlineCashPayRetrunGoodsMakeOrderFail(int errCode, String errMsg) {
                        Logger.t(TAG).d("外卖订单退款原路退回 ... 失败 ... errCode = " + errCode + " errMsg = " + errMsg);

                        onHideProgress();
                        onError(errCode, errMsg);
                    }
                });
        // param must be non-null: toString here would throw after progress has already been shown.
        Logger.d("外卖订单退款原路退回 参数 ### " + param.toString());
        preseter.offlineCashPayRetrunGoodsMakeOrder(param);
    }

    public ReturnGoodsSettleMakeOrderParam createRefundMakeOrderParam(TakeOutOrderDetailModel order,
                                                                      Double amount,
                                                                      List<CashierCommodityModel> datas) {
        ReturnGoodsSettleMakeOrderParam param = new ReturnGoodsSettleMakeOrderParam();
        // Shop, cashier and device values are read from the WtContext singleton at the moment the
        // request is built.
        param.setHqId(WtContext.getInstance().getTotalShopId());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setUserId(WtContext.getInstance().getCashierId());     //收银员Id
        param.setOrderType(1);
        // The cashier name is sent as an empty string, while the cashier id comes from WtContext.
        param.setUserName("");                                  //收银员姓名
        param.setOriginalOrderNo(order.getOrderNo());             //原订单的订单号
        param.setMacNo(WtContext.getInstance().getDeviceNo());     //设备号

        // Creation time is the device's current time formatted by TimeUtils.millis2String.
        param.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        param.setRefundAmount(amount);
        param.setMemberDiscount(0.0);             //会员折扣减免金额
        // Marks the refund as going back by the original payment, with no member discount
        // deducted.
        param.setIsOriginalRefund(true);

        // Paid amount, payment method and member are copied from the original order.
        param.setPaidAmount(order.getPaidAmount());             //实收金额
        param.setPaySoft(order.getPaySoft());              //支付方式
        param.setMemberId(order.getMemberId());             //会员id

        //退货商品明细
        param.setDetailList(ReturnGoodsSettleMakeOrderParam.RefundDetailsEntity.convert(datas));
        return param;
    }

    public void orderRefundOriginalWayChangeToCash(Context mContext, String refundOrderNo, final Double sendAmount) {
        ReportRepository repository = RepositoryNetManagerImpl.getRepositoryManager().getReportRepository();

        // The presenter and its callback are built before progress is shown, and the request
        // follows right after.
        TakeOutOrderPresenter presenter = new TakeOutOrderPresenterImpl(repository,
                new TakeOutOrderPresenter.OrderRefundView() {
                    @Override
                    public void refundSuccess(BaseModel model) {
                        Logger.t(TAG).d("终止退款失败的订单，改为使用现金退款 ... 成功 ... result = " + model);

                        onHideProgress();
                        onSuccess(model);
                    }

                    @Override
                    public void refundFail(int errCode, String errMsg) {
                        Logger.t(TAG).d("终止退款失败的订单，改为使用现金退款 ... 失败 ... errCode = " + errCode + " errMsg = " + errMsg);

                        onHideProgress();
                        onError(errCode, errMsg);
                    }
                });

        onShowProgress();
        TakeOutOrderRefundParam param = new TakeOutOrderRefundParam();
        param.setRefundOrderNo(refundOrderNo);
        presenter.orderRefundOriginalWayChangeToCash(param);
    }

    /**
     * Called after a successful original-way refund, before the ticket is printed.
     */
    protected void onSuccess(CashierSettleOrderModel model) {}

    /**
     * Called after the refund order has been switched to cash.
     */
    protected void onSuccess(BaseModel result) {

    }

    protected void onError(int errCode, String errMsg) {

    }

    protected void onShowProgress() {

    }

    protected void onHideProgress() {

    }

    /**
     * sendAmount is carried to the ticket through TicketPrintExtraData; the other arguments are
     * passed as fixed values.
     */
    private void print(Context mContext, CashierSettleOrderModel order, Double sendAmount) {
        TicketPrintExtraData extraData = new TicketPrintExtraData();
        extraData.setSendAmount(sendAmount);
        TicketPrintHelper.get(mContext).returnGoodsMakeOrderSuccessPrintTicket(false, null,
                order, extraData, 2);
    }
}
