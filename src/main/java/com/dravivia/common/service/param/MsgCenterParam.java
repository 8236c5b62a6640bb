/*
 * Plain mutable bean with one getter and setter per field and no other logic; every field starts
 * null, and being boxed, an unset messageType or shopId is null rather than 0.
 */
package com.dravivia.common.service.param;

import java.util.Date;

/**
 * 推送来的消息中心消息, 存入本地消息中心前的参数
 */
public class MsgCenterParam {

    private String messageName;
    private String messageNumber;
    private String description;
    private Byte messageType;
    private Date createTime;
    private String orderNo;
    private Long shopId;
    private String forcedUptFlag;
    private String bigTextId;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May return null, so unboxing the result to byte without a check throws NullPointerException.
     */
    public Byte getMessageType() {
        return messageType;
    }

    public void setMessageType(Byte messageType) {
        this.messageType = messageType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        // Stores the caller's Date object itself, so later changes to that Date show through
        // getCreateTime.
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * As with messageType, a null Long here throws when unboxed to long.
     */
    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getForcedUptFlag() {
        return forcedUptFlag;
    }

    public void setForcedUptFlag(String forcedUptFlag) {
        this.forcedUptFlag = forcedUptFlag;
    }

    public String getBigTextId() {
        return bigTextId;
    }

    public void setBigTextId(String bigTextId) {
        this.bigTextId = bigTextId;
    }
}
