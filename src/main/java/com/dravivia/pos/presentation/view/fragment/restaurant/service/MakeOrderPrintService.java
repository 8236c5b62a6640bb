/*
 * Builds and sends the desk ticket for the first current desk, using the handle type and goods
 * that DeskHandleTypeService recorded for that desk. printMakeOrderTicket takes the recorded
 * goods, or else rebuilds them from every undeleted table order. It sums their sale amounts and
 * keeps the lines whose extra type is not 2 as printed dishes. It then fills a
 * DeskMakeOrderTicketParam with shop, cashier, ad texts and the ticket template configuration, and
 * hands it to SerialPrinterHandler with the TicketType picked by ticketType. It reads the shared
 * mCurDesks and mTableOrders from BaseTableService, so these must be set before the call.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印桌台小票(下单/加菜/退菜/撤单/换台/预结账/改菜), 类型和菜品由 DeskHandleTypeService 记下;
 * 下单和加菜打印本次保存的预订单中的菜品
 */
public class MakeOrderPrintService extends BaseTableService {

    /**
     * extraData is printed as the reason text. For a change-desk ticket with empty extraData, the
     * desk's own change table info is printed instead.
     */
    public void printMakeOrderTicket(String extraData, boolean needCopy, boolean needPrint) {
        if (CollectionUtil.isEmpty(mCurDesks)) {
            return;
        }
        DeskModel desk = mCurDesks.get(0);
        // The handle type and goods were stored earlier by DeskHandleTypeService. Null goods means
        // none were recorded, so the order details become the source.
        int type = DeskHandleTypeService.getHandleType(desk);
        List<CashierCommodityModel> all = DeskHandleTypeService.getPrintGoods(desk);
        String orderNo = "";
        boolean fromOrders = all == null;
        if (fromOrders) {
            all = new ArrayList<>();
        }
        // orderNo ends as the id of the last order whose isDelete is 0. When goods were recorded,
        // this loop still runs, but only to pick that number.
        if (mTableOrders != null) {
            for (DeskOrderModel order : mTableOrders) {
                if (order.getIsDelete() == 0) {
                    if (fromOrders) {
                        all.addAll(MakeDeskOrderParam.Detail.convert02(order.getDetails()));
                    }
                    orderNo = String.valueOf(order.getId());
                }
            }
        }
        List<CashierCommodityModel> dishes = new ArrayList<>();
        double amount = 0;
        // The amount includes every line, even the extra-type-2 lines left off the dish list. For
        // example, a 12.5 dish plus a 2 line of that type prints a receivable of 14.50 with one
        // dish shown.
        for (CashierCommodityModel model : all) {
            amount = ArithmeticUtils.add(amount, CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(model));
            if (model.getCommodityExtraType() != 2) {
                // Relation info is looked up against the full list so each dish can find its
                // related lines, including the ones excluded from printing.
                model.setRelationInfoForKitchen(RestaurantCommonHelper.getRelationInfoForKitchen(model, all));
                model.setRelationInfoCommodity(RestaurantCommonHelper.getRelationInfoForCommodity(model, all));
                dishes.add(model);
            }
        }
        // Nothing is printed when only extra-type-2 lines or no lines exist.
        if (dishes.isEmpty()) {
            return;
        }
        DeskMakeOrderTicketParam param = new DeskMakeOrderTicketParam();
        param.setShopName(WtContext.getInstance().getShopName());
        param.setCashierName(WtContext.getInstance().getCashierName());
        param.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        param.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        param.setOrderNo(orderNo);
        param.setSettleDate(TimeUtils.millis2String(System.currentTimeMillis()));
        // The area name is made null-safe and prefixed to the desk name.
        param.setDeskNumber(StringUtil.toSafeString(desk.getAreaName()) + desk.getDeskName());
        param.setOrderRemark("");
        param.setDinnerType(0);
        param.setType(type);
        param.setRefundReason(type == DeskHandleTypeService.TYPE_CHANGE_DESK && TextUtils.isEmpty(extraData)
                ? desk.getChangeTableInfo() : extraData);
        param.setShouldReceiveAmount(StringUtil.keepTwoDecimal(amount));
        param.setNeedPrint(needPrint);
        param.setCommodities(CashierCommodityModel.convert(dishes));
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        param.setConfigureParam(configureParm);
        SerialPrinterHandler.create().excutePrintTask(ticketType(type), param);
    }

    /**
     * Maps the desk handle type to a printer ticket type. Any type not listed here falls back to
     * PLACE_ORDER.
     */
    private static TicketType ticketType(int type) {
        switch (type) {
            case DeskHandleTypeService.TYPE_RETURN_FOOD:
                return TicketType.RETURN_FOOD;
            case DeskHandleTypeService.TYPE_REMOVE_ORDER:
                return TicketType.REMOVE_ORDER;
            case DeskHandleTypeService.TYPE_CHANGE_DESK:
                return TicketType.CHANGE_DESK;
            case DeskHandleTypeService.TYPE_PRE_PAYMENT:
                return TicketType.PRE_PAYMENT;
            case DeskHandleTypeService.TYPE_MODIFY_FOOD:
                return TicketType.MODIFY_FOOD;
            default:
                return TicketType.PLACE_ORDER;
        }
    }
}
