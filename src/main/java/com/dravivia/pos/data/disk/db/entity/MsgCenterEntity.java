/*
 * LitePal row for a message-center message of one shop. Apart from messageNumber, which has a
 * getter, the fields can only be set here, so the class serves to build rows and save them.
 */
package com.dravivia.pos.data.disk.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 消息中心的一条消息 (按店铺保存, isUnread 为未读)
 */
public class MsgCenterEntity extends DataSupport {

    /**
     * Assigned by LitePal on save; this class has no accessor for it.
     */
    private long id;
    private String messageName;
    private String messageNumber;
    private String description;
    /**
     * The type code is kept in a single byte, so it ranges from -128 to 127.
     */
    private byte messageType;
    private long createTime;
    private String orderNo;
    private long shopId;
    /**
     * Its setter is named setUnread.
     */
    private boolean isUnread;
    private String forcedUptFlag;
    private String bigTextId;

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessageType(byte messageType) {
        this.messageType = messageType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setUnread(boolean unread) {
        this.isUnread = unread;
    }

    public void setForcedUptFlag(String forcedUptFlag) {
        this.forcedUptFlag = forcedUptFlag;
    }

    public void setBigTextId(String bigTextId) {
        this.bigTextId = bigTextId;
    }
}
