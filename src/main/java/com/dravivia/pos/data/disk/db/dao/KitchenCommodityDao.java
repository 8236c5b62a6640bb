/*
 * Stores and reads, through LitePal, the goods attached to a kitchen ticket print configuration.
 * It converts between the KitchenTicketPrintGoodModel objects callers use and
 * KitchenTicketPrintGoodEntity rows. Lookups and single deletes find a row by cfgId, shopId and
 * commodityId, while update finds it by the row id that convert2Model copies into the model. Saves
 * and updates stamp updateTime with the current clock, and queryAll orders by that stamp, so
 * recently written goods come first. Every public method is static synchronized on the class, so
 * calls from different threads run one at a time.
 */
package com.dravivia.pos.data.disk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.data.disk.db.entity.KitchenTicketPrintGoodEntity;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;
import com.dravivia.pos.main.utils.ExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 厨房打印 - 商品(本地数据库相关操作封装)
 */
public class KitchenCommodityDao {

    private static final String TAG = "KitchenCommodityDao";

    /**
     * 保存商品
     *
     * @param model
     */
    public static synchronized boolean sava(KitchenTicketPrintGoodModel model) {
        if (model == null) {
            return false;
        }

        // convert drops the model's id and stamps the current time. save() therefore inserts a new
        // row, and nothing here checks whether the same cfgId, shopId and commodityId is already
        // stored.
        KitchenTicketPrintGoodEntity entity = convert(model);
        if (entity == null) {
            Logger.t(TAG).d("保存商品失败 ### param = " + model);
            return false;
        }

        return entity.save();
    }

    /**
     * 保存商品
     *
     * @param models
     */
    public static synchronized void sava(List<KitchenTicketPrintGoodModel> models) {
        // Null or empty input returns silently. Null elements are skipped during conversion, and
        // the rest are written together by saveAll, whose outcome is not reported back.
        if (CollectionUtil.isEmpty(models)) {
            return;
        }

        List<KitchenTicketPrintGoodEntity> entities = convert(models);
        if (CollectionUtil.isEmpty(entities)) {
            return;
        }

        DataSupport.saveAll(entities);
    }

    /**
     * 删除商品
     *
     * @param model
     */
    public static synchronized void delete(KitchenTicketPrintGoodModel model) {
        Logger.t(TAG).d("删除商品操作 ### param = " + model);

        if (model == null) {
            Logger.t(TAG).d("删除商品操作失败");
            return;
        }

        // Removes every row matching all three ids, so repeated saves of the same good are all
        // deleted together. Each id is passed as a string for its placeholder.
        DataSupport.deleteAll(KitchenTicketPrintGoodEntity.class, "cfgId = ? and shopId = ? and commodityId = ?", String.valueOf(model.getCfgId()), String.valueOf(model.getShopId()), String.valueOf(model.getCommodityId()));
    }

    /**
     * 删除商品
     *
     * @param models
     */
    public static synchronized void delete(List<KitchenTicketPrintGoodModel> models) {
        Logger.t(TAG).d("删除商品操作 ### params = " + models);

        if (CollectionUtil.isEmpty(models)) {
            return;
        }

        // Each element goes through the single-model delete, so a null element is logged and
        // skipped, and one delete statement runs per model.
        for (KitchenTicketPrintGoodModel model : models) {
            delete(model);
        }
    }

    /**
     * 根据打印ID删除
     *
     * @param cfgId
     */
    public static synchronized void deleteByCfgId(long cfgId) {
        Logger.t(TAG).d("删除商品操作 ### cfgId = " + cfgId);

        // Zero counts as no configuration and deletes nothing; any other value, negative included,
        // reaches the delete.
        if (cfgId == 0) {
            return;
        }

        DataSupport.deleteAll(KitchenTicketPrintGoodEntity.class, "cfgId = ?", String.valueOf(cfgId));
    }

    /**
     * Removes goods whose cfgId is not in cfgIdList. A null or empty list returns early and
     * deletes nothing, rather than clearing the table. Any exception is logged and swallowed, and
     * the cursor is closed in finally on every path.
     */
    public static synchronized void deleteNotContainCfgIds(List<Long> cfgIdList) {
        //根据cfgid删除不存在于cfgIdList
        Cursor cursor = null;
        try {
            Logger.t(TAG).d("删除商品操作 ### 清理脏数据 ###  cfgIds = " + cfgIdList);
            if (cfgIdList == null || cfgIdList.size() == 0) {
                return;
            }
            StringBuilder where = new StringBuilder();
            for (int i = 0; i < cfgIdList.size(); i++) {
                where.append(String.valueOf(cfgIdList));
                if (i < cfgIdList.size() - 1) {
                    where.append(",");
                }
            }
            // The list's string form is bracketed and comma-separated, and stripping the brackets
            // leaves a bare value list for NOT IN. For example, [3, 5] becomes 3, 5.
            String sql = "select * from kitchenticketprintgoodentity where cfgid not in (" + where.toString().replace("[","").replace("]","") + ");";
            Logger.t(TAG).d("删除商品操作 ### 清理脏数据 ###  sql = " + sql);
            cursor = DataSupport.findBySQL(sql);
            if (cursor != null && cursor.getCount() > 0) {
                // All matching rows are copied into maps before anything is deleted. The loop then
                // deletes by each row's cfgid value, so rows sharing one cfgId repeat the same
                // delete, and the later ones remove nothing.
                List<HashMap<String, Object>> dirtyRecordList = cursorToArrList(cursor);
                if (!CollectionUtil.isEmpty(dirtyRecordList)) {
                    for (HashMap<String, Object> map : dirtyRecordList) {
                        Logger.t(TAG).d("删除商品操作 ### 清理脏数据 ###  map = " + map);
                        Logger.t(TAG).d("删除商品操作 ### 清理脏数据 ###  cfgId = " + map.get("cfgid"));
                        if (map != null) {
                            // Deletes every row of that configuration, not only the row in hand.
                            DataSupport.deleteAll(KitchenTicketPrintGoodEntity.class, "cfgId = ?", String.valueOf(map.get("cfgid")));
                        }
                    }
                }
            }else{
                Logger.t(TAG).d("删除商品操作 ### 清理脏数据 ### 没有可清理的数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionUtil.printExceptionMessage(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the cursor from its current position to the end, building one map per row keyed by
     * column name. Every value is read with getString, so numeric columns come back as text. The
     * cursor is left at its end and is not closed here.
     */
    public synchronized static ArrayList<HashMap<String, Object>> cursorToArrList(Cursor cursor) {
        ArrayList<HashMap<String, Object>> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, Object> item = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                item.put(cursor.getColumnName(i), cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(i))));
            }
            results.add(item);
        }
        return results;
    }

    /**
     * 更新商品，不更新状态，只更新：商品名称，商品条码，商品分类ID，商品分类名称，商品规格，修改时间
     *
     * @param model
     */
    public static synchronized void update(KitchenTicketPrintGoodModel model) {
        Logger.t(TAG).d("更新商品操作 ### param = " + model);

        if (model == null) {
            return;
        }

        // Only these six columns are written, so cfgId, shopId and commodityId keep their stored
        // values. The row is chosen by model.getId(), which has to be the id copied from a stored
        // entity, as query and queryAll provide.
        ContentValues values = new ContentValues();
        values.put("commodityName", model.getCommodityName());
        values.put("barcode", model.getBarcode());
        values.put("categoryId", model.getCategoryId());
        values.put("categoryName", model.getCategoryName());
        values.put("specification", model.getSpecification());
        values.put("updateTime", System.currentTimeMillis());

        DataSupport.update(KitchenTicketPrintGoodEntity.class, values, model.getId());
    }

    /**
     * 查询商品
     *
     * @param cfgId
     * @param shopId
     * @param commodityId
     * @return
     */
    public static synchronized KitchenTicketPrintGoodModel query(long cfgId, long shopId, long commodityId) {
        Logger.t(TAG).d("查询商品操作 ### cfgId = " + cfgId + " cfgId = " + cfgId + " commodityId = " + commodityId);

        // An id of zero or less returns null without touching the database, the same result as no
        // match.
        if (cfgId <= 0 || shopId <= 0 || commodityId <= 0) {
            Logger.t(TAG).d("查询商品操作失败");
            return null;
        }
        // findFirst yields a single row even when several share this key.
        KitchenTicketPrintGoodEntity entity = DataSupport.where("cfgId = ? and shopId = ? and commodityId = ?", String.valueOf(cfgId), String.valueOf(shopId), String.valueOf(commodityId)).findFirst(KitchenTicketPrintGoodEntity.class);
        Logger.t(TAG).d("查询商品结果 ###　entity = " + entity);

        if (entity == null) {
            return null;
        }

        return convert2Model(entity);
    }

    /**
     * 查询商品
     *
     * @param cfgId 厨房打印ID
     * @param shopId 店铺ID
     * @param page  页码
     * @param size  每页数量
     * @return
     */
    public static synchronized PageModel<KitchenTicketPrintGoodModel> queryAll(long cfgId, long shopId, int page, int size) {
        Logger.t(TAG).d("查询商品操作 ### cfgId = " + cfgId + " shopId = " + shopId + " page = " + page + " size = " + size);

        // A size of zero is rejected because the page count divides by it. Pages count from 1:
        // page 1 gives offset 0, and page 3 with size 10 gives offset 20.
        if (cfgId <= 0 || shopId <= 0 || size == 0) {
            Logger.t(TAG).d("查询商品操作失败");
            return null;
        }

        List<KitchenTicketPrintGoodModel> contents = new ArrayList<>();
        // The count runs first, so a configuration with no goods skips the page query. total
        // covers all matching rows, not only this page.
        int total = DataSupport.where("cfgId = ? and shopId = ?", String.valueOf(cfgId), String.valueOf(shopId)).count(KitchenTicketPrintGoodEntity.class);
        if (total > 0) {
            List<KitchenTicketPrintGoodEntity> entities = DataSupport
                    .where("cfgId = ? and shopId = ?", String.valueOf(cfgId), String.valueOf(shopId))
                    .order("updateTime desc")
                    .limit(size)
                    .offset((page - 1) * size)
                    .find(KitchenTicketPrintGoodEntity.class);
            if (!CollectionUtil.isEmpty(entities)) {
                // convert2Model returns null for an empty list, so contents is replaced only when
                // entities is non-empty; otherwise the result carries an empty list.
                contents = convert2Model(entities);
            }
        }

        PageModel<KitchenTicketPrintGoodModel> result = new PageModel<>();
        result.setPageNum(page);
        // Rounds up: total 25 with size 10 gives 2 + 1 = 3 pages, and total 0 gives 0.
        result.setPages((total / size) + (total % size > 0 ? 1 : 0));
        // Holds the number of items actually returned rather than the requested size; for example,
        // 5 on page 3 of 25 with size 10.
        result.setPageSize(contents.size());
        result.setTotal(total);
        result.setContent(contents);
        // content and list receive the same list instance.
        result.setList(contents);
        Logger.t(TAG).d("查询商品结果 ###　result = " + result);

        return result;
    }

    /**
     * 查询商品数量
     *
     * @param cfgId 厨房打印ID
     * @param shopId 店铺ID
     * @return
     */
    public static synchronized int queryAllCount(long cfgId, long shopId) {
        Logger.t(TAG).d("查询商品数量操作 ### cfgId = " + cfgId + " shopId = " + shopId);

        // Non-positive ids return 0 without querying.
        if (cfgId <= 0 || shopId <= 0) {
            Logger.t(TAG).d("查询商品数量操作");
            return 0;
        }

        int count = DataSupport.where("cfgId = ? and shopId = ?", String.valueOf(cfgId), String.valueOf(shopId)).count(KitchenTicketPrintGoodEntity.class);
        Logger.t(TAG).d("查询商品数量操作 ### count = " + count);

        return count;
    }

    /**
     * Does not copy the model's id, and always sets updateTime to the current time.
     */
    private static KitchenTicketPrintGoodEntity convert(KitchenTicketPrintGoodModel model) {
        if (model == null) {
            return null;
        }

        KitchenTicketPrintGoodEntity entity = new KitchenTicketPrintGoodEntity();
        entity.setCfgId(model.getCfgId());
        entity.setShopId(model.getShopId());
        entity.setCommodityId(model.getCommodityId());
        entity.setCommodityName(model.getCommodityName());
        entity.setBarcode(model.getBarcode());
        entity.setCategoryId(model.getCategoryId());
        entity.setCategoryName(model.getCategoryName());
        entity.setSpecification(model.getSpecification());
        entity.setUpdateTime(System.currentTimeMillis());

        return entity;
    }

    /**
     * Returns null for empty input, and an empty list if every element was null; the caller checks
     * both.
     */
    private static List<KitchenTicketPrintGoodEntity> convert(List<KitchenTicketPrintGoodModel> models) {
        if (CollectionUtil.isEmpty(models)) {
            return null;
        }

        List<KitchenTicketPrintGoodEntity> entities = new ArrayList<>();
        for (KitchenTicketPrintGoodModel model : models) {
            KitchenTicketPrintGoodEntity entity = convert(model);
            if (entity != null) {
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Copies the stored id and updateTime, which update relies on to address the row.
     */
    private static KitchenTicketPrintGoodModel convert2Model(KitchenTicketPrintGoodEntity entity) {
        if (entity == null) {
            return null;
        }

        KitchenTicketPrintGoodModel model = new KitchenTicketPrintGoodModel();
        model.setId(entity.getId());
        model.setCfgId(entity.getCfgId());
        model.setShopId(entity.getShopId());
        model.setCommodityId(entity.getCommodityId());
        model.setCommodityName(entity.getCommodityName());
        model.setBarcode(entity.getBarcode());
        model.setCategoryId(entity.getCategoryId());
        model.setCategoryName(entity.getCategoryName());
        model.setSpecification(entity.getSpecification());
        model.setUpdateTime(entity.getUpdateTime());

        return model;
    }

    /**
     * Null for an empty list; otherwise one model per entity, in the entities' order.
     */
    private static List<KitchenTicketPrintGoodModel> convert2Model(List<KitchenTicketPrintGoodEntity> entities) {
        if (CollectionUtil.isEmpty(entities)) {
            return null;
        }

        List<KitchenTicketPrintGoodModel> models = new ArrayList<>();
        for (KitchenTicketPrintGoodEntity entity : entities) {
            KitchenTicketPrintGoodModel model = convert2Model(entity);
            if (model != null) {
                models.add(model);
            }
        }

        return models;
    }

}
