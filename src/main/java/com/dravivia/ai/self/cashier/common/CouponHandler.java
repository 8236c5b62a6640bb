package com.dravivia.ai.self.cashier.common;

import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CouponMatchResult;
import com.dravivia.pos.domain.model.model.cashier.CouponModel;

import java.util.List;

/**
 * 会员礼券匹配: 账单金额达到门槛的券可用, 抵扣不超过账单金额
 */
public class CouponHandler {

    /** The usable coupon that takes the most off the bill; null when none is usable. */
    public static CouponMatchResult matchBestCoupon(List<CouponModel> coupons, List<CashierCommodityModel> goods) {
        CouponMatchResult best = null;
        if (coupons == null) {
            return null;
        }
        for (CouponModel coupon : coupons) {
            CouponMatchResult result = match(coupon, goods);
            if (result != null && (best == null || result.getDiscountAmount() > best.getDiscountAmount())) {
                best = result;
            }
        }
        return best;
    }

    /** The coupon applied to the bill; null when the bill is under its threshold. */
    public static CouponMatchResult match(CouponModel coupon, List<CashierCommodityModel> goods) {
        double total = PriceTool.calculateTotalToDouble(goods, Any.build(), Any.build());
        if (coupon == null || total <= 0 || total < coupon.getFullAmount()) {
            return null;
        }
        return new CouponMatchResult(coupon, Math.min(coupon.getDiscountAmount(), total));
    }
}
