/*
 * Static helpers shared by the restaurant desk screens, covering relation (joined desk) mode and
 * order bookkeeping. Relation mode is decided by the first desk in the list having isRelation 1,
 * so several helpers depend on that first element; sortRelationTabls moves the relation desk to
 * index 0 to keep that order. Other helpers find the current desk, look up desks by id, and test
 * whether a desk has orders or ordered goods. The rest strip commodities tied to old charging
 * relations and copy updated statuses back onto the local desks.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 餐饮公共Service
 */

public class RestaurantCommonService {

    /**
     * 是否关联模式
     */
    public static boolean isRelateionMode(List<DeskModel> curDesks) {
        // Only the first desk is read. A null or empty list counts as not being in relation mode.
        if (CollectionUtil.isEmpty(curDesks)) return false;
        DeskModel currDesk = curDesks.get(0);
        return currDesk.getIsRelation() == 1;
    }


    /**
     * 关联模式下关联桌台中是否存在已结账状态的桌台
     */
    public static boolean isRelationDeskCheckOut(List<DeskModel> curDesks) {
        // Returns true when any desk in the group, the relation desk included, has status 5.
        if (!isRelateionMode(curDesks)) return false;

        for (DeskModel model : curDesks) {
            if (model.getStatus() == 5)
                return true;
        }
        return false;
    }

    /**
     * 关联模式下当前关联桌台（区域）是否被选用
     */
    public static boolean isRelationTableSelected(List<DeskModel> curDesks) {
        if (!isRelateionMode(curDesks)) return false;

        for (DeskModel model : curDesks) {
            if (model.isRelationDeskFlag() && model.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public static DeskModel getCurrentDesk(List<DeskModel> desks) {
        if (CollectionUtil.isEmpty(desks)) {
            return null;
        }

        // When the relation desk is selected, the first desk is returned. That is the relation
        // desk only if the list was ordered by sortRelationTabls.
        if (isRelateionMode(desks) && isRelationTableSelected(desks)) {
            return desks.get(0);
        }

        return isRelateionMode(desks)
                ? DeskModel.getSelected(desks)
                : desks.get(0);
    }

    /**
     * Edits orignals in place and does nothing if either list is empty. For each relation it
     * removes every line that matchRelationWithLocalId reports as 1. For code -1 it removes at
     * most one line per commodity id, and only one that matches the desk, order status, commodity
     * id and exact quantity and has extra type 2 and update type 1.
     */
    public static void removeOldRelations(long tableId, int orderStatus, List<CashierCommodityModel> orignals, List<ChargingRelationItem> chargingRelationItems) {

        if (CollectionUtil.isEmpty(chargingRelationItems) || CollectionUtil.isEmpty(orignals)) {
            return;
        }

        for (ChargingRelationItem relation : chargingRelationItems) {
            long commodityId = relation.getCommodityId();
            double commodityNumber = relation.getCommodityNumber();

            Iterator<CashierCommodityModel> cashierCommodityModelIterator = orignals.iterator();
            // A new map is made for each relation. So if two relations share a commodity id, each
            // can remove one matching line.
            Map<Long, Integer> exitedCountMap = new HashMap<>();

            while (cashierCommodityModelIterator.hasNext()) {
                CashierCommodityModel next = cashierCommodityModelIterator.next();

                int matchCode = CashierCommodityModel.matchRelationWithLocalId(next, relation);
                if (matchCode == 1) {
                    cashierCommodityModelIterator.remove();
                } else if (matchCode == -1
                        && tableId == next.getTableId()
                        && orderStatus == next.getOrderStatus()
                        && commodityId == SafeUtil.toLong(next.getCommodityId())
                        && commodityNumber == next.getCommodityNumber()
                        && next.getCommodityExtraType() == 2
                        && next.getUpdateType() == 1
                        && !exitedCountMap.containsKey(SafeUtil.toLong(next.getCommodityId()))) {
                    exitedCountMap.put(SafeUtil.toLong(next.getCommodityId()), 1);
                    cashierCommodityModelIterator.remove();
                }
            }

        }
    }

    public static void sortRelationTabls(List<DeskModel> desks) {
        DeskModel deskModel = desks.get(0);
        if (deskModel.getIsRelation() != 1) {
            return;
        }

        DeskModel relationDesk = null;
        // If several desks carry the relation flag, the last one is the one moved to the front.
        for (DeskModel desk : desks) {
            if (desk.isRelationDeskFlag()) {
                relationDesk = desk;
            }
        }

        if (relationDesk != null) {
            desks.remove(relationDesk);
            desks.add(0, relationDesk);
        }
    }

    /**
     * Returns -1 when the list is not in relation mode or when no desk has the relation flag.
     */
    public static long getRelationDeskId(List<DeskModel> curDesks) {
        if (!RestaurantCommonService.isRelateionMode(curDesks)) {
            return -1;
        }

        for (DeskModel desk : curDesks) {
            if (desk.isRelationDeskFlag()) {
                return desk.getId();
            }
        }

        return -1;
    }

    public static DeskModel getDeskById(List<DeskModel> desks, long deskId) {
        // An id of zero or below counts as no desk.
        if (deskId <= 0) return null;
        if (CollectionUtil.isEmpty(desks)) return null;
        for (DeskModel desk : desks) {
            if (desk.getId() == deskId) {
                return desk;
            }
        }
        return null;
    }

    /**
     * 当前桌台是否已经下过单
     */
    public static boolean isDeskHasMakeOrder(List<DeskOrderModel> tableOrders, long deskId) {
        if (CollectionUtil.isEmpty(tableOrders)) {
            return false;
        }

        // The first order for this desk with isDelete 0 or 1 decides the result: a non-empty
        // details list means the desk has ordered. Later orders for the same desk are not checked.
        // Orders with a null table id are skipped before the comparison unboxes the id.
        for (DeskOrderModel model : tableOrders) {
            if (model.getTableId() == null) {
                continue;
            }
            if (model.getTableId() == deskId && (model.getIsDelete() == 0 || model.getIsDelete() == 1)) {
                return !CollectionUtil.isEmpty(model.getDetails());
            }
        }
        return false;
    }

    public static boolean isCurrentDeskExistOrderedCommodity(List<DeskModel> curDesks, List<CashierCommodityModel> commodityModelList) {
        DeskModel desk;
        if ((desk = RestaurantCommonService.getCurrentDesk(curDesks)) == null) {
            return false;
        }

        // With the relation desk selected, any line with order status 2 and update type 1 counts,
        // whatever its desk. Otherwise the line must also belong to the current desk. An empty
        // list gives false.
        for (CashierCommodityModel commodityModel : commodityModelList) {
            if (RestaurantCommonService.isRelationTableSelected(curDesks)) {
                if (commodityModel.getOrderStatus() == 2 && commodityModel.getUpdateType() == 1) {
                    return true;
                }
            } else {
                if (commodityModel.getOrderStatus() == 2 && commodityModel.getUpdateType() == 1 && desk.getId() == commodityModel.getTableId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 桌台状态更新后同步本地桌台状态
     */
    public static void setupDeskStausAfterUpdate(List<DeskModel> curDesks, List<UpdateDeskStatusParam> params, TableStatus status) {
        // In relation mode each param's status is copied to the desk with the same id, and the
        // status argument is ignored. Otherwise only the first desk is set, to the status
        // argument.
        if (isRelateionMode(curDesks)) {
            if (!CollectionUtil.isEmpty(params)) {
                for (UpdateDeskStatusParam param : params) {
                    for (DeskModel model : curDesks) {
                        if (param.getId() != null && param.getId() == model.getId()) {
                            model.setStatus(param.getStatus());
                        }
                    }
                }
            }
        } else {
            curDesks.get(0).setStatus(status.getStatus());
        }
    }

}
