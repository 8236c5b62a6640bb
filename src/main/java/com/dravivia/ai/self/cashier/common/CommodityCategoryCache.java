/*
 * Keeps one shared instance for the whole process with two lists. One is a public final commodity
 * list that other code fills and reads directly. The other is a category list that
 * setMultiCategory replaces as a whole.
 */
package com.dravivia.ai.self.cashier.common;

import com.dravivia.ai.self.cashier.model.CommodityCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树与默认加入账单的商品 (设置里按条码指定) 的内存缓存
 */
public class CommodityCategoryCache {
    private static final CommodityCategoryCache INSTANCE = new CommodityCategoryCache();
    public final List<CashierCommodityModel> morenAddList = new ArrayList<>();
    private List<CommodityCategoryModel> multiCategory = new ArrayList<>();

    public static CommodityCategoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the caller's list object itself, so later edits the caller makes to it show through
     * here. A null argument is kept as given.
     */
    public void setMultiCategory(List<CommodityCategoryModel> categories) {
        this.multiCategory = categories;
    }
}
