/*
 * Sets an item's selling price from the member login state and totals a bill with BigDecimal, so
 * sums of decimal prices do not drift. Callers get the payable total as a double, and the item
 * count and original-price text through Any holders.
 */
package com.dravivia.ai.self.cashier.common;

import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.MemberCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 账单价格: 会员登录时有会员价的商品按会员价卖, 否则按原售价; 合计与金额文本
 */
public class PriceTool {

    public static void updateSalePrice(CashierCommodityModel goods) {
        // The member price is used only when a member is logged in and that price is positive; a
        // zero member price falls back to the original price.
        if (MemberCache.getInstance().isLogin() && goods.getMemberPrice() > 0) {
            goods.setCommoditySalesPrice(goods.getMemberPrice());
        } else {
            goods.setCommoditySalesPrice(goods.getCommodityOrignalSalesPrice());
        }
    }

    /**
     * 应付合计 (售价 x 数量); count 收到件数合计, originTotalPrice 收到原价合计的金额文本
     */
    public static double calculateTotalToDouble(List<CashierCommodityModel> goods, Any count, Any originTotalPrice) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal origin = BigDecimal.ZERO;
        double number = 0;
        for (CashierCommodityModel item : goods) {
            // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1
            // rather than its binary expansion.
            BigDecimal itemCount = BigDecimal.valueOf(item.count);
            total = total.add(BigDecimal.valueOf(item.getCommoditySalesPrice()).multiply(itemCount));
            origin = origin.add(BigDecimal.valueOf(item.getCommodityOrignalSalesPrice()).multiply(itemCount));
            number += item.count;
        }
        // An empty list sets the count to 0.0 and the origin text to "0.00".
        count.value = number;
        originTotalPrice.value = formatYuan(origin.doubleValue());
        // Only the returned total is rounded, half up to two places: 3 items at 1.335 give 4.005,
        // which is returned as 4.01.
        return total.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 两位小数的金额文本, 如 3.5 为 "3.50" */
    public static String formatYuan(double amount) {
        // toPlainString keeps large or tiny amounts out of exponent form.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
