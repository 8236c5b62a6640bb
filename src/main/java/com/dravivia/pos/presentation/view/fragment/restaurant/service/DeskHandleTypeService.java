/*
 * Keeps, per desk id, the kind of the next desk ticket and the dishes it should print, in two
 * static maps that live for the whole process. Each setup method picks a type and dish list for
 * one business action and writes both through setup; the printing side reads them with
 * getHandleType and getPrintGoods. Entries are never cleared, only overwritten by the next setup
 * for the same desk.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableMakeOrderHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记下桌台下一张桌台小票的类型和要打印的菜品:
 * 1 下单, 2 加菜, 3 退菜, 4 撤单, 5 换台, 6 预结账, 7 改菜
 */
public class DeskHandleTypeService {

    public static final int TYPE_PLACE_ORDER = 1;
    public static final int TYPE_ADD_FOOD = 2;
    public static final int TYPE_RETURN_FOOD = 3;
    public static final int TYPE_REMOVE_ORDER = 4;
    public static final int TYPE_CHANGE_DESK = 5;
    public static final int TYPE_PRE_PAYMENT = 6;
    public static final int TYPE_MODIFY_FOOD = 7;

    /**
     * Keyed by desk id; a desk with no entry reads as place order.
     */
    private static final Map<Long, Integer> sHandleTypes = new HashMap<>();
    private static final Map<Long, List<CashierCommodityModel>> sPrintGoods = new HashMap<>();

    /** 桌台没有已下单的预订单为下单, 否则为加菜 */
    public static void setupMakeOrderDeskHandleType(List<DeskModel> desks, List<DeskOrderModel> orders, TableMakeOrderHandler handler) {
        // The handler also gets the orders so its later save can find the desk's held order.
        handler.setTableOrders(orders);
        boolean placed = false;
        if (orders != null) {
            for (DeskOrderModel order : orders) {
                // Any order with isDelete 0 marks the table as placed: orders with isDelete -1 and
                // 0 give add food, -1 alone gives place order. The result applies to every desk
                // passed in.
                placed |= order.getIsDelete() == 0;
            }
        }
        for (DeskModel desk : desks) {
            // Null goods clears the print list, so the ticket falls back to the dishes of this
            // order.
            setup(desk, placed ? TYPE_ADD_FOOD : TYPE_PLACE_ORDER, null);
        }
    }

    /** 换台: 已下单的菜品打到新桌台的换台小票上 */
    public static void setupChangeTableDeskHandleType(List<DeskModel> desks, List<CashierCommodityModel> goods, DeskModel dest) {
        // Only the destination desk gets an entry.
        setup(dest, TYPE_CHANGE_DESK, TableMakeOrderHandler.getHasPlaceOrderCommodity(goods));
    }

    /** 退菜: 退掉的菜品 */
    public static void setupRefundDeskHandleType(List<DeskModel> desks, List<CashierCommodityModel> goods) {
        for (DeskModel desk : desks) {
            // Every desk gets the same returned dishes.
            setup(desk, TYPE_RETURN_FOOD, goods);
        }
    }

    /** 撤单: 桌台所有已下单的菜品 */
    public static void setupRemoveOrderDeskHandleType(DeskModel desk, List<CashierCommodityModel> goods) {
        setup(desk, TYPE_REMOVE_ORDER, TableMakeOrderHandler.getHasPlaceOrderCommodity(goods));
    }

    /** 改菜: 改过的菜品 */
    public static void setupModifyDeskHandleType(DeskModel desk, CashierCommodityModel goods) {
        List<CashierCommodityModel> list = new ArrayList<>();
        list.add(goods);
        setup(desk, TYPE_MODIFY_FOOD, list);
    }

    /** 预结账: 当前桌台已下单的菜品; 没有时返回 false */
    public static boolean setupPrePaymentDeskHandleType(List<DeskModel> desks, List<CashierCommodityModel> goods, DeskModel curDesk) {
        List<CashierCommodityModel> placed = new ArrayList<>();
        for (CashierCommodityModel model : TableMakeOrderHandler.getHasPlaceOrderCommodity(goods)) {
            // Keeps only placed dishes of the current desk, so in joined tables the other desks'
            // dishes are left out.
            if (model.getTableId() != null && model.getTableId() == curDesk.getId()) {
                placed.add(model);
            }
        }
        if (placed.isEmpty()) {
            return false;
        }
        setup(curDesk, TYPE_PRE_PAYMENT, placed);
        return true;
    }

    private static void setup(DeskModel desk, int type, List<CashierCommodityModel> goods) {
        sHandleTypes.put(desk.getId(), type);
        // A null list removes a list left from an earlier action.
        if (goods == null) {
            sPrintGoods.remove(desk.getId());
        } else {
            // Stored as a copy, so later changes to the caller's list do not alter the ticket; the
            // models themselves are shared.
            sPrintGoods.put(desk.getId(), new ArrayList<>(goods));
        }
    }

    public static int getHandleType(DeskModel desk) {
        Integer type = sHandleTypes.get(desk.getId());
        return type == null ? TYPE_PLACE_ORDER : type;
    }

    /** 要打印的菜品; null 表示取本次下单的菜品 */
    public static List<CashierCommodityModel> getPrintGoods(DeskModel desk) {
        return sPrintGoods.get(desk.getId());
    }
}
