/*
 * Holds what a cart-line edit check needs: the current commodity, the industry mode and the bill's
 * reduction summary, all injected through setters. checkAftergoodsPriceModify reports its verdict
 * through the callback rather than a return value, and subclasses reuse the same fields for their
 * own checks.
 */
package com.dravivia.pos.presentation.view.fragment.common.cashier.reduction;

import android.content.Context;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.enums.cashier.ReductionAuthResult;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;

/**
 * 改价校验: 新单价不得低于商品的最低售价
 */
public class GoodsEditPriceReductionService {

    protected IndustryMode industryMode;
    protected CashierCommodityModel currentCommodity;
    protected ReductionAmountService reductionAmountService;

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    public void setCurrentCommodity(CashierCommodityModel currentCommodity) {
        this.currentCommodity = currentCommodity;
    }

    public void setReductionAmountService(ReductionAmountService reductionAmountService) {
        this.reductionAmountService = reductionAmountService;
    }

    public void checkAftergoodsPriceModify(Context context, double price, double count, int deskCount, ICommonCallback callback) {
        Double minimum = currentCommodity.getMinimumPrice();
        // A null minimum or one of zero or less means there is no floor. For example, with a
        // minimum of 5.00, 4.99 is refused and 5.00 passes.
        if (minimum != null && minimum > 0 && price < minimum) {
            ToastCommom.ToastShow(context, "单价不能低于最低售价 " + StringUtil.keepTwoDecimal(minimum));
            // A refused price gives the callback null instead of a ReductionAuthResult, after the
            // toast has been shown.
            callback.callback(null);
            return;
        }
        callback.callback(ReductionAuthResult.PASS);
    }
}
