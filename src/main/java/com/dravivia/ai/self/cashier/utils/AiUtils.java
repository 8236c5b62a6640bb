/*
 * Helpers over bill goods lists, where items are matched by the model's equals. getGoodList and
 * updateGood walk each PlateBillView child of the plate list and then the current list; the first
 * builds a new merged list, the second edits those lists in place. findManualList refreshes one
 * item from the store goods list. isSameGoods compares two bills by item and count, and
 * isResulutBlack checks a recognition code against the YgCache black list.
 */
package com.dravivia.ai.self.cashier.utils;

import android.widget.LinearLayout;

import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.widget.PlateBillView;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 账单的商品: 已存餐盘与当前托盘合并, 按门店商品刷新, 黑名单判断
 */
public class AiUtils {

    /** 各餐盘与当前托盘的商品, 同一商品合并数量 (新列表, 元素为副本) */
    public static List<CashierCommodityModel> getGoodList(LinearLayout plateBillList, List<CashierCommodityModel> currentList) {
        List<CashierCommodityModel> all = new ArrayList<>();
        for (int i = 0; i < plateBillList.getChildCount(); i++) {
            // Each child is cast to PlateBillView, so plateBillList must hold only views of that
            // type.
            merge(all, ((PlateBillView) plateBillList.getChildAt(i)).getGoodsList());
        }
        merge(all, currentList);
        return all;
    }

    /**
     * Example: A x2 on a plate and A x1 on the tray give one entry A x3. The first occurrence is
     * cloned, so adding later counts to it leaves the source lists unchanged.
     */
    private static void merge(List<CashierCommodityModel> into, List<CashierCommodityModel> goods) {
        for (CashierCommodityModel item : goods) {
            int index = into.indexOf(item);
            if (index > -1) {
                into.get(index).count += item.count;
            } else {
                into.add(item.clone());
            }
        }
    }

    /** 账单中的商品换成门店商品的最新资料, 数量不变; 门店已无此商品时保持原样 */
    public static CashierCommodityModel findManualList(CashierCommodityModel goods) {
        for (CashierCommodityModel fresh : AiSdkTool.allGoodsList) {
            if (fresh.equals(goods)) {
                // The clone takes the store item's latest data; the bill's count is copied over
                // and the sale price is recomputed by PriceTool.
                CashierCommodityModel clone = fresh.clone();
                clone.count = goods.count;
                PriceTool.updateSalePrice(clone);
                return clone;
            }
        }
        // When nothing matches, the same object comes back, not a copy.
        return goods;
    }

    public static boolean isResulutBlack(AiRecognitionResult result) {
        return YgCache.get().isInBlackList(result.getGoodsCode());
    }

    /** 两份账单商品与数量都相同 */
    public static boolean isSameGoods(List<CashierCommodityModel> a, List<CashierCommodityModel> b) {
        // Null lists never compare as the same, not even two nulls. Example: [A x1] against [A x2]
        // fails on the count.
        if (a == null || b == null || a.size() != b.size()) return false;
        for (CashierCommodityModel item : a) {
            int index = b.indexOf(item);
            if (index < 0 || b.get(index).count != item.count) return false;
        }
        return true;
    }

    /** 商品资料修改后, 餐盘与当前托盘中的同一商品换成新资料 (数量不变) */
    public static void updateGood(LinearLayout plateBillList, List<CashierCommodityModel> currentList, CashierCommodityModel edit) {
        for (int i = 0; i < plateBillList.getChildCount(); i++) {
            replace(((PlateBillView) plateBillList.getChildAt(i)).getGoodsList(), edit);
        }
        replace(currentList, edit);
    }

    /**
     * Only the first equal entry is replaced; the new clone keeps that entry's count, and lists
     * without the item are left as they are.
     */
    private static void replace(List<CashierCommodityModel> goods, CashierCommodityModel edit) {
        int index = goods.indexOf(edit);
        if (index > -1) {
            CashierCommodityModel clone = edit.clone();
            clone.count = goods.get(index).count;
            goods.set(index, clone);
        }
    }
}
