/*
 * Builds an online-order ticket from the order detail held by the handler and hands it to the
 * serial printer handler as a network-order print task. setOrderDetailModel must come before
 * print; with no order set, print returns at once. Shop and cashier names, ad texts and ticket
 * layout settings are read at print time, so the ticket follows the settings current when it
 * prints.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.OnLineOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单小票 (网络单小票): 在收银台的小票打印机上打印订单的商品, 金额与收货信息.
 * 手动打印总会打印; 接单后的自动打印受小票打印开关控制
 */
public class TakeOutOrderPrintHandler {

    private final Context mContext;
    /**
     * Replaced by each setOrderDetailModel call; print always reads the latest value.
     */
    private TakeOutOrderDetailModel orderDetailModel;

    public TakeOutOrderPrintHandler(Context context) {
        this.mContext = context;
    }

    public void setOrderDetailModel(TakeOutOrderDetailModel orderDetailModel) {
        this.orderDetailModel = orderDetailModel;
    }

    /** 打印按钮: 手动打印 */
    public void handlePrint() {
        print(true);
    }

    /**
     * @param manual true 手动打印; false 接单后的自动打印, 小票打印开关关闭时不打印
     */
    public void print(boolean manual) {
        // A manual print ignores the ticket-print switch. An automatic print (manual false)
        // returns when the switch is off. Both return when no order is set.
        if (orderDetailModel == null || (!manual && !TicketPrintHelper.isPrintTicket())) {
            return;
        }
        OnLineOrderTicketParam param = new OnLineOrderTicketParam();
        param.setShopName(WtContext.getInstance().getShopName());
        param.setCashierName(WtContext.getInstance().getCashierName());
        param.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        param.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        param.setOrderNo(orderDetailModel.getOrderNo());
        param.setOrderTime(orderDetailModel.getCreateTime());
        param.setPayTypeDesc(TakeOutOrderCommon.getTakeOutPayWay(mContext, orderDetailModel.getPaySoft()));
        // A missing paid amount prints as 0.00. The amount due is the order total, and the
        // reduction is the goods discount derived from the commodity lines.
        param.setPayMoney(StringUtil.keepTwoDecimal(orderDetailModel.getPaidAmount() == null ? 0 : orderDetailModel.getPaidAmount()));
        param.setShouldReceive(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        param.setReduceMoney(StringUtil.keepTwoDecimal(TakeOutOrderCommon.computeGoodsDiscountAmount(orderDetailModel)));
        param.setReceiveName(StringUtil.toSafeString(orderDetailModel.getSendUserName()));
        // Send type 1 prints the reserved mobile; any other or null send type prints the delivery
        // phone.
        param.setReceivePhone(StringUtil.toSafeString(orderDetailModel.getSendType() != null && orderDetailModel.getSendType() == 1 ?
                orderDetailModel.getReservedMobile() : orderDetailModel.getSendPhone()));
        param.setReceiveAddress(StringUtil.toSafeString(orderDetailModel.getSendAddress()));
        param.setMarkForReceiver(StringUtil.toSafeString(orderDetailModel.getRemark()));

        List<Commodity> goods = new ArrayList<>();
        // Lines come from TakeOutOrderDetailFragment.filterOrderDatas, while the charging lookup
        // below searches the order's full, unfiltered commodity list.
        for (TakeOutOrderDetailModel.TakeOutCommodityVOS vos : TakeOutOrderDetailFragment.filterOrderDatas(orderDetailModel)) {
            // A null count or price becomes 0, so such a line prints with a zero total instead of
            // failing.
            double count = vos.getCount() == null ? 0 : vos.getCount();
            double price = vos.getPrice() == null ? 0 : vos.getPrice();
            Commodity commodity = new Commodity();
            commodity.setName(vos.getCommodityName());
            commodity.setCount(StringUtil.keepNoDecimal(count));
            commodity.setPrice(StringUtil.keepTwoDecimal(price));
            commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(count, price, 2)));
            commodity.setChargingData(TakeOutOrderPrintLabelHandler.getRelationInfo(
                    CashierCommodityModel.recoveryChargingRelationData(vos.getSunId()),
                    orderDetailModel.getTakeOutFoodOrderCommodityInfoVOS()));
            goods.add(commodity);
        }
        param.setGoodsInfo(goods);
        //小票配置参数
        TicketConfigureParm configureParm = new TicketConfigureParm();
        // The layout items come from the current ticket configuration and travel with the param to
        // the printer side.
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        param.setConfigureParam(configureParm);
        Logger.d("外卖订单打印小票 ### " + orderDetailModel.getOrderNo());
        // The ticket type is always NETWORK_ORDER, whatever the order's payment or delivery mode.
        SerialPrinterHandler.create().excutePrintTask(TicketType.NETWORK_ORDER, param);
    }
}
