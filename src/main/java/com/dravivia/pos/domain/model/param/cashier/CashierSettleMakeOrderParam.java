/*
 * Collects an offline order's header: shop, user and device, time, payment, the money split, and
 * any member, coupon, table or salesman. It also holds the goods lines as nested Detail objects,
 * whose public fields are set directly. Header fields are write-only except paidAmount, which also
 * has a getter. toString prints only the payment summary and a line count.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;
import java.util.List;

/**
 * 线下订单(OrderOffline/save)的下单参数, 由 SettleCenterBase 从结算数据生成
 */
public class CashierSettleMakeOrderParam implements Serializable {

    /**
     * The hq, shop and user ids are primitive longs, so an unset id stays 0 rather than null.
     */
    private long hqId;
    private long shopId;
    private long userId;
    private String macNo;
    private String createTime;
    /** 服务端订单类型: 1 收银, 2 会员充值, 3 购买次卡 */
    private int orderType;
    private int payWay;
    private String bankName;
    /** 原价合计 */
    private double totalPrice;
    /** 应收(实付)金额 */
    private double paidAmount;
    /** 收款金额 */
    private double collection;
    /** 找零 */
    private double changes;
    /**
     * The discount, reduction, wipe-zero, point-deduction and given-balance amounts are plain
     * doubles with no rounding here. They keep whatever precision the caller computed.
     */
    private double discount;
    private double priceReduce;
    private double wipeZero;
    private double pointDeductionAmount;
    private double givenBalance;
    /**
     * memberId is a boxed Long and can stay null. creditId is a primitive long and defaults to 0
     * instead.
     */
    private Long memberId;
    private String customerPhone;
    private String number;
    private long creditId;
    /**
     * couponId and couponAmount can both be null, so an absent coupon amount is distinct from a
     * zero one.
     */
    private String couponId;
    private Double couponAmount;
    /**
     * tableId and salesmanId are boxed and stay null unless they are set.
     */
    private Long tableId;
    private Long salesmanId;
    private String salesman;
    private String aiImgs;
    private List<Detail> orderDetails;

    public void setHqId(long hqId) {
        this.hqId = hqId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * paidAmount is the only header value other code can read back from this object.
     */
    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setCollection(double collection) {
        this.collection = collection;
    }

    public void setChanges(double changes) {
        this.changes = changes;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPriceReduce(double priceReduce) {
        this.priceReduce = priceReduce;
    }

    public void setWipeZero(double wipeZero) {
        this.wipeZero = wipeZero;
    }

    public void setPointDeductionAmount(double pointDeductionAmount) {
        this.pointDeductionAmount = pointDeductionAmount;
    }

    public void setGivenBalance(double givenBalance) {
        this.givenBalance = givenBalance;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCreditId(long creditId) {
        this.creditId = creditId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public void setSalesmanId(Long salesmanId) {
        this.salesmanId = salesmanId;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setAiImgs(String aiImgs) {
        this.aiImgs = aiImgs;
    }

    public void setOrderDetails(List<Detail> orderDetails) {
        this.orderDetails = orderDetails;
    }

    @Override
    public String toString() {
        // The summary counts the lines instead of printing them. Three details give lines=3, and a
        // null list gives lines=0 instead of throwing.
        return "CashierSettleMakeOrderParam{orderType=" + orderType + ", payWay=" + payWay + ", totalPrice=" + totalPrice
                + ", paidAmount=" + paidAmount + ", collection=" + collection + ", changes=" + changes
                + ", memberId=" + memberId + ", number=" + number + ", lines=" + (orderDetails == null ? 0 : orderDetails.size()) + "}";
    }

    /**
     * 订单商品行
     */
    public static class Detail implements Serializable {
        /**
         * Detail lines have public fields and no accessors. commodityId, salesAmount and
         * salesmanId are boxed and may be null, while count and the prices default to 0.
         */
        public Long commodityId;
        public String name;
        public String barcode;
        public String specification;
        public String unit;
        public int type;
        public int commodityType;
        /**
         * count is a double, so a line can hold a fractional quantity such as 0.5.
         */
        public double count;
        public double originalPrice;
        public double price;
        public Double salesAmount;
        public double memberPrice;
        public String note;
        public String tastes;
        public String addMaterialId;
        public String sunId;
        public Long salesmanId;
        public String salesman;
        /** 用次卡抵扣时的会员次卡, 后台按数量扣次数 */
        public Long timesCardId;
    }
}
