/*
 * Handles a quick-service scan-code order. queryOrder posts a bill-list refresh and then fetches
 * the order detail asynchronously. On success it announces the order by voice, with a delay chosen
 * from the status. It then calls print, which builds a customer receipt and, when there are
 * dishes, a nested kitchen ticket, and sends both to the serial printer as one offline-order task.
 * The only state shared between methods is the application context, used for toasts, resource
 * strings and pay-way text.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.order.OrderBillFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderComm;
import com.dravivia.pos.presentation.view.fragment.order.OrderDetailFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderMgrPrintHandler;
import com.dravivia.pos.presentation.view.fragment.order.OrderQueryHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantPrintHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeOrderHandler {
    private static final String TAG = "ScanCodeOrderHandler";

    /**
     * Taken from the app singleton, so the handler keeps no Activity alive; the query callbacks
     * use it after the request returns.
     */
    private Context mContext;

    public ScanCodeOrderHandler(){
        mContext = App.getInstance().getApplicationContext();
    }

    /**
     * A status of 1 announces with wait time 0 and any other status with 3. A null orderId returns
     * before the refresh event or the query runs.
     */
    public void queryOrder(final Long orderId, final int status){
        if(orderId == null){
            Logger.t(TAG).d("快餐模式... 订单ID为空...");
            return;
        }

        // Posted before the detail query, so the bill list refreshes even when the query later
        // fails or returns nothing.
        OrderBillFragment.onPostRefreshEvent();

        OrderQueryHandler handler = new OrderQueryHandler();
        handler.queryOrderDetail(orderId, new CashierDeskPreseter.QueryOrderDetailsView() {
            @Override
            public void queryOrderDetailsSuccess(OrderDetailDto result) {
                Logger.t(TAG).d("快餐模式订单查询... 成功... result = " + result);
                if(result == null){
                    Logger.t(TAG).d("快餐模式订单查询... 失败... 订单信息为空...");
                    ToastCommom.ToastShow(mContext, mContext.getResources().getString(R.string.scan_qr_code_order_food_order_info_is_empty));
                }
                else{
                    String desk = result.getAreaName() + result.getDeskName();

                    int waitTime = 0;
                    // For example, status 2 falls into the else branch and gives a wait of 3.
                    if(status == 1){
                        waitTime = 0;
                    }
                    else{
                        waitTime = 3;
                    }
                    VoiceSpeakHelper.getInstance().receiveNewScanCodeOrder(waitTime, desk);

                    // Printing happens only on this path; the failure callback only logs and shows
                    // the server's message.
                    print(result);
                }
            }

            @Override
            public void queryOrderDetailsFail(int errCode, String errMsg) {
                Logger.t(TAG).d("快餐模式订单查询... 失败... errCode = " + errCode + " errMsg = " + errMsg);
                ToastCommom.ToastShow(mContext, errMsg);
            }
        });
    }

    /**
     * Builds every ticket field from the one OrderDetailDto. Amounts are formatted as strings
     * here, so the ticket objects carry display text rather than numbers.
     */
    private void print(OrderDetailDto param) {
        if (null == param) {
            return;
        }
        final OrderTicketParam orderTicketParam = new OrderTicketParam();
        orderTicketParam.setShopName(WtContext.getInstance().getShopName());
        orderTicketParam.setCashierName(WtContext.getInstance().getCashierName());
        orderTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        orderTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        orderTicketParam.setOrderNo(String.valueOf(param.getOrderNo()));
        orderTicketParam.setSettleDate(param.getCreateTime());
        orderTicketParam.setSettleType(OrderComm.getPayWay(mContext, param.getPayWay()));
        // Null-safe join of area and desk name; the kitchen ticket reuses this value rather than
        // recomputing it.
        orderTicketParam.setDeskNumber(StringUtil.toSafeString(param.getAreaName()) + StringUtil.toSafeString(param.getDeskName()));
        orderTicketParam.setNumber(param.getNumber());

        List<Commodity> commodities = new ArrayList<>();
        // mergeWithOrderV2 is called on this list before it is read, so any change it makes shows
        // in both the receipt lines and the kitchen lines built from commodityDatas below.
        List<OrderDetailDto.OrderCommodity> commodityDatas = OrderDetailFragment.filterOrderDatas(param);
        if (null != commodityDatas) {
            RestaurantPrintHandler.mergeWithOrderV2(false, commodityDatas);
            for (OrderDetailDto.OrderCommodity data : commodityDatas) {
                // A merge count of 0 is treated as 1, so an unmerged line prints its own count.
                // For example, count 2 with merge count 3 gives 6, and at price 12.5 the line
                // total is 75.00.
                int wtCount = data.getMergeCount();
                if(wtCount == 0){
                    wtCount = 1;
                }
                Commodity commodity = new Commodity();
                commodity.setName(data.getName());
                double count = data.getCount() * wtCount;
                // Type 2 keeps three decimals, as in 1.250; other types print a whole number, as
                // in 1.
                if (data.getType() == 2) {
                    commodity.setCount(StringUtil.keepThreeDecimal(count));
                }else{
                    commodity.setCount(StringUtil.keepNoDecimal(count));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(data.getPrice()));
                // The line total is count times unit price at scale 2, computed from the already
                // multiplied count.
                double totalPrice = ArithmeticUtils.mul(count, data.getPrice(), 2);
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(totalPrice));
                String taste = CashierCommodityModel.getMutilRemark(data.getNote(), data.getTastes());
                // Taste is left unset when the note and tastes combine to an empty string.
                if (!TextUtils.isEmpty(taste)) {
                    commodity.setTaste(taste);
                }

                commodity.setChargingData(OrderMgrPrintHandler.getChargingsCommodity(param, data));

                commodities.add(commodity);
            }
        }
        orderTicketParam.setCommodities(commodities);
        orderTicketParam.setShouldReceiveAmount(StringUtil.keepTwoDecimal(param.getTotalPrice()));
        // The discount is shown as total minus paid. For example, 100.00 total and 88.00 paid
        // gives 12.00.
        orderTicketParam.setPreferentialAmount(StringUtil.keepTwoDecimal(ArithmeticUtils.sub(param.getTotalPrice(), param.getPaidAmount())));
        orderTicketParam.setActualReceiveAmount(StringUtil.keepTwoDecimal(param.getPaidAmount()));
        orderTicketParam.setRecevieAmount(StringUtil.keepTwoDecimal(param.getCollection()));
        orderTicketParam.setChangeAmount(StringUtil.keepTwoDecimal(param.getChanges()));
        // Member fields are filled only for a positive member id. Both balances print as "--"
        // because this order detail supplies no balance.
        if (param.getMemberId() > 0) {
            orderTicketParam.setMemberPhone(param.getCustomerPhone());
            orderTicketParam.setMemberGetPoint(StringUtil.keepNoDecimal(param.getPoint().intValue()));
            orderTicketParam.setMemberDeductionPoint(StringUtil.keepTwoDecimal(param.getPointDeduction()));
            orderTicketParam.setMemberPointBalance("--");
            orderTicketParam.setMemberStoreValueBalance("--");
        }
        orderTicketParam.setDinnerType(param.getDinnerType());
        orderTicketParam.setOrderRemark(param.getRemark());
        orderTicketParam.setPackAmount(StringUtil.keepTwoDecimal(param.getPackAmount()));

        TicketConfigureParm configureParm = new TicketConfigureParm();
        // This same configureParm instance is also given to the kitchen ticket.
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        orderTicketParam.setConfigureParam(configureParm);

        // 后厨打印参数
        DeskMakeOrderTicketParam kitchenTicketParam = new DeskMakeOrderTicketParam();
        kitchenTicketParam.setShopName(WtContext.getInstance().getShopName());
        kitchenTicketParam.setCashierName(WtContext.getInstance().getCashierName());
        kitchenTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        kitchenTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        kitchenTicketParam.setOrderNo(String.valueOf(param.getOrderNo()));
        kitchenTicketParam.setSettleDate(param.getCreateTime());
        kitchenTicketParam.setDeskNumber(orderTicketParam.getDeskNumber());
        kitchenTicketParam.setCardNumber(orderTicketParam.getNumber());
        kitchenTicketParam.setType(6);
        kitchenTicketParam.setNeedPrint(true);
        kitchenTicketParam.setOrderRemark(param.getRemark());
        kitchenTicketParam.setDinnerType(param.getDinnerType());

        // Kitchen lines come from the filtered and merged list, while relation info is looked up
        // against the full, unmerged order details.
        List<CashierCommodityModel> kitCateCommodityModels = OrderDetailDto.convert(commodityDatas);
        List<CashierCommodityModel> kitOrderCommodityModels = OrderDetailDto.convert(param.getOrderDetails());
        // The kitchen ticket is attached only when there are lines; otherwise the receipt prints
        // alone.
        if(!CollectionUtil.isEmpty(kitCateCommodityModels)){
            for(CashierCommodityModel commodityModel : kitCateCommodityModels){
                commodityModel.setRelationInfoForKitchen(RestaurantCommonHelper.getRelationInfoForKitchen(commodityModel, kitOrderCommodityModels));
                commodityModel.setRelationInfoCommodity(RestaurantCommonHelper.getRelationInfoForCommodity(commodityModel, kitOrderCommodityModels));
            }
            kitchenTicketParam.setCommodities(CashierCommodityModel.convert(kitCateCommodityModels));
            kitchenTicketParam.setConfigureParam(configureParm);
            orderTicketParam.setKitchenOrderTicketParam(kitchenTicketParam);
        }

        SerialPrinterHandler.create().excutePrintTask(TicketType.OFFLINE_ORDER, orderTicketParam, null, true, false, false);
    }
}
