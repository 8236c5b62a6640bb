/*
 * Holds a flat summary of one order as mutable fields with getters and setters, plus a toString
 * for display. Unlike the detail model, this class is not Serializable and has no nested types.
 * The numeric id is reachable through two accessor pairs, getOrderId/setOrderId and getId/setId,
 * and all four read or write the same field.
 */
package com.dravivia.pos.domain.model.model.cashier;

/**
 * 订单DTO
 */
public class OrderModel {

    //订单类型
    private int orderType;

    //签单店员
    private String signatureClerk;

    //订单编号
    private String orderNo;

    //是否已支付
    private int isPay;

    //订单id
    private long id;

    //订单总价
    private double totalPrice;

    //付款方式
    private int payWay;

    //优惠金额
    private double preferential;

    //创建时间
    private String createTime;

    //操作员
    private String cashier;

    //会员名
    private String name;

    //赠送余额
    private double givenBalance;

    //订单支付金额
    private double paidAmount;

    //订单退款金额
    private double refundAmount;

    //订单状态
    private int status;

    //退款状态
    private int isRefund;

    //用户电话号码
    private String customerPhone;

    /**
     * Starts false. With isOrder() and setOrder(), the JavaBeans property name is order, and this
     * is the only field that toString leaves out.
     */
    private boolean isOrder;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getSignatureClerk() {
        return signatureClerk;
    }

    public void setSignatureClerk(String signatureClerk) {
        this.signatureClerk = signatureClerk;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * isPay, status and isRefund are plain ints; any value can be stored, and none of them changes
     * when another is set.
     */
    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    /**
     * Reads the same id field as getId, so setId(42) followed by getOrderId() returns 42, and the
     * two views can never differ.
     */
    public long getOrderId() {
        return id;
    }

    /**
     * Writes the shared id field, so a later setId call overwrites this value and the last call of
     * either setter wins.
     */
    public void setOrderId(long orderId) {
        this.id = orderId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public double getPreferential() {
        return preferential;
    }

    public void setPreferential(double preferential) {
        this.preferential = preferential;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getGivenBalance() {
        return givenBalance;
    }

    public void setGivenBalance(double givenBalance) {
        this.givenBalance = givenBalance;
    }

    /**
     * paidAmount, totalPrice, preferential and refundAmount are stored independently. Nothing here
     * derives one from another or checks that refundAmount stays within paidAmount.
     */
    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setOrder(boolean anOrder) {
        isOrder = anOrder;
    }

    public boolean isOrder() {

        return isOrder;
    }

    /**
     * Prints id under the label orderId, matching getOrderId, and omits isOrder. String fields are
     * quoted, so a null orderNo prints as orderNo='null'.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "orderType=" + orderType +
                ", signatureClerk='" + signatureClerk + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", isPay=" + isPay +
                ", orderId=" + id +
                ", totalPrice=" + totalPrice +
                ", payWay=" + payWay +
                ", preferential=" + preferential +
                ", createTime='" + createTime + '\'' +
                ", cashier='" + cashier + '\'' +
                ", name='" + name + '\'' +
                ", givenBalance=" + givenBalance +
                ", paidAmount=" + paidAmount +
                ", refundAmount=" + refundAmount +
                ", status=" + status +
                ", isRefund=" + isRefund +
                ", customerPhone='" + customerPhone + '\'' +
                '}';
    }
}
