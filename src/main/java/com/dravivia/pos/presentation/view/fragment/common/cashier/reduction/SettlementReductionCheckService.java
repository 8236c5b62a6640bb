/*
 * Checks whether a settlement reduction stays within two cashier limits read from WtContext: a
 * fixed cap on the amount, and a lowest discount rate applied to the goods total. Callers set the
 * goods list and industry mode before calling checkReductionAmount. It stops at the first limit
 * that is exceeded, shows a toast naming that limit and returns false.
 */
package com.dravivia.pos.presentation.view.fragment.common.cashier.reduction;

import android.content.Context;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;

import java.util.List;

/**
 * 结算减免(减免 + 抹零)是否在收银员的权限内: 减免金额上限, 和最低折扣(如 80 表示最多打八折)
 */
public class SettlementReductionCheckService {

    /**
     * Lines whose sales price times quantity makes the base for the rate limit. While this is null
     * the base is 0.
     */
    private List<CashierCommodityModel> createOrderGoods;
    private IndustryMode industryMode;

    public void setCreateOrderGoods(List<CashierCommodityModel> createOrderGoods) {
        this.createOrderGoods = createOrderGoods;
    }

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    /**
     * Amounts of 0 or less pass at once. A cap of 0 or less turns the amount limit off, and a rate
     * outside 0 to 100 turns the rate limit off. Example: with a cap of 50, a reduction of 60
     * shows "50.00" and returns false before the rate is read.
     */
    public boolean checkReductionAmount(Context context, double reductionAmount) {
        if (reductionAmount <= 0) {
            return true;
        }
        WtContext wtContext = WtContext.getInstance();
        double maxAmount = wtContext.getCashierCanDiscountAmount();
        if (maxAmount > 0 && reductionAmount > maxAmount) {
            ToastCommom.ToastShow(context, context.getString(R.string.cashier_settle_reduce_over_limit, StringUtil.keepTwoDecimal(maxAmount)));
            return false;
        }
        double minRate = wtContext.getCashierCanDiscount();
        if (minRate > 0 && minRate < 100) {
            // e.g. goods of 100 with a lowest rate of 80 allow at most 20 off.
            double maxByRate = ArithmeticUtils.sub(goodsAmount(), ArithmeticUtils.mul(goodsAmount(), minRate / 100d, 2), 2);
            if (reductionAmount > maxByRate) {
                ToastCommom.ToastShow(context, context.getString(R.string.cashier_settle_reduce_over_limit, StringUtil.keepTwoDecimal(maxByRate)));
                return false;
            }
        }
        return true;
    }

    /**
     * Sums price × quantity over the current goods list. Each line is multiplied to two decimals
     * before it is added, so the total is the sum of rounded line amounts.
     */
    private double goodsAmount() {
        double total = 0;
        if (createOrderGoods != null) {
            for (CashierCommodityModel goods : createOrderGoods) {
                // A restaurant line that has been returned no longer counts.
                if (industryMode == IndustryMode.MODE_RESTAURANT && goods.isWaitReturn()) {
                    continue;
                }
                total = ArithmeticUtils.add(total, ArithmeticUtils.mul(goods.getCommoditySalesPrice(), goods.getCommodityNumber(), 2));
            }
        }
        return total;
    }
}
