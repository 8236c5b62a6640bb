/*
 * Read-only view of a settled order: ids, number, creation time, area and desk, paid and
 * receivable amounts, refund type and amount, and two lists of CommodityDetail lines. Only
 * otherField and each line's mergeCount can be changed once the object is filled. Everything else
 * has getters alone and keeps Java defaults (0 or null) when the source lacks it.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class CashierSettleOrderModel implements Serializable {

    private double point;
    private double paidAmount;
    private int orderType;
    private double shouldReceivedAmount;
    private String otherField;
    private long id;
    private String orderNo;
    /**
     * createTime is kept as text, so sorting or comparing times needs parsing rather than string
     * order.
     */
    private String createTime;
    private String areaName;
    private String deskName;
    private String number;
    /**
     * Both detail lists are null rather than empty when unset, so check them before iterating.
     */
    private List<CommodityDetail> orderCreditDetail;
    private List<CommodityDetail> orderOfflineDetail;
    private double totalPrice;
    private double collection;
    private double changes;
    private String refundType;
    /**
     * refundAmount reads 0 both when nothing was refunded and when the value was missing.
     */
    private double refundAmount;

    public double getPoint() {
        return point;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getShouldReceivedAmount() {
        return shouldReceivedAmount;
    }

    public String getOtherField() {
        return otherField;
    }

    public void setOtherField(String otherField) {
        this.otherField = otherField;
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDeskName() {
        return deskName;
    }

    public String getNumber() {
        return number;
    }

    public List<CommodityDetail> getOrderCreditDetail() {
        return orderCreditDetail;
    }

    public List<CommodityDetail> getOrderOfflineDetail() {
        return orderOfflineDetail;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getCollection() {
        return collection;
    }

    public double getChanges() {
        return changes;
    }

    public String getRefundType() {
        return refundType;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    /**
     * One goods line of the order. count and price are doubles, while refundCount is a String, so
     * comparing refunded and ordered quantities needs parsing first.
     */
    public static class CommodityDetail implements Serializable {
        private int type;
        private int commodityType;
        private int mergeCount;
        private String name;
        private double count;
        private double price;
        private String sunId;
        private String note;
        private String tastes;
        private String addMaterialId;
        private String refundCount;
        private double refundPrice;
        private long commodityId;

        public int getType() {
            return type;
        }

        public int getCommodityType() {
            return commodityType;
        }

        public int getMergeCount() {
            return mergeCount;
        }

        /**
         * The only setter on a line; every other line field stays as first filled. mergeCount is 0
         * until set.
         */
        public void setMergeCount(int mergeCount) {
            this.mergeCount = mergeCount;
        }

        public String getName() {
            return name;
        }

        public double getCount() {
            return count;
        }

        public double getPrice() {
            return price;
        }

        public String getSunId() {
            return sunId;
        }

        public String getNote() {
            return note;
        }

        public String getTastes() {
            return tastes;
        }

        public String getAddMaterialId() {
            return addMaterialId;
        }

        public String getRefundCount() {
            return refundCount;
        }

        public double getRefundPrice() {
            return refundPrice;
        }

        public long getCommodityId() {
            return commodityId;
        }
    }
}
