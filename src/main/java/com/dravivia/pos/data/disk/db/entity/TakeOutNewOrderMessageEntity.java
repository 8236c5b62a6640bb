/*
 * A LitePal row for one take-out new-order message, holding shop, order number, creation time and
 * read flag. It has setters only, so callers fill it and store it through the save methods
 * inherited from DataSupport.
 */
package com.dravivia.pos.data.disk.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 收到的外卖新订单消息 (readStatus 0 未读, 1 已读)
 */
public class TakeOutNewOrderMessageEntity extends DataSupport {

    private long id;
    private long shopId;
    private String orderNo;
    private long createTime;
    private int readStatus;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
