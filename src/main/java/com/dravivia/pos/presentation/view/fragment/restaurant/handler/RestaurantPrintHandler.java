/*
 * Collapses identical dish lines before printing. Each public method builds a text key from a
 * line's commodity, name, price, count, note and tastes, or a null key for a line that has
 * add-ons. It passes the key and a merge-count setter to one generic merge routine, which rewrites
 * the list in place.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.text.TextUtils;

import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ObjIntConsumer;

/**
 * 打印前合并菜品: 同一道菜(同商品、同价格、同数量、同口味备注, 且没有加料)点了几次就合成一行, 合并数记在 mergeCount,
 * 打印数量为 mergeCount × 数量. 有加料的行不合并(合并数 1)
 */
public class RestaurantPrintHandler {

    /** 结算单明细; isRefund 时按退货数量比较 */
    public static void mergeWithOrder(boolean isRefund, List<CashierSettleOrderModel.CommodityDetail> details) {
        // A non-empty sunId gives a null key, so such lines never merge; with isRefund the refund
        // count takes the place of the count in the key.
        merge(details, d -> TextUtils.isEmpty(d.getSunId()) ? d.getCommodityId() + "|" + d.getName() + "|" + d.getPrice() + "|"
                + (isRefund ? d.getRefundCount() : String.valueOf(d.getCount())) + "|" + d.getNote() + "|" + d.getTastes() : null,
                CashierSettleOrderModel.CommodityDetail::setMergeCount);
    }

    /** 订单详情明细; isRefund 时按退货数量比较 */
    public static void mergeWithOrderV2(boolean isRefund, List<OrderDetailDto.OrderCommodity> details) {
        merge(details, d -> TextUtils.isEmpty(d.getSunId()) ? d.getCommodityId() + "|" + d.getName() + "|" + d.getPrice() + "|"
                + (isRefund ? d.getRefundCount() : d.getCount()) + "|" + d.getNote() + "|" + d.getTastes() : null,
                OrderDetailDto.OrderCommodity::setMergeCount);
    }

    /** 收银单商品(后厨推拉单) */
    public static void mergeWithGood(List<CashierCommodityModel> goods) {
        // A row that has add-on text gets a null key and stays on its own line.
        merge(goods, g -> TextUtils.isEmpty(g.getChargingRaltionInfo()) ? g.getCommodityId() + "|" + g.getCommodityName() + "|"
                + g.getCommoditySalesPrice() + "|" + g.getCommodityNumber() + "|" + g.getReMark() + "|" + g.getTastes() : null,
                CashierCommodityModel::setMergeCount);
    }

    /**
     * Lines with the same key collapse into the first one, whose merge count becomes the number of
     * lines; a null key never merges. E.g. three equal "Tea ×1" lines give one "Tea ×1" line with
     * merge count 3.
     */
    private static <T> void merge(List<T> lines, Function<T, String> key, ObjIntConsumer<T> setMergeCount) {
        // A null list is left alone.
        if (lines == null) {
            return;
        }
        // The LinkedHashMap keeps groups in first-seen order, and the first line of each group is
        // the one that survives.
        Map<String, List<T>> groups = new LinkedHashMap<>();
        List<T> single = new ArrayList<>();
        for (T line : lines) {
            String k = key.apply(line);
            if (k == null) {
                single.add(line);
            } else {
                groups.computeIfAbsent(k, x -> new ArrayList<>()).add(line);
            }
        }
        // Every line gets a merge count, including lines that do not merge, so any count set by an
        // earlier run is overwritten.
        for (T line : single) {
            setMergeCount.accept(line, 1);
        }
        for (List<T> group : groups.values()) {
            setMergeCount.accept(group.get(0), group.size());
        }
        // The key is computed again here; it matches the first pass because no key includes the
        // merge count just set, so groups.get never returns null. Removal is by identity, and the
        // list must support Iterator.remove; e.g. keys A, B, A, A leave A with merge count 3, then
        // B with 1.
        Iterator<T> it = lines.iterator();
        while (it.hasNext()) {
            T line = it.next();
            String k = key.apply(line);
            if (k != null && groups.get(k).get(0) != line) {
                it.remove();
            }
        }
    }
}
