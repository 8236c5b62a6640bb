/*
 * Adds goods to a retail bill list in place, merging into an existing line when canMerge allows
 * and otherwise appending. add reports the affected row through AddRedultBean so the caller can
 * refresh or focus that row. addList splits a whole order between the bill and chargings lists
 * without any merging.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.service;

import android.content.Context;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.List;

/**
 * 零售清单加商品: 同一商品(同价、非称重、无加料/口味/次卡)合并数量, 否则新增一行
 */
public class CommodityBillAddGoodsService {

    /** 取单等整单加入: 加料商品进加料池, 其他进清单 */
    public static void addList(List<CashierCommodityModel> bill, List<CashierCommodityModel> chargings, List<CashierCommodityModel> toAdd) {
        for (CashierCommodityModel model : toAdd) {
            if (model.getCommodityExtraType() == 2) {
                chargings.add(model);
            } else {
                bill.add(model);
            }
        }
    }

    /**
     * The first mergeable line wins. That line's quantity grows, and addModel itself is not
     * stored.
     */
    public static AddRedultBean add(Context context, List<CashierCommodityModel> bill, CashierCommodityModel addModel) {
        for (int i = 0; i < bill.size(); i++) {
            CashierCommodityModel line = bill.get(i);
            if (canMerge(line, addModel)) {
                // For example, a line with quantity 2 plus an addition of 1 becomes 3 at the same
                // index i.
                line.setCommodityNumber(line.getCommodityNumber() + addModel.getCommodityNumber());
                return new AddRedultBean(i, line);
            }
        }
        bill.add(addModel);
        // An appended model's position is the last index of the list.
        return new AddRedultBean(bill.size() - 1, addModel);
    }

    /**
     * Merging needs the same non-null id, neither commodity type 2, a line price not edited, equal
     * sale prices, no extras or chargings on either side, and no times card on the line. Prices
     * are compared with exact double equality, so 3.5 and 3.49 give a new line.
     */
    private static boolean canMerge(CashierCommodityModel line, CashierCommodityModel add) {
        return line.getCommodityId() != null && line.getCommodityId().equals(add.getCommodityId())
                && line.getCommodityType() != 2 && add.getCommodityType() != 2
                && !line.isPriceEdit() && line.getCommoditySalesPrice() == add.getCommoditySalesPrice()
                && !line.isHasExtra() && !add.isHasExtra()
                && CollectionUtil.isEmpty(line.getChargings()) && CollectionUtil.isEmpty(add.getChargings())
                && line.getTimesCardId() == null;
    }

    public static class AddRedultBean {
        private final int addPosition;
        private final CashierCommodityModel data;

        AddRedultBean(int addPosition, CashierCommodityModel data) {
            this.addPosition = addPosition;
            this.data = data;
        }

        public int getAddPosition() {
            return addPosition;
        }

        public CashierCommodityModel getData() {
            return data;
        }
    }
}
