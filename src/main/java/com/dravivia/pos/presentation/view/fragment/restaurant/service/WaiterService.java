/*
 * Finds the waiter recorded on a desk's earlier orders and compares it with the waiter chosen now.
 * checkWaiterChange relies on findWaiterFromPreOrders for the earlier waiter. checkCanAddWaiter
 * reports whether the cart holds any main item with order status 1 or 2.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ObjectUtil;
import com.dravivia.common.android.common.utils.TextUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;

import java.util.List;

/**
 * Description: 服务员Service
 */

public class WaiterService {

    public static WaiterModel findWaiterFromPreOrders(List<DeskOrderModel> tableOrders) {
        if (CollectionUtil.isEmpty(tableOrders)) {
            return null;
        }


        // The result is null unless at least one order has isDelete -1 or 0.
        int unDeleteCount = 0;

        for (DeskOrderModel order : tableOrders) {
            int isDelete = order.getIsDelete();
            if (isDelete == -1 || isDelete == 0) {
                ++unDeleteCount;
            }
        }

        if (unDeleteCount == 0) {
            return null;
        }


        // The first order not marked isDelete 1 that has both a salesman id and a non-empty name
        // wins. For example, an order with isDelete 1 for waiter A followed by one with isDelete 0
        // for waiter B gives B.
        for (DeskOrderModel order : tableOrders) {
            if (order.getIsDelete() == 1) {
                continue;
            }
            if (ObjectUtil.isNotNull(order.getSalesmanId()) && !TextUtil.isEmpty(order.getSalesman())) {
                WaiterModel waiter = new WaiterModel();
                waiter.setId(order.getSalesmanId());
                waiter.setName(order.getSalesman());
                return waiter;
            }
        }

        return null;
    }

    /**
     * return true 则表示服务员与已下单的服务员不同
     */
    public static boolean checkWaiterChange(List<DeskOrderModel> orderModels, WaiterModel curWaiter) {
        WaiterModel preOrderWaiter = findWaiterFromPreOrders(orderModels);

        // Both waiters absent counts as no change, and exactly one absent counts as a change. When
        // both exist, only their ids are compared and names are ignored.
        if (preOrderWaiter == null && curWaiter == null) {
            return false;
        }

        if (preOrderWaiter == null) {
            return true;
        }

        if (curWaiter == null) {
            return true;
        }

        boolean isEquals = ObjectUtil.equals(preOrderWaiter.getId(), curWaiter.getId());

        return !isEquals;
    }

    public static boolean checkCanAddWaiter(List<CashierCommodityModel> datas) {
        // The first main item (extra type 1) with order status 1 or 2 returns true. An empty list
        // gives false.
        for (CashierCommodityModel model : datas) {
            int status;
            if (((status = model.getOrderStatus()) == 1 || status == 2) && model.getCommodityExtraType() == 1) {
                return true;
            }
        }

        return false;
    }

}
