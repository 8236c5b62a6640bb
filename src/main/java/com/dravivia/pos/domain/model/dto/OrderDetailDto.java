/*
 * Holds one order as the back office returns it: table and desk, payment amounts, member, refund,
 * coupon and discount figures, its goods lines as nested OrderCommodity objects, and extra offline
 * fields. Nearly every field is read-only through a getter; only signBillPerson, refund and the
 * public aiImgs can be changed here. The static convert turns the top-level goods lines into
 * CashierCommodityModel cart lines through OrderLineConverter. getTotalAmount prices one line
 * either as sold or as a pending refund.
 */
package com.dravivia.pos.domain.model.dto;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.OrderLineConverter;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailDto implements Serializable {

    private String otherField;
    private String areaName;
    private String deskName;
    private String orderNo;
    private String createTime;
    private int payWay;
    private String number;
    private double totalPrice;
    private double paidAmount;
    private double collection;
    private double changes;
    private long memberId;
    private String customerPhone;
    /**
     * point, dinnerType and packAmount are boxed, so they can be null where the primitive amounts
     * would read 0; unboxing a null getter result in a caller throws NullPointerException.
     */
    private Double point;
    private double pointDeduction;
    private Integer dinnerType;
    private String remark;
    private Double packAmount;
    /**
     * The order's goods lines; each OrderCommodity can itself carry charging sub-lines.
     */
    private List<OrderDetailDto.OrderCommodity> orderDetails;
    private int orderType;
    private boolean order;
    private OrderOfflineField orderOfflineField;
    private String refundType;
    private double refundAmount;
    private double givenBalance;
    private double memberBalance;
    private double memberPoint;
    private String signBillPerson;
    private int status;
    /**
     * refund is a boolean that setRefund can change, while isPay is kept as a String.
     */
    private boolean refund;
    private String isPay;
    private String createName;
    private String salesman;
    private String bargainerName;
    private String paySoft;
    private String originalOrderNo;
    /**
     * Coupon id, name and amount are all strings, so couponAmount must be parsed before any
     * arithmetic, unlike the double discount fields below.
     */
    private String couponId;
    private String couponName;
    private String couponAmount;
    private double subsidyBalance;
    private double discount;
    private double pointDeductionAmount;
    private double priceReduce;
    private double wipeZero;
    private String tableId;
    private String tableNumber;
    private String dinnerNumber;
    /**
     * The pre-orders use DeskOrderModel rather than this class.
     */
    private List<DeskOrderModel> preOrders;
    /**
     * A numeric id kept apart from the string orderNo.
     */
    private long id;

    /**
     * Every getter below returns its field as stored, with no conversion or default.
     */
    public String getOtherField() {
        return otherField;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDeskName() {
        return deskName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getNumber() {
        return number;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public double getCollection() {
        return collection;
    }

    public double getChanges() {
        return changes;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public Double getPoint() {
        return point;
    }

    public double getPointDeduction() {
        return pointDeduction;
    }

    public Integer getDinnerType() {
        return dinnerType;
    }

    public String getRemark() {
        return remark;
    }

    public Double getPackAmount() {
        return packAmount;
    }

    public List<OrderDetailDto.OrderCommodity> getOrderDetails() {
        return orderDetails;
    }

    public int getOrderType() {
        return orderType;
    }

    public boolean isOrder() {
        return order;
    }

    /**
     * Returns null until the field is set, so check the result before calling getTakeMealNum or
     * getBankName.
     */
    public OrderOfflineField getOrderOfflineField() {
        return orderOfflineField;
    }

    public String getRefundType() {
        return refundType;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public double getGivenBalance() {
        return givenBalance;
    }

    public double getMemberBalance() {
        return memberBalance;
    }

    public double getMemberPoint() {
        return memberPoint;
    }

    public String getSignBillPerson() {
        return signBillPerson;
    }

    /**
     * One of only two setters on the order itself; the other is setRefund.
     */
    public void setSignBillPerson(String signBillPerson) {
        this.signBillPerson = signBillPerson;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRefund() {
        return refund;
    }

    /**
     * Changes only the refund flag; refundAmount, refundType and the lines' refund fields are left
     * as they are.
     */
    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getCreateName() {
        return createName;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getBargainerName() {
        return bargainerName;
    }

    public String getPaySoft() {
        return paySoft;
    }

    public String getOriginalOrderNo() {
        return originalOrderNo;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * Returns the amount as a string, which may be null.
     */
    public String getCouponAmount() {
        return couponAmount;
    }

    public double getSubsidyBalance() {
        return subsidyBalance;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * pointDeductionAmount is a separate double from pointDeduction above; this class does no
     * arithmetic between them.
     */
    public double getPointDeductionAmount() {
        return pointDeductionAmount;
    }

    public double getPriceReduce() {
        return priceReduce;
    }

    public double getWipeZero() {
        return wipeZero;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public String getDinnerNumber() {
        return dinnerNumber;
    }

    public List<DeskOrderModel> getPreOrders() {
        return preOrders;
    }

    public long getId() {
        return id;
    }

    /** The AI recognition images of the order, joined by commas. */
    public String aiImgs;

    /** The order's lines as cart lines (merge count kept). */
    public static List<CashierCommodityModel> convert(List<OrderCommodity> lines) {
        // A null list gives an empty list; a null element throws NullPointerException at its first
        // field read.
        List<CashierCommodityModel> models = new ArrayList<>();
        if (lines != null) {
            for (OrderCommodity line : lines) {
                // The outer class reads the nested class's private fields directly, and
                // OrderLineConverter builds the base cart line from these ten values.
                CashierCommodityModel model = OrderLineConverter.toCartLine(line.commodityId, line.name, line.count,
                        line.price, line.type, line.commodityType, line.note, line.tastes, line.addMaterialId, line.sunId);
                // Merge count, specification, barcode and refund price are set after the converter
                // returns. Charging sub-lines are not converted, so the result has exactly one
                // cart line per top-level line.
                model.setMergeCount(line.mergeCount);
                model.setCommoditySpecifications(line.specification);
                model.setBarCode(line.barcode);
                model.setRefundPrice(line.refundPrice);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * A line's amount rounded to cents: refund price × refunded count for a pending refund,
     * else price × count.
     */
    public static double getTotalAmount(OrderCommodity line, boolean isHangRefund) {
        // The caller's flag picks the formula, not the line's own fields: price 3.5 × count 2
        // gives 7.0, while in refund mode refundPrice 3.5 × refundCount 1 gives 3.5 and a line
        // with refundCount 0 gives 0. A null line throws NullPointerException.
        return isHangRefund
                ? ArithmeticUtils.mul(line.refundPrice, line.refundCount, 2)
                : ArithmeticUtils.mul(line.price, line.count, 2);
    }

    /**
     * One goods line of an order. refundCount, refundPrice, timesCardId and addMaterialId have
     * getters only. sumPrice, specification, barcode, commission, style, salesmanId, salesman,
     * fold, updateType, reason and averagePrice have setters only, though convert reads
     * specification and barcode directly.
     */
    public static class OrderCommodity implements Serializable {
        private String addMaterialId;
        private int mergeCount;
        private String name;
        /**
         * count is a double, so a line can hold a fractional quantity; getTotalAmount multiplies
         * it by price.
         */
        private double count;
        private int type;
        private double price;
        private String note;
        private String tastes;
        /**
         * getTotalAmount uses this refund pair in refund mode, and convert also puts refundPrice
         * onto the cart line.
         */
        private double refundCount;
        private double refundPrice;
        private String sunId;
        private long commodityId;
        private int commodityType;
        private String timesCardId;
        /**
         * Charging sub-lines of the same type as this line; neither convert nor getTotalAmount
         * looks into them.
         */
        private List<OrderCommodity> charging;
        /**
         * Neither discountPrice nor sumPrice enters getTotalAmount, which uses only price or
         * refundPrice.
         */
        private double discountPrice;
        private double sumPrice;
        private String specification;
        private String barcode;
        private String commission;
        private String style;
        private String salesmanId;
        private String salesman;
        private String fold;
        private int updateType;
        private String reason;
        private double averagePrice;

        public String getAddMaterialId() {
            return addMaterialId;
        }

        public int getMergeCount() {
            return mergeCount;
        }

        public void setMergeCount(int mergeCount) {
            this.mergeCount = mergeCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTastes() {
            return tastes;
        }

        public void setTastes(String tastes) {
            this.tastes = tastes;
        }

        public double getRefundCount() {
            return refundCount;
        }

        /**
         * Getter only: refundPrice cannot be changed through this class, so the refund side of
         * getTotalAmount uses the loaded value.
         */
        public double getRefundPrice() {
            return refundPrice;
        }

        public String getSunId() {
            return sunId;
        }

        public void setSunId(String sunId) {
            this.sunId = sunId;
        }

        public long getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(long commodityId) {
            this.commodityId = commodityId;
        }

        public int getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(int commodityType) {
            this.commodityType = commodityType;
        }

        public String getTimesCardId() {
            return timesCardId;
        }

        public List<OrderCommodity> getCharging() {
            return charging;
        }

        public void setCharging(List<OrderCommodity> charging) {
            this.charging = charging;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        /**
         * Setter with no matching getter; nothing here reads sumPrice.
         */
        public void setSumPrice(double sumPrice) {
            this.sumPrice = sumPrice;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public void setFold(String fold) {
            this.fold = fold;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setAveragePrice(double averagePrice) {
            this.averagePrice = averagePrice;
        }
    }

    /** Extra fields of an offline order: the take-meal number of a self-service order, the bank of a card payment. */
    public static class OrderOfflineField implements Serializable {
        /**
         * Read-only: neither field has a setter.
         */
        private String takeMealNum;
        private String bankName;

        public String getTakeMealNum() {
            return takeMealNum;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
