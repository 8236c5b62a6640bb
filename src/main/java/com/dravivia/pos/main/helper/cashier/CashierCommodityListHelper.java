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

    /** The sale amount of one line: sale price × quantity, rounded to cents. */
    public static double onCaculateCommoditySaleTotalAmount(CashierCommodityModel model) {
        return onCaculateCommoditySaleTotalAmount(1, model);
    }

    /** The refund amount of one line: refund price × quantity, rounded to cents. E.g. 10.00 × 2 = 20.00. */
    public static double onCaculateCommodityRefundTotalAmount(CashierCommodityModel model) {
        return ArithmeticUtils.mul(model.getRefundPrice(), model.getCommodityNumber(), 2);
    }
}
