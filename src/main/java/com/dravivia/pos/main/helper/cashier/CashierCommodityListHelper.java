package com.dravivia.pos.main.helper.cashier;

import android.content.Context;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.QueryCommodityResult;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Total of the lines: type 1 at the original price (before discounts), type 2 at the sale
     * price (after member, activity and edited prices).
     */
    public static BigDecimal onCaculateTotalAmount(int type, List<CashierCommodityModel> models) {
        BigDecimal total = BigDecimal.ZERO;
        if (models == null) {
            return total;
        }
        for (CashierCommodityModel model : models) {
            double price = type == 1 ? model.getCommodityOrignalSalesPrice() : model.getCommoditySalesPrice();
            total = total.add(BigDecimal.valueOf(ArithmeticUtils.mul(price, model.getCommodityNumber(), 2)));
        }
        return total;
    }

    /** Number of goods in the lines: a weighed line (type 2) counts once, others by quantity. */
    public static double getCommodityAndWeightListNumber(List<CashierCommodityModel> models) {
        double number = 0;
        if (models == null) {
            return number;
        }
        for (CashierCommodityModel model : models) {
            number += model.getCommodityType() == 2 ? 1 : model.getCommodityNumber();
        }
        return number;
    }

    /**
     * A copy of the goods enters the cart (the goods grid keeps its own item), with at least
     * quantity 1 (weighed lines keep their weight).
     */
    public static void addCommodityToList(Context context, CashierCommodityModel model, ICommonCallback<CashierCommodityModel> callback) {
        CashierCommodityModel line = model.clone();
        if (line.getCommodityNumber() <= 0) {
            line.setCommodityNumber(1);
        }
        callback.callback(line);
    }

    /** The lines of one commodity id. */
    public static QueryCommodityResult findCommodityById(List<CashierCommodityModel> models, String commodityId) {
        List<CashierCommodityModel> found = new ArrayList<>();
        if (models != null) {
            for (CashierCommodityModel model : models) {
                if (SafeUtil.toLong(model.getCommodityId()) == SafeUtil.toLong(commodityId)) {
                    found.add(model);
                }
            }
        }
        QueryCommodityResult result = new QueryCommodityResult();
        result.setCount(found.size());
        result.setCommodities(found);
        return result;
    }
}
