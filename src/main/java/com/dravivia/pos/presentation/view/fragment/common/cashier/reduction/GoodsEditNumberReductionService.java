/*
 * Adds a quantity rule that reads the commodity set through the parent's setCurrentCommodity,
 * which must be called first. Each path calls the callback directly with either CANCEL or PASS.
 */
package com.dravivia.pos.presentation.view.fragment.common.cashier.reduction;

import android.content.Context;

import com.dravivia.pos.domain.model.enums.cashier.ReductionAuthResult;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

/**
 * 改数量校验: 已改价的商品加量时, 新增的数量不沿用改后的价格, 作为原价新行加入(CANCEL);
 * 其他情况直接通过
 */
public class GoodsEditNumberReductionService extends GoodsEditPriceReductionService {

    public void checkGoodsNumber(Context context, double price, double number, int deskCount, ICommonCallback callback) {
        boolean increase = number > currentCommodity.getCommodityNumber();
        // 已改价: 保存过的改价, 或本页刚输入、与当前售价不同的单价; 会员价和促销价不算
        boolean priceEdit = currentCommodity.isPriceEdit() || price != currentCommodity.getCommoditySalesPrice();
        // Example: original 10, the user raises quantity from 2 to 3 at an edited price of 8,
        // which is below 10, so the result is CANCEL. Lowering the quantity always passes.
        if (increase && priceEdit && price < currentCommodity.getCommodityOrignalSalesPrice()) {
            callback.callback(ReductionAuthResult.CANCEL);
            return;
        }
        callback.callback(ReductionAuthResult.PASS);
    }
}
