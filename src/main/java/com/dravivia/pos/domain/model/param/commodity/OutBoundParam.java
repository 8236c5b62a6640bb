/*
 * Collects the header of an outbound record (count, shop, type, user, status, a second order
 * number, supplier and total price) plus its list of detail lines. Every field has a setter, but
 * the only getter is getCount, which turns the int count into text. The detail list is stored by
 * reference as passed in.
 */
package com.dravivia.pos.domain.model.param.commodity;

import com.dravivia.pos.domain.model.param.commodity.archives.InventoryRecordDetailModelParam;
import java.io.Serializable;
import java.util.List;

public class OutBoundParam implements Serializable {

    private int count;
    private long shopId;
    private String shopName;
    private int type;
    private String userName;
    private List<InventoryRecordDetailModelParam> inventoryRecordDetailModelParams;
    private int status;
    /**
     * The class keeps no other order number field besides orderNumber2.
     */
    private String orderNumber2;
    private int userId;
    private String supplierId;
    private double totalPrice;

    public void setCount(int count) {
        this.count = count;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setInventoryRecordDetailModelParams(List<InventoryRecordDetailModelParam> inventoryRecordDetailModelParams) {
        this.inventoryRecordDetailModelParams = inventoryRecordDetailModelParams;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber2(String orderNumber2) {
        this.orderNumber2 = orderNumber2;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /** The count as the query string sends it. */
    public String getCount() {
        // String.valueOf gives the decimal digits, e.g. a count of 12 becomes "12" and an unset
        // count becomes "0".
        return String.valueOf(count);
    }
}
