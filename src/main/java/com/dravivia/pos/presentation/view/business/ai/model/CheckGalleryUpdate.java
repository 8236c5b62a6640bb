/*
 * Result of comparing the backend gallery with the local cache. Update holds one of the three
 * UPDATE constants, and for a partial update the lists carry new products, removed barcodes and
 * changed products.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

import java.util.ArrayList;
import java.util.List;

/** 后台图库与本地缓存的比较: 无更新、部分 (新增/删除/变动的条码) 或全部 */
public class CheckGalleryUpdate {
    public static final int UPDATE_NO = 0;
    public static final int UPDATE_PART = 1;
    public static final int UPDATE_ALL = 2;

    public int update = UPDATE_NO;
    public final List<AiGoodsGalleryModel> addList = new ArrayList<>();
    public final List<String> removeList = new ArrayList<>();
    public final List<AiGoodsGalleryModel> updateList = new ArrayList<>();

    /**
     * Returns this so the level can be set and the object returned in one expression.
     */
    public CheckGalleryUpdate buildUpdate(int update) {
        this.update = update;
        return this;
    }
}
