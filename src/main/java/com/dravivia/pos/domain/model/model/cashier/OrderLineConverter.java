package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.common.android.common.utils.SafeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a line of a stored order (offline order, desk pre-order, take-out order) back into a cart
 * line. {@code type} is the goods type (1 standard, 2 weighed), {@code commodityType} the line
 * kind the cart keeps as its extra type; {@code tastes} are taste ids joined by commas and
 * {@code sunId} the add-on relation JSON.
 */
public class OrderLineConverter {

    public static CashierCommodityModel toCartLine(long commodityId, String name, double count, double price,
                                                   int type, int commodityType, String note, String tastes,
                                                   String addMaterialId, String sunId) {
        CashierCommodityModel model = new CashierCommodityModel();
        model.setCommodityId(String.valueOf(commodityId));
        model.setCommodityName(name);
        model.setCommodityNumber(count);
        model.setCommodityOrignalSalesPrice(price);
        model.setCommoditySalesPrice(price);
        model.setCommodityType(type);
        model.setCommodityExtraType(commodityType);
        model.setReMark(note);
        model.setTastes(tasteIds(tastes));
        model.setAddMaterialId(addMaterialId);
        model.setChargingRaltionInfo(sunId);
        model.setChargingRelationItems(CashierCommodityModel.recoveryChargingRelationData(sunId));
        return model;
    }

    /** "12,15" → [12, 15]; empty pieces are skipped. */
    static List<Long> tasteIds(String tastes) {
        List<Long> ids = new ArrayList<>();
        if (tastes != null) {
            for (String piece : tastes.split(",")) {
                if (!piece.trim().isEmpty()) {
                    ids.add(SafeUtil.toLong(piece.trim()));
                }
            }
        }
        return ids;
    }
}
