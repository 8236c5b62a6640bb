/*
 * Reads and writes, through LitePal, the category rows chosen for a kitchen print config,
 * filtering every query by config id and shop id. save skips a category already stored for that
 * pair, and delete removes every matching row. All methods are synchronized on the class, so the
 * check and insert in save do not interleave with other calls here.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.dravivia.pos.data.disk.db.entity.KitchenCommodityCategoryEntity;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 厨房打印方案选中的商品分类
 */
public class KitchenCommodityCategoryDao {

    /**
     * Ids are passed to LitePal as string bind arguments.
     */
    private static final String WHERE = "cfgId = ? and shopId = ?";

    public static synchronized List<KitchenCommodityCategoryEntity> findAll(long cfgId, long shopId) {
        return DataSupport.where(WHERE, String.valueOf(cfgId), String.valueOf(shopId)).find(KitchenCommodityCategoryEntity.class);
    }

    /**
     * Counts matching rows without loading them.
     */
    public static synchronized int findAllSize(long cfgId, long shopId) {
        return DataSupport.where(WHERE, String.valueOf(cfgId), String.valueOf(shopId)).count(KitchenCommodityCategoryEntity.class);
    }

    /**
     * @return 未选中时为null
     */
    public static synchronized KitchenCommodityCategoryEntity query(long cfgId, long shopId, long categoryId) {
        return DataSupport.where(WHERE + " and categoryId = ?", String.valueOf(cfgId), String.valueOf(shopId), String.valueOf(categoryId))
                .findFirst(KitchenCommodityCategoryEntity.class);
    }

    public static synchronized void save(long cfgId, long shopId, long categoryId, String categoryName) {
        // Makes save idempotent: a second call with the same three ids leaves the first row, and
        // its name, unchanged.
        if (query(cfgId, shopId, categoryId) != null) {
            return;
        }
        KitchenCommodityCategoryEntity entity = new KitchenCommodityCategoryEntity();
        entity.setCfgId(cfgId);
        entity.setShopId(shopId);
        entity.setCategoryId(categoryId);
        entity.setCategoryName(categoryName);
        entity.save();
    }

    public static synchronized void delete(long cfgId, long shopId, long categoryId) {
        DataSupport.deleteAll(KitchenCommodityCategoryEntity.class, WHERE + " and categoryId = ?",
                String.valueOf(cfgId), String.valueOf(shopId), String.valueOf(categoryId));
    }
}
