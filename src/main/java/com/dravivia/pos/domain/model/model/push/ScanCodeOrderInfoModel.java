/*
 * Read-only scan-to-order push payload. The fastFood flag decides which fields matter: orderId and
 * status for fast-food orders, and tableId, orderHandleType and orderCommodityIds for table
 * orders.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码点餐订单推送: 快餐订单(fastFood)按订单 id 查询后打印; 桌台预订单打印 orderCommodityIds 所列的新菜
 */
public class ScanCodeOrderInfoModel implements Serializable {

    private boolean fastFood;
    private Long orderId;
    /** 快餐订单状态, 决定语音播报的等待时间 */
    private int status;
    private Long tableId;
    /** 桌台预订单的处理类型, 也是桌台小票类型: 1/2 下单, 3 退菜, 4 撤单, 7 改菜 */
    private int orderHandleType;
    /**
     * Null when the push leaves it out, so check before iterating.
     */
    private List<String> orderCommodityIds;

    public boolean isFastFood() {
        return fastFood;
    }

    public Long getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public Long getTableId() {
        return tableId;
    }

    public int getOrderHandleType() {
        return orderHandleType;
    }

    public List<String> getOrderCommodityIds() {
        return orderCommodityIds;
    }
}
