/*
 * Gives each weighed good a hotkey equal to its 1-based position in the list it is passed.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils;

import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 称重商品的传秤行
 */
public class EsBalanceUtil {

    /**
     * 按顺序给称重商品分配热键 1、2、3……
     */
    public static List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> getPluMessage(List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> goods) {
        List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> rows = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            QueryWeightGoodsModel.QueryWeightGoodsItemModel item = goods.get(i);
            // This changes the caller's item as well, and the returned list holds the same
            // objects. So three goods get the hotkeys "1", "2" and "3" in list order.
            item.setHotkey(String.valueOf(i + 1));
            rows.add(item);
        }
        return rows;
    }
}
