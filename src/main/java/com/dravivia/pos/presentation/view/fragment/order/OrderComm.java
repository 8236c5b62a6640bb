/*
 * Static helpers that turn order codes into display text and refund rules. The status, type,
 * pay-way and refund-way labels all come from string resources. canRefund decides which orders may
 * be refunded. convert rebuilds a sign-bill detail as an OrderDetailDto by way of a Gson JSON
 * tree. No state is kept apart from one shared Gson instance.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.OrderDetailModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;

import java.util.List;

/**
 * 订单公共: 订单状态、类型、支付方式、退款方式的文字, 能否退款, 订单详情的两种形式转换
 *
 * 支付方式: 0 签单(挂账), 1 现金, 2 手机支付, 3 微信, 4 支付宝, 5 储值, 6 刷卡, 7 签单, 8 微信刷脸.
 * 订单类型: 1 收银, 2 会员充值(退单为会员余额退款), 3 购买次卡, 4 / 11 签单, 7 次卡消费, 8 自助收银.
 */
public class OrderComm {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * WeChat face pay (8) is not counted as phone pay, so it never gets a channel suffix.
     */
    public static boolean isPhonePay(int payWay) {
        return payWay == 2 || payWay == 3 || payWay == 4;
    }

    public static boolean isStorePay(int payWay) {
        return payWay == 5;
    }

    /**
     * @param isRefund 是否是退款单
     * @param isPay    "1" 已支付
     */
    public static String getOrderStatus(Context context, boolean isRefund, String isPay) {
        // A refund wins over the paid flag. isPay must equal "1" exactly, so null or any other
        // string reads as unpaid.
        if (isRefund) {
            return context.getString(R.string.order_status_refund);
        }
        return context.getString("1".equals(isPay) ? R.string.order_status_paid : R.string.order_status_unpaid);
    }

    public static String getOrderType(Context context, int orderType, boolean isOrder) {
        // isOrder only changes the text for types 1 and 2. The other known types read the same for
        // sales and refunds, and unknown types fall back to the "other" text.
        switch (orderType) {
            case 1:
                return context.getString(isOrder ? R.string.order_type_cashier : R.string.order_type_cashier_refund);
            case 2:
                return context.getString(isOrder ? R.string.cashier_text_order_hint_12 : R.string.order_type_member_refund);
            case 3:
                return context.getString(R.string.order_type_times_card_purchase);
            case 4:
            case 11:
                return context.getString(R.string.cashier_text_order_hint_13);
            case 7:
                return context.getString(R.string.order_type_times_card_consume);
            case 8:
                return context.getString(R.string.order_info_text_order_type_auto_cashier);
            default:
                return context.getString(R.string.order_type_other);
        }
    }

    /**
     * Unknown codes give an empty string, which the three-argument overload uses to skip the
     * channel suffix.
     */
    public static String getPayWay(Context context, int payWay) {
        switch (payWay) {
            case 0:
            case 7:
                return context.getString(R.string.order_pay_way_sign_bill);
            case 1:
                return context.getString(R.string.cashier_text_pay_way_cash);
            case 2:
                return context.getString(R.string.cashier_text_pay_way_phone);
            case 3:
                return context.getString(R.string.order_pay_way_wechat);
            case 4:
                return context.getString(R.string.order_pay_way_alipay);
            case 5:
                return context.getString(R.string.cashier_text_pay_way_store_value);
            case 6:
                return context.getString(R.string.cashier_text_pay_way_card);
            case 8:
                return context.getString(R.string.order_pay_way_wx_face);
            default:
                return "";
        }
    }

    /**
     * 手机支付时带上实际的支付渠道(paySoft 同支付方式编号, 如 3 微信), 如 "手机支付(微信)"
     */
    public static String getPayWay(Context context, int payWay, Integer paySoft) {
        // Example: payWay 2 with paySoft 3 gives the phone-pay label followed by the WeChat label
        // in brackets. payWay 3 with paySoft 3, or a paySoft with no label such as 99, gives the
        // plain label.
        String text = getPayWay(context, payWay);
        if (isPhonePay(payWay) && paySoft != null && paySoft != payWay && !TextUtils.isEmpty(getPayWay(context, paySoft))) {
            return text + "(" + getPayWay(context, paySoft) + ")";
        }
        return text;
    }

    /**
     * 退款方式: 空或 0 为现金退款, 1 / 2 为微信 / 支付宝原路退回, 其他为支付方式编号
     */
    public static String getReturnType(Context context, String refundType) {
        // In this method 1 and 2 are refund channels, not pay-way codes. Other numbers go through
        // getPayWay, so "5" gives stored value. Text that is not a number is returned unchanged,
        // so "abc" comes back as "abc".
        if (TextUtils.isEmpty(refundType) || "0".equals(refundType.trim())) {
            return context.getString(R.string.cashier_text_pay_way_cash);
        }
        if ("1".equals(refundType)) {
            return context.getString(R.string.order_pay_way_wechat);
        }
        if ("2".equals(refundType)) {
            return context.getString(R.string.order_pay_way_alipay);
        }
        try {
            return getPayWay(context, Integer.parseInt(refundType.trim()));
        } catch (NumberFormatException e) {
            return refundType;
        }
    }

    /**
     * 只有收银、次卡消费和自助收银的正单可以退款; 充值、购买次卡、签单和退款单不能
     */
    public static boolean canRefund(int orderType, boolean isOrder) {
        return isOrder && (orderType == 1 || orderType == 7 || orderType == 8);
    }

    /**
     * 签单订单的详情(orderBase + orderDetails + 收银员)转为订单详情
     */
    public static OrderDetailDto convert(OrderDetailModel model) {
        // Returns null when the model, its detail or the order base is missing.
        if (model == null || model.getOrderDetail() == null || model.getOrderDetail().getOrderBase() == null) {
            return null;
        }
        // The order base's fields become top-level properties. orderDetails and createName are
        // then added, replacing any properties with the same names, and Gson maps all of them onto
        // OrderDetailDto by field name.
        JsonObject json = GSON.toJsonTree(model.getOrderDetail().getOrderBase()).getAsJsonObject();
        json.add("orderDetails", GSON.toJsonTree(model.getOrderDetail().getOrderDetails()));
        json.addProperty("createName", model.getUsername());
        return GSON.fromJson(json, OrderDetailDto.class);
    }

    /**
     * 商品优惠金额 = (原价 - 售价) × 数量, 如 (10 - 8) × 3 = 6
     */
    public static void setCommodityDisscountAmount(CashierCommodityModel model) {
        // Updates the given model in place and returns nothing.
        CommodifyBillCommonHandler.updateCommodityDisscountAmount(model);
    }

    /**
     * 商品总数量, 如 1 + 2.5 = "3.5"; 整数不带小数
     */
    public static String getCommodityNumber(List<CashierCommodityModel> models) {
        // A null list counts as 0.
        double count = 0;
        if (models != null) {
            for (CashierCommodityModel model : models) {
                count = ArithmeticUtils.add(count, model.getCommodityNumber());
            }
        }
        // Whole totals lose their decimals, and others keep three places for weighed goods, such
        // as 0.125.
        return count == Math.floor(count) ? StringUtil.keepNoDecimal(count) : StringUtil.keepThreeDecimal(count);
    }
}
