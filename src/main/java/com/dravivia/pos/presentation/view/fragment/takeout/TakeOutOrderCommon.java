/*
 * Maps take-out order status codes to the actions allowed (print, refund), to status text and
 * colour, and maps the payment code to a label. It also derives the goods discount and the
 * countdown text shown on order rows. All methods are static and share no state.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;

import java.util.Locale;

/**
 * 外卖订单的状态与金额. 状态: 2 待接单, 3 超时, 4 已拒单, 5 已接单, 6 退款中, 7 退款成功, 8 退款失败, 10 待自提
 */
public class TakeOutOrderCommon {

    /** 接单后 (含自提待提货与退款各状态) 才能打印 */
    public static boolean isCanPrint(int status) {
        // Statuses 2, 3 and 4, and any code not listed, return false.
        return status == 5 || status == 6 || status == 7 || status == 8 || status == 10;
    }

    /** 已接单或待自提的订单可以退款; 原路退款失败的订单可以改为现金退款 */
    public static boolean isCanRefund(int status, Boolean refundFail) {
        // Boolean.TRUE.equals treats a null refundFail as false, so only an explicit true unlocks
        // refund for a status other than 5 or 10, e.g. status 8.
        return status == 5 || status == 10 || Boolean.TRUE.equals(refundFail);
    }

    /** 退款单: 退款状态且带原订单号 */
    public static boolean isRefundOrder(int status, String originalOrderNo) {
        return (status == 6 || status == 7 || status == 8) && !TextUtils.isEmpty(originalOrderNo);
    }

    public static String getOrderStatus(Context context, int status) {
        switch (status) {
            case 2:
                return context.getString(R.string.cashier_text_take_order_status_wait_receipt);
            case 3:
                return context.getString(R.string.cashier_text_take_order_status_order_over_time);
            case 4:
                return context.getString(R.string.cashier_text_take_order_status_order_refuse);
            case 5:
                return context.getString(R.string.cashier_text_take_order_status_order_receipted);
            case 6:
                return context.getString(R.string.cashier_text_take_order_status_order_refunding);
            case 7:
                return context.getString(R.string.cashier_text_take_order_status_order_refund_success);
            case 8:
                return context.getString(R.string.cashier_text_take_order_status_order_refund_fail);
            case 10:
                return context.getString(R.string.cashier_text_take_order_status_order_wait_delivery);
            default:
                // Codes outside the listed set, such as 1 or 9, give null, so callers must cope
                // with a missing label.
                return null;
        }
    }

    /** 待处理的 (待接单, 待自提) 为橙色, 退款相关为红色, 关闭的 (超时, 拒单) 为灰色, 其余为正文色 */
    public static int getOrderStatusTextColor(Context context, int status) {
        int color;
        if (status == 2 || status == 10) {
            color = R.color.takeout_status_pending;
        } else if (status == 6 || status == 7 || status == 8) {
            color = R.color.takeout_status_refund;
        } else if (status == 3 || status == 4) {
            color = R.color.takeout_status_closed;
        } else {
            color = R.color.takeout_status_normal;
        }
        // The branch picks a colour resource id, resolved to a colour int here; status 5 and any
        // unknown code take the normal colour.
        return ContextCompat.getColor(context, color);
    }

    /** 小程序的支付方式: 1 微信支付, 2 支付宝, 3 储值支付 */
    public static String getTakeOutPayWay(Context context, Integer paySoft) {
        // A null code and any code outside 1 to 3 both give an empty string, so a printed ticket
        // shows a blank pay way, not null.
        if (paySoft == null) {
            return "";
        }
        switch (paySoft) {
            case 1:
                return context.getString(R.string.cashier_text_take_order_pay_way_wechat);
            case 2:
                return context.getString(R.string.order_pay_way_alipay);
            case 3:
                return context.getString(R.string.cashier_text_take_order_pay_way_stored_value);
            default:
                return "";
        }
    }

    /** 商品优惠: 商品原价合计 + 配送费 - 订单金额, 不小于 0. 如 2x8.00 + 3.00 - 17.00 = 2.00 */
    public static double computeGoodsDiscountAmount(TakeOutOrderDetailModel model) {
        double goods = 0;
        if (model.getTakeOutFoodOrderCommodityInfoVOS() != null) {
            for (TakeOutOrderDetailModel.TakeOutCommodityVOS vos : model.getTakeOutFoodOrderCommodityInfoVOS()) {
                // A null count or price counts as 0, so such a line adds nothing to the goods
                // total.
                goods = ArithmeticUtils.add(goods, ArithmeticUtils.mul(vos.getCount() == null ? 0 : vos.getCount(), vos.getPrice() == null ? 0 : vos.getPrice(), 2));
            }
        }
        // The clamp hides a negative result: 1x10.00 + 0 delivery - 12.00 would be -2.00 and
        // becomes 0.
        return Math.max(0, ArithmeticUtils.sub(ArithmeticUtils.add(goods, model.getSendAmount()), model.getTotalPrice()));
    }

    /** 倒计时文字: 文字加剩余的分秒, 如 "接单(04:59)" */
    public static String getOrderTimerStr(String text, long millisUntilFinished) {
        // Negative time is clamped to zero and milliseconds are truncated: 299999 ms gives 299 s,
        // shown as "04:59"; -500 ms gives "00:00". Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, millisUntilFinished) / 1000;
        return String.format(Locale.US, "%s(%02d:%02d)", text, seconds / 60, seconds % 60);
    }
}
