/*
 * Built only through create, which sums each line's (original - sale) × quantity over the given
 * goods and records the authorizing user.
 */
package com.dravivia.pos.presentation.view.fragment.common.cashier.reduction;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 打开商品编辑时单据的优惠情况: 已有的优惠总额和授权人
 */
public class ReductionAmountService implements Serializable {

    private double reductionAmount;
    private String authUser;

    public static ReductionAmountService create(List<CashierCommodityModel> goods, String authUser) {
        ReductionAmountService service = new ReductionAmountService();
        service.authUser = authUser;
        // A null goods list leaves the total at 0.
        if (goods != null) {
            for (CashierCommodityModel model : goods) {
                // A line sold above its original price lowers the total: for example, original 10,
                // sale 12 and quantity 2 subtract 4.
                double unit = model.getCommodityOrignalSalesPrice() - model.getCommoditySalesPrice();
                service.reductionAmount += ArithmeticUtils.mul(unit, model.getCommodityNumber(), 2);
            }
        }
        return service;
    }
}
