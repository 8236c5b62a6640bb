/*
 * Request body for saving a charge record, filled by the caller through setters. Only order
 * amount, pay amount and order time can be read back. Amounts and ids are strings, while order
 * type, pay type and status are plain ints that stay 0 when never set. The detail rows sit in a
 * list of PlatformChargeRecordDetailEntity.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;
import java.util.List;

public class PlatformChargeRecordSaveDTO implements Serializable {

    private String activityId;
    private String typeId;
    private String orderAmount;
    private String payAmount;
    /**
     * The field is named isHq, so a serialiser that works from field names, such as Gson by
     * default, emits that key. setIsHq is its only writer.
     */
    private boolean isHq;
    private int orderType;
    private int payType;
    private int status;
    private String orderTime;
    private List<PlatformChargeRecordDetailEntity> platformChargeRecordDetailList;
    private long shopId;
    private String shopName;
    private String typeName;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setIsHq(boolean isHq) {
        this.isHq = isHq;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Stores the list reference it is given, not a copy, so later changes to that list show up in
     * this object and in what is serialised.
     */
    public void setPlatformChargeRecordDetailList(List<PlatformChargeRecordDetailEntity> platformChargeRecordDetailList) {
        this.platformChargeRecordDetailList = platformChargeRecordDetailList;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
