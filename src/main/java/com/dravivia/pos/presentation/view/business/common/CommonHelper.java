/*
 * Shared arithmetic for restaurant order lines.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;

/**
 * 餐饮清单的共用计算
 */
public class CommonHelper {

    /** 已结账的菜: 优惠金额 = (原价 - 结账时的折后单价) × 数量 */
    public static void setRestaurantCheckOutCommodityDisscountAmount(CashierCommodityModel model) {
        // For example, original 12.00, discounted 9.50 and quantity 3 give (12.00 − 9.50) × 3 =
        // 7.50.
        double unit = ArithmeticUtils.sub(model.getCommodityOrignalSalesPrice(), model.getDiscountAfterPrice());
        model.setDisscountAmount(ArithmeticUtils.mul(unit, model.getCommodityNumber(), 2));
    }
}
