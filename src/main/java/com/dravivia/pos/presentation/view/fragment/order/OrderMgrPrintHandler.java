/*
 * Reprints an order-management receipt on cashier-point printers through SerialPrinterHandler. The
 * caller sets the order with setOrderDetailModel and then calls handlePrint. handlePrint uses the
 * single configured printer at once, or lets the user pick printers in a PrintDialog, resets the
 * chosen printers' copy counts and stores them in printerConfigurations. startPrint then routes by
 * isOrder and order type to one of four builders (sale, refund, member recharge or sign-bill).
 * Each builder fills a ticket parameter object from the stored order, the shop context and the
 * ticket template settings, then submits one print task. The two static helpers build the add-on
 * (charging) line attached under a commodity.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.PrintDialog;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantPrintHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.PrintConfigurationHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.MemberRechargeTicketParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.ReturnOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.List;

/**
 * description：订单管理界面打印类
 */

public class OrderMgrPrintHandler {

    /**
     * Log tag for startPrint's Logger.t calls; the builders and handlePrint log through plain
     * Logger.d instead.
     */
    private static final String TAG = "OrderMgrPrintHandler";

    /**
     * Order being reprinted. It must be set before handlePrint, because setPrintCount and every
     * ticket builder read it without passing it as an argument.
     */
    private OrderDetailDto orderDetailModel;
    /**
     * Commodity lines copied from the order in startPrint, where they are only used to reject an
     * order that has no lines.
     */
    private List<OrderDetailDto.OrderCommodity> orderDetails;
    /**
     * Printers for the current job. Each handlePrint run replaces them with either the only
     * configured printer or the dialog selection, and each builder passes them to
     * SerialPrinterHandler.create.
     */
    private List<TicketPrinterCfgModel> printerConfigurations;
    /**
     * Context used for toasts, string resources, the printer dialog and OrderComm's pay-way and
     * return-type labels.
     */
    private Context mContext;

    public OrderMgrPrintHandler(Context context) {
        this.mContext = context;
    }

    public void setOrderDetailModel(OrderDetailDto orderDetailModel) {
        this.orderDetailModel = orderDetailModel;
    }

    public void setPrinterConfigurations(List<TicketPrinterCfgModel> printerConfigurations) {
        this.printerConfigurations = printerConfigurations;
    }

    public void handlePrint() {
        // Every cashier-point printer configuration; its size decides between printing at once and
        // asking the user.
        List<TicketPrinterCfgModel> all = PrintConfigurationHelper.findAllCashierPointConfiguration();
        Logger.d("查找所有收银点打印机配置 ### all.size = " + all.size());

        Logger.d("查找所有收银点打印机配置 ### all = " + all);
        // With no configuration at all, the user gets a toast and nothing is printed.
        if (CollectionUtil.isEmpty(all)) {
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_has_no_printer_configuration));
            return;
        }
        // With exactly one printer there is nothing to choose, so its count model is reset and
        // printing starts synchronously.
        if (all.size() == 1) {
            for (TicketPrinterCfgModel model : all) {
                TicketPrintCountModel count = model.getPrintCountModel();
                if (null != count) {
                    // setPrintCount edits the count model in place; setting it back hands the same
                    // object to the configuration that is then printed.
                    setPrintCount(count);
                    model.setPrintCountModel(count);
                }
            }
            setPrinterConfigurations(all);
            startPrint();
        } else {
            // With several printers, printing happens later inside the dialog callback, so
            // startPrint may run after handlePrint has returned.
            final PrintDialog mPrintDialog = new PrintDialog(mContext, true);
            mPrintDialog.show();
            mPrintDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object object) {
                    // A null result leaves the dialog open and prints nothing.
                    if (null == object) {
                        return;
                    }
                    List<TicketPrinterCfgModel> printers = (List<TicketPrinterCfgModel>) object;
                    // An empty selection also keeps the dialog open, and a toast asks the user to
                    // select a printer.
                    if (CollectionUtil.isEmpty(printers)) {
                        ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_print_again_need_select_printer));
                        return;
                    }
                    // The dialog is dismissed only once a non-empty selection has arrived.
                    mPrintDialog.dismiss();
                    for (TicketPrinterCfgModel model : printers) {
                        TicketPrintCountModel count = model.getPrintCountModel();
                        if (null != count) {
                            setPrintCount(count);
                            model.setPrintCountModel(count);
                        }
                    }
                    // Only the selected printers get reset counts and are stored; unselected
                    // configurations are left untouched.
                    setPrinterConfigurations(printers);
                    startPrint();
                }
            });
        }
    }

    private void startPrint() {
        // Guards and dispatch: without an order nothing happens, and without printers the user
        // gets a toast. A non-order (isOrder false) always goes to refundOrder whatever its type;
        // otherwise type 2 goes to memberRecharge, 11 to signBillOrder and every other type to
        // offlineOrder.
        if (orderDetailModel == null) {
            Logger.t(TAG).d("订单管理 ### 补打小票，订单信息为空");
            return;
        }
        if (CollectionUtil.isEmpty(printerConfigurations)) {
            Logger.t(TAG).d("订单管理 ### 补打小票，打印机配置信息为空");
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_get_cashier_point_printer_configuration_error));
            return;
        }
        Logger.t(TAG).d("订单管理 ### 补打小票，选择的打印机配置信息：" + printerConfigurations);
        orderDetails = orderDetailModel.getOrderDetails();
        // Order type 3 may have an empty commodity list; any other type with no lines is dropped
        // with only a log entry and no toast.
        if (orderDetailModel == null || (orderDetailModel.getOrderType() != 3 && CollectionUtil.isEmpty(orderDetails))) {
            Logger.t(TAG).d("订单管理 ### 补打小票，订单信息为空， 没有商品信息");
            return;
        }
        if (orderDetailModel.isOrder()) {
            if (orderDetailModel.getOrderType() == 2) {
                memberRecharge();
            } else if (orderDetailModel.getOrderType() == 11) {
                signBillOrder();
            } else {
                offlineOrder();
            }
        } else {
            refundOrder();
        }
    }

    /**
     * 打小票
     */
    private void offlineOrder() {
        // Repeats startPrint's printer and order checks, so this builder also stops on its own
        // when called without them.
        if (CollectionUtil.isEmpty(printerConfigurations)) {
            Logger.d("订单补打小票 ### 获取收银点打印机配置失败");
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_get_cashier_point_printer_configuration_error));
            return;
        }
        if (orderDetailModel == null) {
            return;
        }

        OrderTicketParam orderTicket = new OrderTicketParam();
        orderTicket.setShopName(WtContext.getInstance().getShopName());
        orderTicket.setCashierName(WtContext.getInstance().getCashierName());
        orderTicket.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        orderTicket.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        orderTicket.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        orderTicket.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));
        orderTicket.setOrderNo(String.valueOf(orderDetailModel.getOrderNo()));
        orderTicket.setOtherField(orderDetailModel.getOtherField());
        orderTicket.setSettleDate(orderDetailModel.getCreateTime());
        // OrderComm turns the stored pay-way code into a display label using the context.
        orderTicket.setSettleType(OrderComm.getPayWay(mContext, orderDetailModel.getPayWay()));
        // Area and desk names are concatenated with no separator, each first passed through
        // toSafeString.
        orderTicket.setDeskNumber(StringUtil.toSafeString(orderDetailModel.getAreaName()) + StringUtil.toSafeString(orderDetailModel.getDeskName()));
        orderTicket.setNumber(orderDetailModel.getNumber());
        // Only type 8 adds extra fields; the take-meal number stays null when the order has no
        // offline field.
        switch (orderDetailModel.getOrderType()) {
            case 8: {
                //商家自助收银单独显示取餐编号
                orderTicket.setOrderType("自助收银");
                orderTicket.setTakeMealsNumber(orderDetailModel.getOrderOfflineField() == null ? null : orderDetailModel.getOrderOfflineField().getTakeMealNum());
                break;
            }
        }
        List<Commodity> commodities = new ArrayList<>();
        // filterOrderDatas selects the lines to print. mergeWithOrderV2 is run on that same list
        // with false before the loop reads each line's mergeCount.
        List<OrderDetailDto.OrderCommodity> effectList = OrderDetailFragment.filterOrderDatas(orderDetailModel);
        if (effectList != null) {
            RestaurantPrintHandler.mergeWithOrderV2(false, effectList);
            for (OrderDetailDto.OrderCommodity commodityModel : effectList) {
                int count = commodityModel.getMergeCount();
                // A mergeCount of 0 counts as 1, so an unmerged line prints its own count. For
                // example, mergeCount 3 and count 2 give a quantity of 6, formatted with three
                // decimals for type 2 lines and none for the rest.
                count = count == 0 ? 1 : count;
                Commodity commodity = new Commodity();
                commodity.setName(commodityModel.getName());
                double countDou = count * commodityModel.getCount();
                if (commodityModel.getType() == 2) {
                    commodity.setCount(StringUtil.keepThreeDecimal(countDou));
                } else {
                    commodity.setCount(StringUtil.keepNoDecimal(countDou));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(commodityModel.getPrice()));
                // The line total uses the multiplied quantity with 2 as mul's scale argument:
                // quantity 6 at 12.50 gives 75.00.
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(countDou, commodityModel.getPrice(), 2)));
                // Note and tastes are combined into one remark, which is only set when non-empty,
                // so the taste field stays unset otherwise.
                String mutilRemark = CashierCommodityModel.getMutilRemark(commodityModel.getNote(), commodityModel.getTastes());
                if (!TextUtils.isEmpty(mutilRemark)) {
                    commodity.setTaste(mutilRemark);
                }

                // Add-on line for this commodity, or null when the line has no charging relations.
                Commodity relation = getChargingsCommodity(orderDetailModel, commodityModel);
                commodity.setChargingData(relation);

                commodities.add(commodity);
            }
        }
        orderTicket.setCommodities(commodities);
        orderTicket.setShouldReceiveAmount(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        // The discount is whatever was not paid: total 58.00 and paid 50.00 print a discount of
        // 8.00.
        orderTicket.setPreferentialAmount(StringUtil.keepTwoDecimal(ArithmeticUtils.sub(orderDetailModel.getTotalPrice(), orderDetailModel.getPaidAmount())));
        orderTicket.setActualReceiveAmount(StringUtil.keepTwoDecimal(orderDetailModel.getPaidAmount()));
        // Amount tendered and change come straight from the order's collection and changes fields.
        orderTicket.setRecevieAmount(StringUtil.keepTwoDecimal(orderDetailModel.getCollection()));
        orderTicket.setChangeAmount(StringUtil.keepTwoDecimal(orderDetailModel.getChanges()));
        orderTicket.setDinnerType(orderDetailModel.getDinnerType());
        orderTicket.setOrderRemark(orderDetailModel.getRemark());
        // A null pack amount stays null instead of being formatted.
        orderTicket.setPackAmount(orderDetailModel.getPackAmount() != null ? StringUtil.keepTwoDecimal(orderDetailModel.getPackAmount()) : null);

        // The member block is only added for a positive memberId. Points come from the order, but
        // both balances print as a fixed placeholder rather than order values.
        if (orderDetailModel.getMemberId() > 0) {
            orderTicket.setMemberPhone(orderDetailModel.getCustomerPhone());
            orderTicket.setMemberGetPoint(StringUtil.keepNoDecimal(orderDetailModel.getPoint().intValue()));
            orderTicket.setMemberDeductionPoint(StringUtil.keepTwoDecimal(orderDetailModel.getPointDeduction()));
            orderTicket.setMemberPointBalance("--");
            orderTicket.setMemberStoreValueBalance("--");
        }
        TicketConfigureParm configureParm = new TicketConfigureParm();
        // Layout items come from TicketConfigureHelper's configuration converted by
        // TicketTemplateAttrModel; all four builders do the same.
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        orderTicket.setConfigureParam(configureParm);
        // Printed as OFFLINE_ORDER; every builder here passes null, true, false, false as the
        // remaining arguments.
        SerialPrinterHandler.create(printerConfigurations).excutePrintTask(TicketType.OFFLINE_ORDER, orderTicket, null, true, false, false);
    }

    private void refundOrder() {
        // Return ticket builder. It has no guards of its own, so it relies on startPrint having
        // checked the order and printers.
        ReturnOrderTicketParam refundOrderParam = new ReturnOrderTicketParam();
        refundOrderParam.setShopName(WtContext.getInstance().getShopName());
        refundOrderParam.setCashierName(WtContext.getInstance().getCashierName());
        refundOrderParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        refundOrderParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        refundOrderParam.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        refundOrderParam.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));
        refundOrderParam.setOrderNo(String.valueOf(orderDetailModel.getOrderNo()));
        refundOrderParam.setSettleDate(orderDetailModel.getCreateTime());
        // The return-type label comes from OrderComm using the order's refund type.
        refundOrderParam.setReturnType(OrderComm.getReturnType(mContext, orderDetailModel.getRefundType()));
        List<Commodity> commodities = new ArrayList<>();
        List<OrderDetailDto.OrderCommodity> effectList = OrderDetailFragment.filterOrderDatas(orderDetailModel);
        if (effectList != null) {
            // mergeWithOrderV2 is called with true here, unlike the sale and sign-bill paths,
            // which pass false.
            RestaurantPrintHandler.mergeWithOrderV2(true, effectList);
            for (OrderDetailDto.OrderCommodity commodityModel : effectList) {
                int count = commodityModel.getMergeCount();
                count = count == 0 ? 1 : count;
                Commodity commodity = new Commodity();
                commodity.setName(commodityModel.getName());
                // Quantities and prices come from the refund fields: mergeCount 2 with refund
                // count 1 and refund price 9.90 print quantity 2 and total 19.80.
                double countDou = count * commodityModel.getRefundCount();
                if (commodityModel.getType() == 2) {
                    commodity.setCount(StringUtil.keepThreeDecimal(countDou));
                } else {
                    commodity.setCount(StringUtil.keepNoDecimal(countDou));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(commodityModel.getRefundPrice()));
                // Here mul gets the quantity as a String, while the sale and sign-bill paths pass
                // the double directly.
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(String.valueOf(countDou), commodityModel.getRefundPrice(), 2)));
                String mutilRemark = CashierCommodityModel.getMutilRemark(commodityModel.getNote(), commodityModel.getTastes());
                if (!TextUtils.isEmpty(mutilRemark)) {
                    commodity.setTaste(mutilRemark);
                }
                Commodity relation = getChargingsCommodity(orderDetailModel, commodityModel);
                commodity.setChargingData(relation);
                commodities.add(commodity);
            }
        }
        refundOrderParam.setCommodities(commodities);
        // Only the refunded amount is printed as a total; there is no paid, discount or change
        // block.
        refundOrderParam.setBackAmount(StringUtil.keepTwoDecimal(orderDetailModel.getRefundAmount()));
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        refundOrderParam.setConfigureParam(configureParm);
        SerialPrinterHandler.create(printerConfigurations).excutePrintTask(TicketType.RETURN_ORDER, refundOrderParam, null, true, false, false);
    }

    /**
     * 充值打印
     */
    private void memberRecharge() {
        // Same printer and order checks as offlineOrder; a missing printer list shows a toast
        // before returning.
        if (CollectionUtil.isEmpty(printerConfigurations)) {
            Logger.d("订单补打小票 ### 获取收银点打印机配置失败");
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_get_cashier_point_printer_configuration_error));
            return;
        }
        if (orderDetailModel == null) {
            return;
        }
        MemberRechargeTicketParam memberRechargeTicketParam = new MemberRechargeTicketParam();
        memberRechargeTicketParam.setShopName(WtContext.getInstance().getShopName());
        memberRechargeTicketParam.setCashierName("");
        memberRechargeTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        memberRechargeTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        memberRechargeTicketParam.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        memberRechargeTicketParam.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));
        memberRechargeTicketParam.setSettleDate(orderDetailModel.getCreateTime());
        // The pay-way label is passed through toSafeString before it is set.
        memberRechargeTicketParam.setPayTpye(StringUtil.toSafeString(OrderComm.getPayWay(mContext, orderDetailModel.getPayWay())));
        memberRechargeTicketParam.setMemberPhone(orderDetailModel.getCustomerPhone());
        // The recharge amount is the order's total price; the given amount comes from
        // getGivenBalance.
        memberRechargeTicketParam.setRechargeAmount(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        memberRechargeTicketParam.setGiveAmount(StringUtil.keepTwoDecimal(orderDetailModel.getGivenBalance()));
        // Both the stored-value total and the member balance print getMemberBalance.
        memberRechargeTicketParam.setStoredValueTatalAmount(StringUtil.keepTwoDecimal(orderDetailModel.getMemberBalance()));
        memberRechargeTicketParam.setMemberBalance(StringUtil.keepTwoDecimal(orderDetailModel.getMemberBalance()));
        // Member points are formatted with two decimals, unlike the sale ticket's earned points,
        // which use none.
        memberRechargeTicketParam.setMemberPoint(StringUtil.keepTwoDecimal(orderDetailModel.getMemberPoint()));
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        memberRechargeTicketParam.setConfigureParam(configureParm);
        // Submitted as a MEMBER_RECHARGE task with no commodity lines.
        SerialPrinterHandler.create(printerConfigurations).excutePrintTask(TicketType.MEMBER_RECHARGE, memberRechargeTicketParam, null, true, false, false);
    }

    /**
     * 打签单小票
     */
    private void signBillOrder() {
        // Sign-bill ticket: it is built like the sale ticket but without its own guards, so it
        // relies on startPrint's checks.
        OrderTicketParam orderTicket = new OrderTicketParam();
        orderTicket.setShopName(WtContext.getInstance().getShopName());
        orderTicket.setCashierName(WtContext.getInstance().getCashierName());
        orderTicket.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        orderTicket.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        orderTicket.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        orderTicket.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));
        orderTicket.setOrderNo(String.valueOf(orderDetailModel.getOrderNo()));
        orderTicket.setSettleDate(orderDetailModel.getCreateTime());
        // A fixed settlement label replaces the OrderComm pay-way lookup, and the signer's name is
        // added.
        orderTicket.setSettleType("签单支付");
        orderTicket.setSignBillPerson(StringUtil.toSafeString(orderDetailModel.getSignBillPerson()));
        List<Commodity> commodities = new ArrayList<>();
        List<OrderDetailDto.OrderCommodity> effectList = OrderDetailFragment.filterOrderDatas(orderDetailModel);
        if (effectList != null) {
            // The commodity lines are built exactly as in offlineOrder, including the mergeCount
            // fallback and the add-on lines.
            RestaurantPrintHandler.mergeWithOrderV2(false, effectList);
            for (OrderDetailDto.OrderCommodity commodityModel : effectList) {
                int count = commodityModel.getMergeCount();
                count = count == 0 ? 1 : count;
                Commodity commodity = new Commodity();
                commodity.setName(commodityModel.getName());
                double countDou = count * commodityModel.getCount();
                if (commodityModel.getType() == 2) {
                    commodity.setCount(StringUtil.keepThreeDecimal(countDou));
                } else {
                    commodity.setCount(StringUtil.keepNoDecimal(countDou));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(commodityModel.getPrice()));
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(countDou, commodityModel.getPrice(), 2)));
                String mutilRemark = CashierCommodityModel.getMutilRemark(commodityModel.getNote(), commodityModel.getTastes());
                if (!TextUtils.isEmpty(mutilRemark)) {
                    commodity.setTaste(mutilRemark);
                }

                Commodity relation = getChargingsCommodity(orderDetailModel, commodityModel);
                commodity.setChargingData(relation);
                commodities.add(commodity);
            }
        }
        orderTicket.setCommodities(commodities);
        orderTicket.setShouldReceiveAmount(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        // The whole total prints as discount, and paid, tendered and change print as zero. A total
        // of 120.00 therefore shows a discount of 120.00 and 0.00 paid.
        orderTicket.setPreferentialAmount(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        orderTicket.setActualReceiveAmount("0.00");
        orderTicket.setRecevieAmount(StringUtil.keepTwoDecimal(0.0));
        orderTicket.setChangeAmount(StringUtil.keepTwoDecimal(0.0));
        // This member block is keyed on a non-empty customer phone rather than memberId, and it
        // prints real point and stored-value balances instead of placeholders.
        if (!TextUtils.isEmpty(orderDetailModel.getCustomerPhone())) {
            orderTicket.setMemberPhone(orderDetailModel.getCustomerPhone());
            orderTicket.setMemberGetPoint(StringUtil.keepNoDecimal(orderDetailModel.getPoint().intValue()));
            orderTicket.setMemberDeductionPoint(StringUtil.keepTwoDecimal(orderDetailModel.getPointDeduction()));
            orderTicket.setMemberPointBalance(StringUtil.keepTwoDecimal(orderDetailModel.getMemberPoint()));
            orderTicket.setMemberStoreValueBalance(StringUtil.keepTwoDecimal(orderDetailModel.getMemberBalance()));
        }

        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        orderTicket.setConfigureParam(configureParm);
        // Printed with the same OFFLINE_ORDER ticket type as a regular sale.
        SerialPrinterHandler.create(printerConfigurations).excutePrintTask(TicketType.OFFLINE_ORDER, orderTicket, null, true, false, false);
    }

    /**
     * Sets the copy count to 1 for the ticket startPrint prints: types 1, 3 (times card) and 4 set
     * the sale count, 2 (member recharge) the recharge count. Any other type leaves the counts unchanged.
     */
    private void setPrintCount(TicketPrintCountModel count) {
        // Reads the stored order, so setOrderDetailModel must run before handlePrint reaches this
        // method.
        int orderType = orderDetailModel.getOrderType();
        // A refund keeps the order type of its sale and prints as a return ticket.
        if (!orderDetailModel.isOrder()) count.setReturnOrderCount(1);
        switch (orderType) {
            // A refund of type 1 therefore has both its return count and its sale count set to 1.
            case 1:
                count.setOfflineOrderCount(1);
                break;
            case 2:
                count.setMemberRechargeCount(1);
                break;
            case 3:
                count.setOfflineOrderCount(1);
                break;
            case 4:
                count.setOfflineOrderCount(1);
                break;
        }
    }

    /******************加料******************/
    public static Commodity getRelationInfoForCommodity(OrderDetailDto.OrderCommodity updateCmy, List<OrderDetailDto.OrderCommodity> list, boolean isHangRefund) {
        // Returns null when the commodity is null, when no charging relations are decoded from its
        // sunId, or when the candidate list is empty.
        if (updateCmy == null) {
            return null;
        }
        List<ChargingRelationItem> relations = CashierCommodityModel.recoveryChargingRelationData(updateCmy.getSunId());
        if (CollectionUtil.isEmpty(relations)) {
            return null;
        }
        if (CollectionUtil.isEmpty(list)) return null;
        // sb collects the add-on names and total sums their amounts across all relations.
        StringBuilder sb = new StringBuilder();
        double total = 0;

        // Each relation scans the list in order and takes the first candidate that matches, then
        // breaks, so one relation adds at most one entry.
        for (int i = 0; i < relations.size(); i++) {
            ChargingRelationItem relation = relations.get(i);
            long relationCmyId = relation.getCommodityId();
            double relationCmyNumber = relation.getCommodityNumber();
            for (OrderDetailDto.OrderCommodity commodityModel : list) {
                // A result of 1 is taken directly and -1 falls back to an id-and-count check; any
                // other value skips that candidate.
                int result = CashierCommodityModel.matchRelationWithLocalId(commodityModel, relation);
                //匹配成功
                if (result == 1) {
                    // isHangRefund is passed through unchanged to getTotalAmount, which decides
                    // the amount each matched line contributes.
                    total = ArithmeticUtils.add(total, OrderDetailDto.getTotalAmount(commodityModel, isHangRefund));
                    if (i > 0) {
                        sb.append("，");
                    }
                    // For example, relations matching ricex1 costing 2.00 and eggx2 costing 3.00
                    // give the name prefix followed by ricex1，eggx2, with a total of 5.00.
                    sb.append(commodityModel.getName()).append("x").append(StringUtil.keepNoDecimal(commodityModel.getCount()));
                    break;
                } else if (result == -1) {
                    //通过商品id和个数匹配加料商品
                    if (relationCmyId == commodityModel.getCommodityId()
                            && relationCmyNumber == commodityModel.getCount()
                            && commodityModel.getCommodityType() == 2) {
                        total = ArithmeticUtils.add(total, OrderDetailDto.getTotalAmount(commodityModel, isHangRefund));
                        if (i > 0) {
                            sb.append("，");
                        }
                        sb.append(commodityModel.getName()).append("x").append(StringUtil.keepNoDecimal(commodityModel.getCount()));
                        break;
                    }
                }
            }
        }

        // A Commodity is returned even when no relation matched, with only the prefix as its name
        // and a total of 0.00.
        Commodity chargingsCommodity = new Commodity();
        chargingsCommodity.setName("加料：" + sb.toString());
        chargingsCommodity.setTotalPrice(StringUtil.keepTwoDecimal(total));
        return chargingsCommodity;
    }


    /**
     * 获取加料小商品
     */
    public static Commodity getChargingsCommodity(OrderDetailDto orderDetailModel, OrderDetailDto.OrderCommodity commodityModel) {
        // Called by all three commodity builders. It decodes the relations from the line's sunId
        // and delegates to getRelationInfoForCommodityV3 with the line's mergeCount, all order
        // lines (not the filtered list) and whether the order status equals 3.
        List<ChargingRelationItem> relations = CashierCommodityModel.recoveryChargingRelationData(commodityModel.getSunId());
        if (!CollectionUtil.isEmpty(relations)) {
            Commodity relation = RestaurantCommonHelper.getRelationInfoForCommodityV3(commodityModel.getMergeCount(), relations, orderDetailModel.getOrderDetails(), orderDetailModel.getStatus() == 3);
            return relation;
        }
        // Without relations the result is null, so the caller's setChargingData receives null for
        // that line.
        return null;
    }
}
