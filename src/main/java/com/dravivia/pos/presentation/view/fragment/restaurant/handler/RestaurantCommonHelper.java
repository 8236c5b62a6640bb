/*
 * Builds the add-on text and the printable add-on line for a dish. A dish carries relation items,
 * each holding an add-on material id and a per-portion count. Each lookup walks those relations in
 * order, takes the first line of a given list whose material id matches, and feeds its name, count
 * and price into a Found accumulator. The same pattern runs over settle-order details,
 * order-detail lines and bill rows, and the result comes out as text or as a printer Commodity.
 * The remaining methods are small filters and checks over bill rows by batch choice, order status
 * and desk.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.text.TextUtils;

import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.orhanobut.logger.Logger;
import com.dravivia.printer.universal.ticket.param.Commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅菜品的加料(餐盒)信息: 一道菜的关联项(加料 id 和每份数量)在订单行中找到加料行, 汇总成 "珍珠×2,椰果×1"
 */
public class RestaurantCommonHelper {

    /** One add-on found for a dish: its name, its count for the whole dish and its unit price. */
    private static final class Found {
        final StringBuilder text = new StringBuilder();
        double amount;

        /**
         * Names are joined with commas and no leading comma, and amount grows by count × price;
         * e.g. A ×2 at 1.5 and then B ×1 at 2 give "A×2,B×1" and an amount of 5.
         */
        void add(String name, double count, double price) {
            text.append(text.length() == 0 ? "" : ",").append(name).append("×").append(StringUtil.keepNoDecimal(count));
            amount = ArithmeticUtils.add(amount, ArithmeticUtils.mul(count, price, 2));
        }

        Commodity toCommodity(boolean withPrice) {
            // Empty text means nothing matched, and callers get null rather than an empty
            // commodity.
            if (text.length() == 0) {
                return null;
            }
            Commodity commodity = new Commodity();
            // With withPrice the amount is also appended to the name; the total price field is set
            // either way.
            commodity.setName(withPrice ? text + " " + StringUtil.keepTwoDecimal(amount) : text.toString());
            commodity.setTotalPrice(StringUtil.keepTwoDecimal(amount));
            return commodity;
        }
    }

    private static Found findInSettleLines(int mergeCount, List<ChargingRelationItem> relations,
                                           List<CashierSettleOrderModel.CommodityDetail> lines, boolean isRefund) {
        Found found = new Found();
        if (relations == null || lines == null) {
            return found;
        }
        for (ChargingRelationItem relation : relations) {
            for (CashierSettleOrderModel.CommodityDetail line : lines) {
                // Lines with commodityType 1 are passed over, and break stops at the first match,
                // so each relation contributes at most one line.
                if (TextUtils.equals(relation.getAddMaterialId(), line.getAddMaterialId()) && line.getCommodityType() != 1) {
                    // The count is the per-portion count times the merge count, with merge counts
                    // below 1 treated as 1; e.g. 2 per portion on a dish merged 3 times gives 6.
                    found.add(line.getName(), relation.getCommodityNumber() * Math.max(mergeCount, 1), isRefund ? line.getRefundPrice() : line.getPrice());
                    break;
                }
            }
        }
        return found;
    }

    /** 结算单中一道菜的加料文字, 如 "珍珠×2,椰果×1"; 没有加料为 null */
    public static String getRelationInfoForCommodityV2(int mergeCount, List<ChargingRelationItem> relations,
                                                       List<CashierSettleOrderModel.CommodityDetail> lines, boolean isRefund) {
        Found found = findInSettleLines(mergeCount, relations, lines, isRefund);
        return found.text.length() == 0 ? null : found.text.toString();
    }

    /** 同上, 作为打印商品(名称为加料文字, withPrice 时带上加料金额) */
    public static Commodity getRelationInfoForCommodityV2(int mergeCount, List<ChargingRelationItem> relations,
                                                          List<CashierSettleOrderModel.CommodityDetail> lines, boolean isRefund, boolean withPrice) {
        return findInSettleLines(mergeCount, relations, lines, isRefund).toCommodity(withPrice);
    }

    /** 订单详情中一道菜的加料 */
    public static Commodity getRelationInfoForCommodityV3(int mergeCount, List<ChargingRelationItem> relations,
                                                          List<OrderDetailDto.OrderCommodity> lines, boolean isRefund) {
        Found found = new Found();
        if (relations != null && lines != null) {
            for (ChargingRelationItem relation : relations) {
                for (OrderDetailDto.OrderCommodity line : lines) {
                    // Unlike the settle-line search, matching here keeps only lines whose sunId is
                    // empty.
                    if (TextUtils.equals(relation.getAddMaterialId(), line.getAddMaterialId()) && TextUtils.isEmpty(line.getSunId())) {
                        found.add(line.getName(), relation.getCommodityNumber() * Math.max(mergeCount, 1), isRefund ? line.getRefundPrice() : line.getPrice());
                        break;
                    }
                }
            }
        }
        // The amount is never appended to the name here.
        return found.toCommodity(false);
    }

    private static Found findInGoods(CashierCommodityModel dish, List<CashierCommodityModel> goods) {
        Found found = new Found();
        List<ChargingRelationItem> relations = dish.getChargingRelationItems();
        if (relations == null || goods == null) {
            return found;
        }
        for (ChargingRelationItem relation : relations) {
            for (CashierCommodityModel item : goods) {
                // The dish is skipped by reference, so it is never counted as its own add-on even
                // when it shares a material id with a relation.
                if (item != dish && TextUtils.equals(relation.getAddMaterialId(), item.getAddMaterialId())) {
                    // The count uses the dish's merge count, and the price is the add-on row's
                    // sales price.
                    found.add(item.getCommodityName(), relation.getCommodityNumber() * Math.max(dish.getMergeCount(), 1), item.getCommoditySalesPrice());
                    break;
                }
            }
        }
        return found;
    }

    /** 后厨推拉单上一道菜的加料文字 */
    public static String getRelationInfoForKitchen(CashierCommodityModel dish, List<CashierCommodityModel> goods) {
        Found found = findInGoods(dish, goods);
        return found.text.length() == 0 ? null : found.text.toString();
    }

    /** 后厨推拉单上一道菜的加料, 作为打印商品 */
    public static Commodity getRelationInfoForCommodity(CashierCommodityModel dish, List<CashierCommodityModel> goods) {
        return findInGoods(dish, goods).toCommodity(false);
    }

    /** 一道菜的加料行: 与菜的关联项按本地 id (addMaterialId) 对上的行, 每个关联项取第一行 */
    public static List<CashierCommodityModel> filterRelations(CashierCommodityModel dish, List<CashierCommodityModel> goods) {
        List<CashierCommodityModel> chargings = new ArrayList<>();
        List<ChargingRelationItem> relations = dish.getChargingRelationItems();
        if (relations == null || goods == null) {
            // Null relations or null goods give an empty list, never null.
            return chargings;
        }
        for (ChargingRelationItem relation : relations) {
            for (CashierCommodityModel item : goods) {
                // The contains check stops one row from being taken for two relations; a match is
                // a return of 1 from matchRelationWithLocalId.
                if (item != dish && !chargings.contains(item) && CashierCommodityModel.matchRelationWithLocalId(item, relation) == 1) {
                    chargings.add(item);
                    break;
                }
            }
        }
        return chargings;
    }

    /** 加料文字, 如 "珍珠×2,椰果×1": 每个关联项对上的第一行, 名称 × 行数量; 没有加料为 null */
    public static String getRelationInfo(List<ChargingRelationItem> relations, List<CashierCommodityModel> goods) {
        Found found = new Found();
        if (relations != null && goods != null) {
            for (ChargingRelationItem relation : relations) {
                for (CashierCommodityModel item : goods) {
                    if (CashierCommodityModel.matchRelationWithLocalId(item, relation) == 1) {
                        // Here the count is the matched row's own number, with no merge count, and
                        // the dish itself is not skipped; the three-argument overload removes the
                        // dish first.
                        found.add(item.getCommodityName(), item.getCommodityNumber(), item.getCommoditySalesPrice());
                        break;
                    }
                }
            }
        }
        return found.text.length() == 0 ? null : found.text.toString();
    }

    /** 调试日志: 一行的名称, 数量, 本地 id 与选中状态 */
    public static void printCommodityInfo(String tag, CashierCommodityModel model) {
        if (model != null) {
            Logger.t(tag).d(model.getCommodityName() + " x" + model.getCommodityNumber() + " addMaterialId=" + model.getAddMaterialId()
                    + " select=" + model.isSelect());
        }
    }

    public static void printCommodityInfo(String tag, List<CashierCommodityModel> models) {
        if (models != null) {
            for (CashierCommodityModel model : models) {
                printCommodityInfo(tag, model);
            }
        }
    }

    /** 清单中一道菜的加料文字(餐饮: 加料行与菜在同一清单中) */
    public static String getRelationInfo(CashierCommodityModel dish, List<ChargingRelationItem> relations, List<CashierCommodityModel> goods) {
        // Working on a copy leaves the caller's list intact, and remove drops only the first
        // element equal to dish; goods must be non-null here, unlike in the two-argument form.
        List<CashierCommodityModel> others = new ArrayList<>(goods);
        others.remove(dish);
        return getRelationInfo(relations, others);
    }

    /** 批量选中的未下单主菜 */
    public static List<CashierCommodityModel> filterBatchDeletes(List<CashierCommodityModel> goods) {
        return filterBatch(goods, 1);
    }

    /** 批量选中的已下单主菜 */
    public static List<CashierCommodityModel> filterBatchReturns(List<CashierCommodityModel> goods) {
        return filterBatch(goods, 2);
    }

    private static List<CashierCommodityModel> filterBatch(List<CashierCommodityModel> goods, int orderStatus) {
        List<CashierCommodityModel> result = new ArrayList<>();
        for (CashierCommodityModel item : goods) {
            // Only rows with commodityExtraType 1 are taken, so batch-chosen add-on rows are left
            // out; goods must be non-null.
            if (item.isBatchChoice() && item.getCommodityExtraType() == 1 && item.getOrderStatus() == orderStatus) {
                result.add(item);
            }
        }
        return result;
    }

    /** 该桌台是否还有未结账(未下单或已下单)的菜品 */
    public static boolean hasUnCheckOutGoods(long deskId, List<CashierCommodityModel> goods) {
        for (CashierCommodityModel item : goods) {
            // tableId is a boxed value, so rows without one are skipped before the comparison; any
            // status other than 3 counts as not yet checked out.
            if (item.getTableId() != null && item.getTableId() == deskId && item.getOrderStatus() != 3) {
                return true;
            }
        }
        return false;
    }

    /** 清单中是否有已下单的菜品 */
    public static boolean hasMakeOrderGoods(List<CashierCommodityModel> goods) {
        for (CashierCommodityModel item : goods) {
            // Unlike filterBatch, every row counts here, add-on rows included.
            if (item.getOrderStatus() == 2) {
                return true;
            }
        }
        return false;
    }
}
