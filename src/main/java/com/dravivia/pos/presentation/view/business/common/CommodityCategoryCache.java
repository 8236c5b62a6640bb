/*
 * Synchronized singleton holding the shop's first-level categories, each with its child list. The
 * setter and getters copy the outer lists, so callers never hold the cache's own list, but the
 * category objects themselves are shared.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品分类树的缓存 (一级分类及其二级分类)，由 CategoryQueryHandler 查询后更新
 */
public class CommodityCategoryCache {

    private static final CommodityCategoryCache INSTANCE = new CommodityCategoryCache();

    private List<CommodityCategoryModel> first = new ArrayList<>();

    public static CommodityCategoryCache getInstance() {
        return INSTANCE;
    }

    synchronized void setCategoryTree(List<CommodityCategoryModel> tree) {
        // A null tree is stored as an empty list.
        first = tree == null ? new ArrayList<>() : new ArrayList<>(tree);
    }

    public synchronized List<CommodityCategoryModel> getFirst() {
        return new ArrayList<>(first);
    }

    /**
     * @return 一级分类 parentId 的二级分类
     */
    public synchronized List<CommodityCategoryModel> getSecond(long parentId) {
        for (CommodityCategoryModel model : first) {
            // Returns a copy of the first matching parent's children; an unknown parent, or one
            // without children, gives an empty list rather than null.
            if (model.getId() == parentId && model.getChildList() != null) {
                return new ArrayList<>(model.getChildList());
            }
        }
        return new ArrayList<>();
    }

    /**
     * @return 二级分类的上级分类ID；一级分类或未知分类为null
     */
    public synchronized Long queryParentId(long categoryId) {
        // Only the second level is searched, so a first-level id returns null just as an unknown
        // id does.
        for (CommodityCategoryModel model : first) {
            if (model.getChildList() == null) {
                continue;
            }
            for (CommodityCategoryModel child : model.getChildList()) {
                if (child.getId() == categoryId) {
                    return model.getId();
                }
            }
        }
        return null;
    }
}
