package com.dravivia.pos.main.helper.cashier;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;

/** Amounts of the lines of a cart. */
public class CashierCommodityListHelper {

    /**
     * The sale amount of a line that stands for {@code mergeCount} equal lines: sale price ×
     * quantity × mergeCount, rounded to cents. E.g. 12.5 × 3 × 2 = 75.00.
     */
    public static double onCaculateCommoditySaleTotalAmount(int mergeCount, CashierCommodityModel model) {
        double lineAmount = ArithmeticUtils.mul(model.getCommoditySalesPrice(), model.getCommodityNumber(), 2);
        return ArithmeticUtils.mul(lineAmount, mergeCount, 2);
    }
}
