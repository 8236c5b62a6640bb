/*
 * Builds the parameter objects for the receipt printed after a cashier settlement and after a
 * return, and hands them to a new SerialPrinterHandler print task. The settlement path turns the
 * settled order lines into Commodity rows with counts, prices, add-ons and remarks, then computes
 * the amount fields. It fills in member data when a member is logged in. It can also build
 * price-label parameters from the selected label template and attach a kitchen ticket built from
 * the original cart lines. The return path builds a similar list from the refund counts and
 * prices. Shop, cashier, advert and template settings come from shared singletons.
 */
package com.dravivia.pos.presentation.view.fragment.settle.basic;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.TicketPrintExtraData;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.domain.model.model.setting.PriceLabelPrintGood;
import com.dravivia.pos.domain.model.model.supplier.SupplierModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.business.supplier.SupplierHelper;
import com.dravivia.pos.presentation.view.fragment.order.OrderComm;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantPrintHandler;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.PriceLabelTemplateCacheHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.ReturnOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小票打印控制帮助类(管理)
 */

public class TicketPrintHelper {

    /**
     * Lazily created single instance shared by every caller of get; it holds only the application
     * context.
     */
    private static TicketPrintHelper instance = null;
    private Context mContext;

    private TicketPrintHelper(Context context) {
        // Keeps the application context rather than the caller's context, so the shared instance
        // does not hold on to an Activity or Fragment after it is gone.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used to build the instance; contexts passed on later calls
     * are ignored.
     */
    public static TicketPrintHelper get(Context context) {
        if (instance == null) {
            synchronized (TicketPrintHelper.class) {
                if (instance == null) {
                    instance = new TicketPrintHelper(context);
                }
            }
        }
        return instance;
    }

    //收银结算打印小票开关是否开启
    public static boolean isPrintTicket() {
        // Reads the stored cashier-settlement receipt switch, which defaults to false when it was
        // never saved. The same value is passed to the print task, so changing the default changes
        // what both methods print.
        return (boolean) SPGlobalUtils.get("TICKET_PRINT_CASHIER_SETTLE", false);
    }

    //收银结算成功 打印小票
    public void settleSuccessPrintTicket(final boolean printLabelRequested,
                                         final SettlePayType settleType,
                                         final CashierSettleOrderModel orderInfo,
                                         final List<CashierCommodityModel> originalOrderDetails,
                                         String signBillPerson) {

        if (!isPrintTicket()) {
            Logger.d("收银结算打印小票开关已关闭，不打印小票");
        }

        OrderTicketParam orderTicketParam = new OrderTicketParam();

        orderTicketParam.setShopName(WtContext.getInstance().getShopName());
        orderTicketParam.setCashierName(WtContext.getInstance().getCashierName());

        orderTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        orderTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        orderTicketParam.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        orderTicketParam.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));

        orderTicketParam.setOrderNo(String.valueOf(orderInfo.getOrderNo()));
        orderTicketParam.setOtherField(orderInfo.getOtherField());
        orderTicketParam.setSettleDate(orderInfo.getCreateTime());

        // Set only for cash payment; it is passed to the print task together with the receipt
        // switch.
        boolean isTypeCash = false; //是否是收银结算--[现金支付]付款方式

        // Payment type becomes a fixed label on the ticket. A SettlePayType that is not listed
        // here leaves the settle type unset. Only sign-bill payment also records the signing
        // person.
        if (settleType == SettlePayType.TYPE_STORED_VALUE) { //储值支付
            orderTicketParam.setSettleType("储值支付");
        } else if (settleType == SettlePayType.TYPE_PHONE) { //手机支付
            orderTicketParam.setSettleType("手机支付");
        } else if (settleType == SettlePayType.TYPE_CARD) { //刷卡支付--信用卡
            orderTicketParam.setSettleType("刷卡支付");
        } else if (settleType == SettlePayType.TYPE_WX_FACE_PAY) {//微信刷脸支付
            orderTicketParam.setSettleType("微信刷脸支付");
        } else if (settleType == SettlePayType.TYPE_CASH) { //现金支付
            isTypeCash = true;
            orderTicketParam.setSettleType("现金支付");
        } else if (settleType == SettlePayType.TYPE_SIGN_BILL) { //签单支付
            orderTicketParam.setSettleType("签单支付");
            orderTicketParam.setSignBillPerson(StringUtil.toSafeString(signBillPerson));
        }

        // The desk number is printed only when both the area name and the desk name are non-empty,
        // joined without a separator; area "A" and desk "3" give "A3". The kitchen ticket below
        // copies this value, so this step must run first.
        if (TextUtils.isEmpty(orderInfo.getAreaName()) || TextUtils.isEmpty(orderInfo.getDeskName())) {
            orderTicketParam.setDeskNumber(null);
        } else {
            //餐厅模式桌台号
            orderTicketParam.setDeskNumber(orderInfo.getAreaName() + orderInfo.getDeskName());
            //目前只支持不区分堂吃和打包
            orderTicketParam.setDinnerType(0);
        }
        //取餐号、流水凭证号
        orderTicketParam.setNumber(orderInfo.getNumber());

        List<Commodity> commodityList = new ArrayList<>();

        List<CashierSettleOrderModel.CommodityDetail> orderDetail;
        // Sign-bill orders read their lines from the credit detail list, and every other payment
        // type reads from the offline detail list. The same choice decides which lines the labels
        // are built from.
        if (settleType == SettlePayType.TYPE_SIGN_BILL) {
            orderDetail = orderInfo.getOrderCreditDetail();
        } else {
            orderDetail = orderInfo.getOrderOfflineDetail();
        }

        if (orderDetail != null) {
            List<CashierSettleOrderModel.CommodityDetail> commodityDetails = new ArrayList<>();
            for (CashierSettleOrderModel.CommodityDetail detail : orderDetail) {
                //排除类型6、7的明细
                if (detail.getType() != 6 && detail.getType() != 7 && detail.getCommodityType() == 1) {
                    commodityDetails.add(detail);
                }
            }

            // Merges the filtered lines in place before they are printed. The merged entries carry
            // a mergeCount that scales each row's quantity.
            RestaurantPrintHandler.mergeWithOrder(false, commodityDetails);

            for (CashierSettleOrderModel.CommodityDetail orderCommodity : commodityDetails) {
                int mergeCount = orderCommodity.getMergeCount();
                // A mergeCount of 0 means the line was not merged, so it counts as a single copy.
                if (mergeCount == 0) {
                    mergeCount = 1;
                }

                Commodity commodity = new Commodity();
                commodity.setName(orderCommodity.getName());

                // Quantity is the per-line count times the merge count; mergeCount 2 with count
                // 1.5 gives 3.0. Type 2 (weighed) keeps three decimals, so it prints "3.000".
                // Other types are formatted with no decimals.
                double count = mergeCount * orderCommodity.getCount();
                if (orderCommodity.getType() == 2) { //称重
                    commodity.setCount(StringUtil.keepThreeDecimal(count));
                } else {
                    commodity.setCount(StringUtil.keepNoDecimal(count));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(orderCommodity.getPrice()));
                // Line total is count times unit price, rounded to 2 places by ArithmeticUtils;
                // count 3 at price 2.5 gives "7.50".
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(count, orderCommodity.getPrice(), 2)));

                //餐厅模式-菜品 - 增加加料和餐盒数据
                String chargingData = RestaurantCommonHelper.getRelationInfoForCommodityV2(mergeCount
                        , CashierCommodityModel.recoveryChargingRelationData(orderCommodity.getSunId())
                        , orderDetail
                        , false);
                // The add-on text is looked up against the full orderDetail list, not the filtered
                // one, and scaled by mergeCount.
                commodity.setChargingData(chargingData);

                //备注和口味需要合并显示，口味加备注
                String allRemark = CashierCommodityModel.getMutilRemark(orderCommodity.getNote(), orderCommodity.getTastes());   //口味备注
                // Note and tastes are combined into one remark. The taste field stays unset when
                // the combined text is empty.
                if (!TextUtils.isEmpty(allRemark)) {
                    commodity.setTaste(allRemark);
                }

                commodityList.add(commodity);
            }
        }

        orderTicketParam.setCommodities(commodityList);

        // For sign-bill orders the whole total is shown as discount and nothing as actually
        // received. For other orders the discount is total minus paid; total 100 and paid 85 give
        // a discount of "15.00" and an actual amount of "85.00".
        if (settleType == SettlePayType.TYPE_SIGN_BILL) {
            orderTicketParam.setShouldReceiveAmount(StringUtil.keepTwoDecimal(orderInfo.getTotalPrice()));
            orderTicketParam.setPreferentialAmount(StringUtil.keepTwoDecimal(orderInfo.getTotalPrice()));
            orderTicketParam.setActualReceiveAmount("0.00");
        } else {
            orderTicketParam.setShouldReceiveAmount(StringUtil.keepTwoDecimal(orderInfo.getTotalPrice()));
            orderTicketParam.setPreferentialAmount(StringUtil.keepTwoDecimal(ArithmeticUtils.sub(orderInfo.getTotalPrice(), orderInfo.getPaidAmount())));
            orderTicketParam.setActualReceiveAmount(StringUtil.keepTwoDecimal(orderInfo.getPaidAmount()));
        }

        //实收--和找零
        orderTicketParam.setRecevieAmount(StringUtil.keepTwoDecimal(orderInfo.getCollection()));
        // The amount tendered and the change come straight from the order and are not derived from
        // the totals above.
        orderTicketParam.setChangeAmount(StringUtil.keepTwoDecimal(orderInfo.getChanges()));


        //会员数据设置
        if (MemberCache.getInstance().isLogin()) {
            orderTicketParam.setMemberPhone(MemberCache.getInstance().getMemberPhone());
            orderTicketParam.setMemberGetPoint(MemberCache.getInstance().getPointGet());
            orderTicketParam.setMemberDeductionPoint(StringUtil.keepTwoDecimal(MemberCache.getInstance().getDeductionPointValue()));
            orderTicketParam.setMemberPointBalance(MemberCache.getInstance().getSurpplusPoint());
            orderTicketParam.setMemberStoreValueBalance(StringUtil.keepTwoDecimal(MemberCache.getInstance().getBalance()));
        }

        //小票配置参数
        TicketConfigureParm configureParm = new TicketConfigureParm();
        // The current template configuration is converted into config items carried by the ticket
        // parameter.
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        orderTicketParam.setConfigureParam(configureParm);

        // 处理标签数据
        List<LabelParam> labelParams = new ArrayList<>();
        //标签打印  --- 默认开关关闭
        boolean isPrintLabel = (boolean) SPGlobalUtils.get("LABEL_PRINT_CASHIER_SETTLE", false);

        Logger.d("收银结算成功  ### 打印标签开关状态 isPrintLabel = " + isPrintLabel);
        // Labels are built only when the label switch is on and the chosen detail list is
        // non-empty. They come from the unmerged lines, so each original line gets its own label.
        if (isPrintLabel && !CollectionUtil.isEmpty(orderDetail)) {

            //标签数据组装
            Map<String, CashierCommodityModel> originalGoodsMap = new HashMap<>();
            if (!CollectionUtil.isEmpty(originalOrderDetails)) {
                String addMaterialId;
                for (CashierCommodityModel model : originalOrderDetails) {
                    addMaterialId = model.getAddMaterialId();
                    // Indexes the original cart lines by addMaterialId. The first line with a
                    // given id wins, and later duplicates are ignored.
                    if (!originalGoodsMap.containsKey(addMaterialId)) {
                        originalGoodsMap.put(addMaterialId, model);
                    }
                }
            }

            List<CashierSettleOrderModel.CommodityDetail> commodityDetails = new ArrayList<>();
            for (CashierSettleOrderModel.CommodityDetail detail : orderDetail) {
                if (detail.getCommodityType() == 1) {
                    commodityDetails.add(detail);
                }
            }

            // Without a selected template the label list stays empty, but the label flag is still
            // set on the handler below.
            CustPriceLabelModel template = PriceLabelTemplateCacheHelper.getInstance().getSelectTemplate(mContext);
            Logger.d("收银结算成功  ### 打印标签模板 template = " + template);
            if (template != null) {
                CommodityParam commodityParam;
                CashierCommodityModel cashierCommodityModel;
                int label_print_count; //标签打印数量
                SupplierModel supplierModel;

                LabelParam labelParam;

                Commodity chargingData;
                for (CashierSettleOrderModel.CommodityDetail item : commodityDetails) {

                    cashierCommodityModel = originalGoodsMap.get(item.getAddMaterialId());

                    // When no original cart line matches, the label is built with commodity type
                    // 1. Supplier, original sale price, number card and add-on name are then left
                    // unset.
                    commodityParam = PriceLabelPrintGood.convert(item, cashierCommodityModel != null ? cashierCommodityModel.getCommodityType() : 1);

                    if (cashierCommodityModel != null) {
                        supplierModel = SupplierHelper.getInstance().queryById(cashierCommodityModel.getSupplierId());
                        commodityParam.setSupplier(supplierModel == null ? "" : StringUtil.toSafeString(supplierModel.getSupplierName()));
                        commodityParam.setSellPrice(StringUtil.keepTwoDecimal(cashierCommodityModel.getCommodityOrignalSalesPrice()));
                        commodityParam.setNumberCard(orderInfo.getNumber());
                        // This overload returns a Commodity rather than text; only its name is
                        // used as the label's add-on text, or an empty string when it is null.
                        chargingData = RestaurantCommonHelper.getRelationInfoForCommodityV2(1
                                , CashierCommodityModel.recoveryChargingRelationData(item.getSunId())
                                , orderDetail
                                , false
                                , false);
                        commodityParam.setCharging(chargingData == null ? "" : chargingData.getName());
                    }

                    labelParam = LabelParam.make(commodityParam, template.getLabelData(), template.getLabelWidth(), template.getLabelHeight(),
                            template.getLabelInterval(), template.isPrintAttrTitle(), template.getDirection(),
                            template.isTaiBanDevice(), template.getPrinterDpi(), template.getPaperType());

                    // 标签打印数量--称重固定一张
                    label_print_count = cashierCommodityModel == null ? 1 : cashierCommodityModel.getCommodityType() == 2 ? 1 : (int) cashierCommodityModel.getCommodityNumber();

                    labelParam.setPrintCount(label_print_count);

                    Logger.d("标签打印商品信息 ### labelParam = " + labelParam);
                    labelParams.add(labelParam);
                }
            }
        }

        //有原始商品信息时才组装后厨的数据
        if (!CollectionUtil.isEmpty(originalOrderDetails)) {
            DeskMakeOrderTicketParam deskMakeOrderTicketParam = new DeskMakeOrderTicketParam();
            deskMakeOrderTicketParam.setShopName(WtContext.getInstance().getShopName());
            deskMakeOrderTicketParam.setCashierName(WtContext.getInstance().getCashierName());
            //页头页尾广告
            deskMakeOrderTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
            deskMakeOrderTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
            //单号、桌台号、流水凭证号
            deskMakeOrderTicketParam.setOrderNo(String.valueOf(orderInfo.getOrderNo()));
            deskMakeOrderTicketParam.setSettleDate(orderInfo.getCreateTime());
            // Reuses the desk number and number already worked out for the receipt, so both
            // tickets show the same values.
            deskMakeOrderTicketParam.setDeskNumber(orderTicketParam.getDeskNumber());
            deskMakeOrderTicketParam.setCardNumber(orderTicketParam.getNumber());
            deskMakeOrderTicketParam.setType(6);  //推拉单类型
            //餐厅模式推拉单规则--后再加不变
            deskMakeOrderTicketParam.setNeedPrint(true);
            //堂吃打包
            deskMakeOrderTicketParam.setDinnerType(0);

            List<CashierCommodityModel> cashierCommodities = new ArrayList<>();
            for (CashierCommodityModel model : originalOrderDetails) {
                //内部商品
                if (model.getCommodityExtraType() == 1 && model.getUpdateType() == 1) {
                    cashierCommodities.add(model);
                }
            }
            //餐厅模式-菜品合并
            RestaurantPrintHandler.mergeWithGood(cashierCommodities);

            // When no line passes the filter, no kitchen ticket is attached even though the
            // original list was non-empty.
            if (!CollectionUtil.isEmpty(cashierCommodities)) {
                for (CashierCommodityModel model : cashierCommodities) {
                    //餐厅模式--推拉类单设置加料加菜相关数据 --推拉单商品组装
                    model.setRelationInfoForKitchen(RestaurantCommonHelper.getRelationInfoForKitchen(model, originalOrderDetails));
                    model.setRelationInfoCommodity(RestaurantCommonHelper.getRelationInfoForCommodity(model, originalOrderDetails));
                }

                deskMakeOrderTicketParam.setCommodities(CashierCommodityModel.convert(cashierCommodities));
                TicketConfigureParm ticketConfigureParm = new TicketConfigureParm();
                ticketConfigureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
                deskMakeOrderTicketParam.setConfigureParam(ticketConfigureParm);
                orderTicketParam.setKitchenOrderTicketParam(deskMakeOrderTicketParam);
            }
        } else {
            Logger.d("收银结算成功 ### 不作后厨小票处理 ### ");
            Logger.d("收银结算成功 ### 不作后厨小票处理 ### param.getDeskNumber() = " + orderTicketParam.getDeskNumber());
            if (CollectionUtil.isEmpty(originalOrderDetails)) {
                Logger.d("收银结算成功 ### 不作后厨小票处理 ### 原始商品信息为空" + (originalOrderDetails == null ? 0 : originalOrderDetails.size()));
            } else {
                Logger.d("收银结算成功 ### 不作后厨小票处理 ### mOriginalOrderDetails.size = " + originalOrderDetails.size());
            }
        }

        // A new handler is created for each print job. The label flag depends only on the switch,
        // not on whether any labels were built.
        SerialPrinterHandler handler = SerialPrinterHandler.create();
        if (isPrintLabel) {
            handler.setNeedPrintLabel();
        }
        // Passes the receipt switch, the cash flag, and a third flag that is true only for cash
        // payment while the receipt switch is off.
        handler.excutePrintTask(TicketType.OFFLINE_ORDER, orderTicketParam, labelParams, isPrintTicket(), isTypeCash, isTypeCash && !isPrintTicket());
    }

    //退货结算成功 打印小票
    public void returnGoodsMakeOrderSuccessPrintTicket( final boolean isPrintLabel,
                                                        final SettlePayType settleType,
                                                        final CashierSettleOrderModel orderInfo,
                                                        final TicketPrintExtraData retunExtraData){
        // Uses print mode 1, the normal cashier mode, so the receipt switch is applied to this
        // print.
        returnGoodsMakeOrderSuccessPrintTicket(isPrintLabel, settleType, orderInfo, retunExtraData, 1);
    }

    public void returnGoodsMakeOrderSuccessPrintTicket( final boolean isPrintLabel,
                                                        final SettlePayType settleType,
                                                        final CashierSettleOrderModel orderInfo,
                                                        final TicketPrintExtraData retunExtraData,
                                                        int printMode){ //打印类型：1、收银正常
        // Only mode 1 consults the receipt switch.
        if (printMode == 1 && !isPrintTicket()) {
            Logger.d("退货结算打印小票开关已关闭，不打印小票");
        }

        ReturnOrderTicketParam returnOrderTicketParam = new ReturnOrderTicketParam();
        returnOrderTicketParam.setShopName(WtContext.getInstance().getShopName());
        returnOrderTicketParam.setCashierName(WtContext.getInstance().getCashierName());

        returnOrderTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        returnOrderTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());

        returnOrderTicketParam.setOrderNo(String.valueOf(orderInfo.getOrderNo()));
        returnOrderTicketParam.setSettleDate(orderInfo.getCreateTime());
        // The return-type text is resolved by OrderComm from the order's refund type, using the
        // application context.
        returnOrderTicketParam.setReturnType(OrderComm.getReturnType(mContext, orderInfo.getRefundType()));

        //商品信息
        List<Commodity> commodityList = new ArrayList<>();

        List<CashierSettleOrderModel.CommodityDetail> orderDetail;
        if (settleType == SettlePayType.TYPE_SIGN_BILL) {
            orderDetail = orderInfo.getOrderCreditDetail();
        } else {
            orderDetail = orderInfo.getOrderOfflineDetail();
        }

        if (orderDetail != null) {

            List<CashierSettleOrderModel.CommodityDetail> commodityDetails = new ArrayList<>();
            for (CashierSettleOrderModel.CommodityDetail detail : orderDetail) {
                if (detail.getCommodityType() == 1) {
                    commodityDetails.add(detail);
                }
            }
            // Merges in return mode (true), unlike the settlement path, which passes false.
            RestaurantPrintHandler.mergeWithOrder(true, commodityDetails);

            for (CashierSettleOrderModel.CommodityDetail orderCommodity : commodityDetails) {
                int mergeCount = orderCommodity.getMergeCount();
                if (mergeCount == 0) {
                    mergeCount = 1;
                }

                Commodity commodity = new Commodity();
                commodity.setName(orderCommodity.getName());
                // The printed quantity is the refund count, not the sold count, converted through
                // SafeUtil and scaled by mergeCount; refund count "2" with mergeCount 3 gives 6.0.
                double returnCount = SafeUtil.toDouble(orderCommodity.getRefundCount()) * mergeCount;
                if (orderCommodity.getType() == 2) { //称重
                    commodity.setCount(StringUtil.keepThreeDecimal(returnCount));
                } else {
                    commodity.setCount(StringUtil.keepNoDecimal(returnCount));
                }
                commodity.setPrice(StringUtil.keepTwoDecimal(orderCommodity.getRefundPrice()));
                // Line total is refund count times refund price, computed from their string forms
                // and rounded to 2 places; 6.0 at 1.5 gives "9.00".
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(String.valueOf(returnCount), String.valueOf(orderCommodity.getRefundPrice()), 2)));

                //餐厅模式-菜品 - 增加加料和餐盒数据
                String chargingData = RestaurantCommonHelper.getRelationInfoForCommodityV2(mergeCount
                        , CashierCommodityModel.recoveryChargingRelationData(orderCommodity.getSunId())
                        , orderDetail
                        , true);
                commodity.setChargingData(chargingData);

                //备注和口味需要合并显示，口味加备注
                String allRemark = CashierCommodityModel.getMutilRemark(orderCommodity.getNote(), orderCommodity.getTastes());   //口味备注
                if (!TextUtils.isEmpty(allRemark)) {
                    commodity.setTaste(allRemark);
                }

                commodityList.add(commodity);
            }
        }

        returnOrderTicketParam.setCommodities(commodityList);

        //退款金额
        returnOrderTicketParam.setBackAmount(StringUtil.keepTwoDecimal(orderInfo.getRefundAmount()));

        //外卖时 加入配送费文案
        if (retunExtraData != null && retunExtraData.getSendAmount() != null) {
            returnOrderTicketParam.setSendAmount(StringUtil.keepTwoDecimal(retunExtraData.getSendAmount()));
            returnOrderTicketParam.setTakeOutOrder(true);
        }

        //小票配置参数--退货小票
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        returnOrderTicketParam.setConfigureParam(configureParm);

        // For mode 1 the print flag follows the receipt switch. For any other mode the print flag
        // is always true and both remaining flags are false. No label list is passed for returns.
        SerialPrinterHandler.create().excutePrintTask(TicketType.RETURN_ORDER, returnOrderTicketParam, null, printMode == 1 ? isPrintTicket() : true, printMode == 1, printMode == 1 && !isPrintTicket());
    }
}
