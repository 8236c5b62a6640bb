/*
 * Handles a scan-code order at a table. receiptOrder loads the table's orders and picks the one
 * whose id matches orderId. It announces that order by voice, keeps only the details whose
 * material id is in orderCommodityIds, and prints a desk ticket whose ticket type follows
 * orderHandleType. The amount due is summed over all selected lines before lines of extra type 2
 * are dropped and the rest are merged for printing. Nothing is kept between calls; each call
 * creates its own TableGetOrderHandler.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantPrintHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableGetOrderHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanCodeTablePreOrderHandler {
    private static final String TAG = "ScanCodeTablePreOrderHandler";

    /**
     * A null table or order id, or an empty id list, only logs and returns without querying.
     * orderHandleType sets both the voice wait (1 for type 1, otherwise 2) and the ticket type in
     * print.
     */
    public void receiptOrder(Long tableId, final Long orderId,  final int orderHandleType, final List<String> orderCommodityIds){
        if(tableId == null || orderId == null || CollectionUtil.isEmpty(orderCommodityIds)){
            Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单... tableId = " + tableId);
            Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单... orderId = " + orderId);
            Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单... orderCommodityIds = " + orderCommodityIds);
            Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单失败... 查询参数异常...");
            return;
        }

        // The overridden callbacks run once getTableOrder below returns; the final parameters are
        // read inside them.
        TableGetOrderHandler handler = new TableGetOrderHandler(){
            @Override
            public void getDeskOrderSuccess(List<DeskOrderModel> result) {
                Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单成功... result = " + result);

                if(CollectionUtil.isEmpty(result)){
                    Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单异常... 桌台订单信息为空...");
                    return;
                }

                DeskOrderModel orderModel = null;
                for(DeskOrderModel info : result){
                    // Ids are compared by long value, not by Long reference, and the first match
                    // wins.
                    if(orderId.longValue() == info.getId().longValue()){
                        orderModel = info;
                        break;
                    }
                }

                // When no order has the requested id, nothing is announced or printed.
                if(orderModel == null){
                    Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单成功... 获取桌台订单异常 targetOrder = null");
                    return;
                }

                String desk = orderModel.getAreaName() + orderModel.getDeskName();
                int waitTime = 1;
                if(orderHandleType == 1){
                    waitTime = 1;
                }
                else{
                    waitTime = 2;
                }

                VoiceSpeakHelper.getInstance().receiveNewScanCodeOrder(waitTime, desk);

                List<MakeDeskOrderParam.Detail> detailList = orderModel.getDetails();
                List<MakeDeskOrderParam.Detail> details = new ArrayList<>();
                // Output order follows the id list, and empty ids are skipped. A repeated id adds
                // its matching details again; for example, ids ["a","a"] add the "a" detail twice.
                for(String orderCommodityId : orderCommodityIds){
                    if(TextUtils.isEmpty(orderCommodityId)){
                        continue;
                    }
                    for(MakeDeskOrderParam.Detail detail : detailList){
                        if(orderCommodityId.equals(detail.getAddMaterialId())){
                            details.add(detail);
                        }
                    }
                }

                //需要打印的数据
                List<CashierCommodityModel> cashierCommodityModels = MakeDeskOrderParam.Detail.convert02(details);

                double shouldPayAmounts = 0.00d;
                for(CashierCommodityModel cashierCommodityModel : cashierCommodityModels) {
                    // The order's delete flag sets every line's status: 1 gives 3 and also records
                    // the order as the checkout pre-order, 0 gives 2, -1 gives 1, and any other
                    // value leaves the status as it was.
                    int deleteFlag = orderModel.getIsDelete();
                    switch (deleteFlag) {
                        case 1:
                            cashierCommodityModel.setOrderStatus(3);
                            cashierCommodityModel.setCheckOutPreOrderId(orderModel.getId());
                            break;
                        case 0:
                            cashierCommodityModel.setOrderStatus(2);
                            break;
                        case -1:
                            cashierCommodityModel.setOrderStatus(1);
                            break;
                        default:
                            break;
                    }
                    cashierCommodityModel.setTableId(orderModel.getTableId());
                    cashierCommodityModel.setTableName(orderModel.getDeskName());

                    // The sum covers every selected line, including extra type 2 lines that are
                    // removed below. For example, lines of 10.00 and 2.50 give 12.50.
                    shouldPayAmounts = ArithmeticUtils.add(shouldPayAmounts, CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(cashierCommodityModel));
                }

                // Works on a copy, so removing and merging lines leaves cashierCommodityModels
                // whole as the relation source below. Removal goes through the iterator because
                // removing from a list while iterating it with for-each would throw.
                List<CashierCommodityModel> kitConsignmentCommodities = new ArrayList<>(cashierCommodityModels);
                Iterator<CashierCommodityModel> kitCateIterator = kitConsignmentCommodities.iterator();
                while (kitCateIterator.hasNext()) {
                    CashierCommodityModel cashierCommodityModel = kitCateIterator.next();
                    if (cashierCommodityModel.getCommodityExtraType() == 2) {
                        kitCateIterator.remove();
                    }
                }
                RestaurantPrintHandler.mergeWithGood(kitConsignmentCommodities);
                for(CashierCommodityModel commodityModel : kitConsignmentCommodities){
                    commodityModel.setRelationInfoForKitchen(RestaurantCommonHelper.getRelationInfoForKitchen(commodityModel, cashierCommodityModels));
                    commodityModel.setRelationInfoCommodity(RestaurantCommonHelper.getRelationInfoForCommodity(commodityModel, cashierCommodityModels));
                }

                // The ticket's order number is the order model's id, and the creation time in
                // milliseconds is formatted with TimeUtils' default pattern.
                String orderNo = String.valueOf(orderModel.getId());
                String createTime = TimeUtils.millis2String(orderModel.getCreateTime());
                String deskNumber = orderModel.getAreaName() + orderModel.getDeskName();
                // This path never prints a refund reason.
                String refundReason = null;
                print(orderNo, createTime, deskNumber, orderHandleType, refundReason, shouldPayAmounts, true, CashierCommodityModel.convert(kitConsignmentCommodities));
            }

            @Override
            public void getDeskOrderFail(int errCode, String errMsg) {
                Logger.t(TAG).d("扫码点餐桌台订单处理... 查询订单失败... errCode = " + errCode + "  errMsg = " + errMsg);
            }
        };
        handler.getTableOrder(tableId.longValue(), false);
    }

    /**
     * Builds a desk ticket with an empty remark and dinner type 0. The type picks the template: 1
     * and 2 print a place-order ticket, 3 a return ticket, 4 a removal ticket and 7 a modification
     * ticket; any other type builds the ticket but prints nothing.
     */
    private void print(String orderNo, String orderCreateDateTime, String deskNumber, int type, String refundReason, double shouldReceiveAmount, boolean needPrint, List<Commodity> commodities) {

        DeskMakeOrderTicketParam deskMakeOrderTicketParam = new DeskMakeOrderTicketParam();
        deskMakeOrderTicketParam.setShopName(WtContext.getInstance().getShopName());
        deskMakeOrderTicketParam.setCashierName(WtContext.getInstance().getCashierName());
        deskMakeOrderTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        deskMakeOrderTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());

        deskMakeOrderTicketParam.setOrderNo(orderNo);
        deskMakeOrderTicketParam.setSettleDate(orderCreateDateTime);
        deskMakeOrderTicketParam.setDeskNumber(deskNumber);
        deskMakeOrderTicketParam.setOrderRemark("");
        deskMakeOrderTicketParam.setDinnerType(0);
        deskMakeOrderTicketParam.setType(type);
        deskMakeOrderTicketParam.setRefundReason(refundReason);
        deskMakeOrderTicketParam.setShouldReceiveAmount(StringUtil.keepTwoDecimal(shouldReceiveAmount));

        deskMakeOrderTicketParam.setNeedPrint(needPrint);
        deskMakeOrderTicketParam.setCommodities(commodities);
        Logger.t(TAG).d("小票打印参数 ### 桌台 ### param = " + deskMakeOrderTicketParam);
        // The configuration is attached after the log line, so the logged parameters do not
        // include it.
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        deskMakeOrderTicketParam.setConfigureParam(configureParm);
        switch (type){
            case 1:
                SerialPrinterHandler.create().excutePrintTask(TicketType.PLACE_ORDER, deskMakeOrderTicketParam);
                break;
            case 2:
                SerialPrinterHandler.create().excutePrintTask(TicketType.PLACE_ORDER, deskMakeOrderTicketParam);
                break;
            case 3:
                SerialPrinterHandler.create().excutePrintTask(TicketType.RETURN_FOOD, deskMakeOrderTicketParam);
                break;
            case 4:
                SerialPrinterHandler.create().excutePrintTask(TicketType.REMOVE_ORDER, deskMakeOrderTicketParam);
                break;
            case 7:
                SerialPrinterHandler.create().excutePrintTask(TicketType.MODIFY_FOOD, deskMakeOrderTicketParam);
                break;
        }
    }
}
