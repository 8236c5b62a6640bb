/*
 * Builds the CashierSettleMakeOrderParam that creates an offline order from a MakeOrderDataParam.
 * Shop, device and cashier ids come from WtContext, and the creation time is the current time.
 * Amounts are copied field by field. The member comes from the order data or from MemberCache,
 * depending on the order type. Each commodity becomes a Detail with its sales amount computed.
 * Every method is static and nothing is kept between calls.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.MakeOrderDataParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心: 由结算数据生成线下订单参数
 */
public class SettleCenterBase {

    /**
     * 结算页面的订单类型转换为服务端订单类型: 收银和次卡消费 1, 会员充值 2, 购买次卡 3
     */
    static int toServerOrderType(int orderType) {
        // Any type other than 4 and 6 maps to 1, including both returns, member refund and
        // times-card consumption; for example 7 gives 1.
        if (orderType == OrderType.TYPE_HUYUANCHONGZHI) {
            return 2;
        } else if (orderType == OrderType.TYPE_goumaicika) {
            return 3;
        }
        return 1;
    }

    public static CashierSettleMakeOrderParam createMakeOrderParam(MakeOrderDataParam data) {
        WtContext context = WtContext.getInstance();
        CashierSettleMakeOrderParam param = new CashierSettleMakeOrderParam();
        param.setHqId(context.getTotalShopId());
        param.setShopId(context.getShopId());
        param.setUserId(context.getCashierId());
        param.setMacNo(context.getDeviceNo());
        // Formatted with TimeUtils' default pattern.
        param.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        param.setOrderType(toServerOrderType(data.getOrderType()));
        // The pay way is derived from the settle type by BaseSettleFragment.
        param.setPayWay(BaseSettleFragment.getPayWay(data.getSettleType()));
        param.setBankName(data.getBankName());

        // Mapping: original total to totalPrice, amount due to paidAmount, amount handed over to
        // collection, change to changes, moling to wipeZero.
        param.setTotalPrice(data.getOrderOrignalTotalAmount());
        param.setPaidAmount(data.getShouldReceivedAmount());
        param.setCollection(data.getActualReceivedAmount());
        param.setChanges(data.getZhaolingAmount());
        param.setDiscount(data.getDiscountAmount());
        param.setPriceReduce(data.getReduceAmount());
        param.setWipeZero(data.getMolingAmount());
        param.setGivenBalance(data.getMemberRechargeGiveAmount());

        // A recharge or a times-card purchase is for the member it was opened with; any other order
        // belongs to the member logged in at the cashier, with the points used.
        boolean forOpenedMember = data.isMemberRecharge() || data.getOrderType() == OrderType.TYPE_goumaicika;
        // For a recharge or card purchase without a member in the data, and for other orders with
        // nobody logged in, member is null and no member fields are set.
        MemberInfoModel member = forOpenedMember ? data.getMemberInfoModel()
                : MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getMemberInfo() : null;
        if (member != null) {
            param.setMemberId(member.getId());
            param.setCustomerPhone(member.getPhone());
            // Point deduction is sent only on the logged-in member path; recharges and card
            // purchases never carry it.
            if (!forOpenedMember) {
                param.setPointDeductionAmount(MemberCache.getInstance().getDeductionPointAmount());
            }
        }

        // The coupon id and amount are set only when a coupon model is present.
        if (data.getCouponModel() != null) {
            param.setCouponId(data.getCouponModel().getCouponId());
            param.setCouponAmount(data.getCouponDiscountAmount());
        }

        SettleModel settleModel = data.getSettleModel();
        if (settleModel != null) {
            // Desk and waiter are each optional and are checked separately.
            if (settleModel.getDeskModel() != null) {
                param.setTableId(settleModel.getDeskModel().getId());
            }
            if (settleModel.getWaiterModel() != null) {
                param.setSalesmanId(settleModel.getWaiterModel().getId());
                param.setSalesman(settleModel.getWaiterModel().getName());
            }
        }
        param.setAiImgs(data.aiImgs);
        // A null commodity list gives an empty detail list, never null.
        param.setOrderDetails(convert(data.getOrderDetails()));
        return param;
    }

    private static List<CashierSettleMakeOrderParam.Detail> convert(List<CashierCommodityModel> models) {
        List<CashierSettleMakeOrderParam.Detail> details = new ArrayList<>();
        if (models == null) {
            return details;
        }
        for (CashierCommodityModel model : models) {
            CashierSettleMakeOrderParam.Detail detail = new CashierSettleMakeOrderParam.Detail();
            // No-code commodities are sent without a commodity id; the others convert their id
            // through SafeUtil.toLong.
            detail.commodityId = model.isNoCode() ? null : SafeUtil.toLong(model.getCommodityId());
            detail.name = model.getCommodityName();
            detail.barcode = model.getBarCode();
            detail.specification = model.getCommoditySpecifications();
            detail.unit = model.getCommodityUnit();
            detail.type = model.getCommodityType();
            detail.commodityType = model.getCommodityExtraType();
            detail.count = model.getCommodityNumber();
            detail.originalPrice = model.getCommodityOrignalSalesPrice();
            detail.price = model.getCommoditySalesPrice();
            // Sales price times quantity with 2 as the scale argument; for example 3.5 times 3
            // gives 10.5.
            detail.salesAmount = ArithmeticUtils.mul(model.getCommoditySalesPrice(), model.getCommodityNumber(), 2);
            detail.memberPrice = model.getMemberPrice();
            detail.note = model.getReMark();
            detail.tastes = joinTastes(model.getTastes());
            detail.addMaterialId = model.getAddMaterialId();
            detail.sunId = model.getChargingRaltionInfo();
            detail.salesmanId = model.getSalesmanId();
            detail.salesman = model.getSalesman();
            detail.timesCardId = model.getTimesCardId();
            details.add(detail);
        }
        return details;
    }

    /**
     * Joins ids with commas and no trailing comma, for example [3, 7, 12] gives "3,7,12"; a null
     * or empty list gives null rather than an empty string.
     */
    private static String joinTastes(List<Long> tastes) {
        if (tastes == null || tastes.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Long id : tastes) {
            // The separator depends on the builder's length, so only the first id has none before
            // it.
            builder.append(builder.length() == 0 ? "" : ",").append(id);
        }
        return builder.toString();
    }
}
