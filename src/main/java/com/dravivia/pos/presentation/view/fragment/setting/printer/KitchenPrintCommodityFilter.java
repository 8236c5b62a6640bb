/*
 * Cuts a kitchen ticket's commodity list down to the items selected for kitchen printing, either
 * by category or by single commodity, for the given owner and shop. onFilter picks the strategy
 * from filterType. Each strategy builds a new list from the selections stored in
 * KitchenCommodityCategoryDao or KitchenCommodityDao and replaces the ticket's commodities with
 * it. Every method except isContainByCommodityId is synchronized on the class, so the filters run
 * one at a time.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityCategoryDao;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.presentation.view.business.common.CommodityCategoryCache;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨房打印商品过滤器
 */
public class KitchenPrintCommodityFilter {

    private static final String TAG = "KitchenPrintFilter";

    /**
     * filterType 0 and any value other than 1 or 2 leave the list untouched. 1 filters by category
     * and 2 filters by single commodity.
     */
    public synchronized static void onFilter(KitchenTicketParam param, long ownerId, long shopId, int filterType) {
        switch (filterType) {
            case 0: {
                Logger.t(TAG).d("该打印配置中打印所有商品，无需过滤");
                //全部商品皆需要打印，无需过滤
                break;
            }
            case 1: {
                Logger.t(TAG).d("该打印配置中使用已选择的商品分类的进行过滤需要打印的商品");
                //按商品分类过滤
                onFilterByCategory(param, ownerId, shopId);
                break;
            }
            case 2: {
                Logger.t(TAG).d("该打印配置中使用已选择的商品的进行过滤需要打印的商品");
                //按（单品）商品过滤
                onFilterByCommodity(param, ownerId, shopId);
                break;
            }
        }
    }

    /**
     * 根据商品分类来过滤要打印的商品
     */
    public synchronized static void onFilterByCategory(KitchenTicketParam param, long ownerId, long shopId) {
        if (param == null) {return;}
        // A null or empty commodity list is left as it is rather than replaced.
        if(CollectionUtil.isEmpty(param.getCommodities())){
            return;
        }
        List<Commodity> commodities = param.getCommodities();
        List<Commodity> mCommodityList = new ArrayList<>();

        List<?> mCategoryModels = KitchenCommodityCategoryDao.findAll(ownerId, shopId);
        Logger.t(TAG).d("通过已选择的商品分类过滤需要打印的商品 mCategoryModels = " + mCategoryModels);
        // With no categories selected, the result is an empty list, so nothing is printed rather
        // than everything.
        if (CollectionUtil.isEmpty(mCategoryModels)) {
            Logger.t(TAG).d("该打印配置中已选择的商品分类为空，全部不打印");
        } else {
            for (Commodity model : commodities) {
                // Null entries are dropped from the result list.
                if (model == null) {
                    continue;
                }
                //是否包含该商品分类
                boolean isContain = isContainByCategoryId(ownerId, shopId, model.getCategoryId());
                Logger.t(TAG).d("通过已选择的商品分类过滤需要打印的商品 " + "商品名称 = " + model.getName() + " " + "商品ID = " + model.getCommodityId() + " " + "商品分类ID = " + model.getCategoryId() + " " + "是否需要打印 = " + isContain);
                if (isContain) {
                    mCommodityList.add(model);
                }
            }
        }
        // Always replaces the list, even with an empty one; kept commodities stay in their
        // original order.
        param.setCommodities(mCommodityList);
    }

    /**
     * 是否包含
     *
     * @param commodityCategoryId 商品分类ID
     */
    private synchronized static boolean isContainByCategoryId(long ownerId, long shopId, long commodityCategoryId) {
        Logger.t(TAG).d("通过已选择的商品分类过滤需要打印的商品 categroyId = " + commodityCategoryId);
        // A zero owner or shop id makes every commodity fail the match, so category filtering then
        // prints nothing.
        if (ownerId == 0 || shopId == 0) {
            return false;
        }
        // A commodity matches if its parent category is selected, or otherwise if its own category
        // is selected. For example, with parent category 10 selected, a commodity in child
        // category 11 is printed even when 11 itself is not selected.
        Long mPreCate = CommodityCategoryCache.getInstance().queryParentId(commodityCategoryId);//获取存储的商品上一个分类ID
        Logger.t(TAG).d("通过已选择的商品分类过滤需要打印的商品 parentId = " + mPreCate);
        if (mPreCate == null) {
            return KitchenCommodityCategoryDao.query(ownerId, shopId, commodityCategoryId) != null;
        } else {
            if (KitchenCommodityCategoryDao.query(ownerId, shopId, mPreCate) != null) {
                return true;
            }
        }
        return KitchenCommodityCategoryDao.query(ownerId, shopId, commodityCategoryId) != null;
    }

    /**
     * 根据商品来过滤要打印的商品
     */
    public synchronized static void onFilterByCommodity(KitchenTicketParam param, long ownerId, long shopId) {
        if (param == null) {return;}
        if(CollectionUtil.isEmpty(param.getCommodities())){
            return;
        }
        List<Commodity> commodities = param.getCommodities();
        List<Commodity> mCommodityList = new ArrayList<>();

        // Only the count is loaded up front; each commodity is then checked with its own query.
        int count = KitchenCommodityDao.queryAllCount(ownerId, shopId);
        Logger.t(TAG).d("通过已选择的商品过滤需要打印的商品的数量 ### count = " + count);
        // No selected commodities empties the list, so the ticket prints no items.
        if (count == 0) {
            Logger.t(TAG).d("该打印配置中已选择的商品数量为0，全部不打印");
        } else {
            for (Commodity commodity : commodities) {
                if (commodity == null) {
                    continue;
                }
                boolean isContain = isContainByCommodityId(ownerId, shopId, commodity.getCommodityId());
                Logger.t(TAG).d("通过已选择的商品过滤需要打印的商品 " + "商品名称 = " + commodity.getName() + " " + "商品ID = " + commodity.getCommodityId() + " " + "商品一级分类ID = " + commodity.getCategoryId() + " " + "是否需要打印 = " + isContain);
                if (isContain) {
                    mCommodityList.add(commodity);
                }
            }
        }
        param.setCommodities(mCommodityList);
    }

    /**
     * 是否包含
     *
     * @param commodityId 商品ID
     */
    private static boolean isContainByCommodityId(long ownerId, long shopId, long commodityId) {
        return KitchenCommodityDao.query(ownerId, shopId, commodityId) != null;
    }
}
