/*
 * Read-only message-center push payload. It carries an order number, creation time, message type,
 * number, name, description and a big-text id, plus the owning shop. It also carries fields
 * announcing a new version: a forced-update flag, a version code and a version number. There are
 * no setters or constructor arguments, so fields change only through deserialization or
 * reflection.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;
import java.util.Date;

public class MessageCenterModel implements Serializable {

    private String orderNo;
    private Date createTime;
    /**
     * Boxed Byte, so an absent type stays null; check for null before unboxing or comparing with
     * ==.
     */
    private Byte messageType;
    private String messageNumber;
    private String description;
    private String messageName;
    private String bigTextId;
    private Long shopId;
    /**
     * A string flag rather than a boolean; its allowed values are not checked here.
     */
    private String forcedUptFlag;
    private String newVersionCode;
    private String newVersionNo;

    public String getOrderNo() {
        return orderNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Byte getMessageType() {
        return messageType;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageName() {
        return messageName;
    }

    public String getBigTextId() {
        return bigTextId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getForcedUptFlag() {
        return forcedUptFlag;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionNo() {
        return newVersionNo;
    }
}
