/*
 * Holds the data for a settlement order that returns goods: the outer object carries order-wide
 * fields such as shop, operator, original order number, amounts and payment choices, and the
 * nested RefundDetailsEntity carries one row per returned item. Callers fill the outer fields
 * through setters and attach rows via setDetailList, typically the list produced by
 * RefundDetailsEntity.convert from cashier cart models. Neither class validates anything or keeps
 * static state, and the two toString methods together give a single readable dump of the whole
 * request.
 */
package com.dravivia.pos.domain.model.param.cashier;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.GoodsExtraBean;
import com.dravivia.pos.presentation.view.business.common.TasteCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable bean: every field starts at the Java default except orderSource, and no setter
 * checks its argument. The boxed fields (isOriginalRefund, paidAmount, paySoft, memberId,
 * salesmanId, givenBalance, balanceDeduction) can stay null to mean "not set", while primitive
 * fields cannot tell an unset value from zero.
 */
public class ReturnGoodsSettleMakeOrderParam {
    private long hqId;
    private long shopId;
    private int orderType;
    private long userId;
    private String userName;
    private String originalOrderNo;
    private String macNo;
    private String createTime;
    private double refundAmount;
    /**
     * Null until setDetailList is called; the setter keeps the caller's list reference without
     * copying, so later edits to that list are visible here.
     */
    private List<RefundDetailsEntity> detailList;
    private double memberDiscount;
    private Boolean isOriginalRefund;
    private Double paidAmount;
    private Integer paySoft;
    private Long memberId;
    private String customerPhone; // 顾客手机号
    private Long salesmanId;
    private String salesman;
    /**
     * Unlike the other fields this one is public, so it can be assigned directly without
     * setAiImgs; the getter and setter read and write the same field.
     */
    public String aiImgs;
    private int refundType;
    private int payWay;
    private double totalPrice;
    /**
     * Starts at 1 rather than 0, so a request built without calling setOrderSource still carries
     * 1.
     */
    private int orderSource = 1;
    private Double givenBalance;//赠送储值
    private Double balanceDeduction;//充值储值
    private String ip;


    @Override
    public String toString() {
        // Reads every field through its getter; null boxed or String values appear as the text
        // "null" through string concatenation, and detailList is printed by the list's own
        // toString, which calls RefundDetailsEntity.toString for each row.
        return "ReturnGoodsSettleMakeOrderParam(hqId=" + getHqId() + ", shopId=" + getShopId() + ", orderType=" + getOrderType() + ", userId=" + getUserId() + ", userName=" + getUserName() + ", originalOrderNo=" + getOriginalOrderNo() + ", macNo=" + getMacNo() + ", createTime=" + getCreateTime() + ", refundAmount=" + getRefundAmount() + ", detailList=" + getDetailList() + ", memberDiscount=" + getMemberDiscount() + ", isOriginalRefund=" + getIsOriginalRefund() + ", paidAmount=" + getPaidAmount() + ", paySoft=" + getPaySoft() + ", memberId=" + getMemberId() + ", customerPhone=" + getCustomerPhone() + ", salesmanId=" + getSalesmanId() + ", salesman=" + getSalesman() + ", aiImgs=" + getAiImgs() + ", refundType=" + getRefundType() + ", payWay=" + getPayWay() + ", totalPrice=" + getTotalPrice() + ", orderSource=" + getOrderSource() + ", givenBalance=" + getGivenBalance() + ", balanceDeduction=" + getBalanceDeduction() + ", ip=" + getIp() + ")";
    }

    public long getHqId(){
        return this.hqId;
    }
    public long getShopId(){
        return this.shopId;
    }
    public int getOrderType(){
        return this.orderType;
    }
    public long getUserId(){
        return this.userId;
    }
    public String getUserName(){
        return this.userName;
    }
    public String getOriginalOrderNo(){
        return this.originalOrderNo;
    }
    public String getMacNo(){
        return this.macNo;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public double getRefundAmount(){
        return this.refundAmount;
    }
    public double getMemberDiscount(){
        return this.memberDiscount;
    }
    /**
     * Returns the boxed value as stored, so a caller that unboxes it into a boolean gets a
     * NullPointerException when the flag was never set.
     */
    public Boolean getIsOriginalRefund(){
        return this.isOriginalRefund;
    }
    public Integer getPaySoft(){
        return this.paySoft;
    }
    public Long getMemberId(){
        return this.memberId;
    }
    public Long getSalesmanId(){
        return this.salesmanId;
    }
    public String getSalesman(){
        return this.salesman;
    }
    public String getAiImgs(){
        return this.aiImgs;
    }
    public int getRefundType(){
        return this.refundType;
    }
    public int getPayWay(){
        return this.payWay;
    }
    public void setHqId(long hqId){
        this.hqId = hqId;
    }
    public void setShopId(long shopId){
        this.shopId = shopId;
    }
    public void setUserId(long userId){
        this.userId = userId;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }
    public void setOriginalOrderNo(String originalOrderNo){
        this.originalOrderNo = originalOrderNo;
    }
    public void setMacNo(String macNo){
        this.macNo = macNo;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public void setRefundAmount(double refundAmount){
        this.refundAmount = refundAmount;
    }
    public void setMemberDiscount(double memberDiscount){
        this.memberDiscount = memberDiscount;
    }
    public void setIsOriginalRefund(Boolean isOriginalRefund){
        this.isOriginalRefund = isOriginalRefund;
    }
    public void setPaySoft(Integer paySoft){
        this.paySoft = paySoft;
    }
    public void setMemberId(Long memberId){
        this.memberId = memberId;
    }
    public void setSalesmanId(Long salesmanId){
        this.salesmanId = salesmanId;
    }
    public void setSalesman(String salesman){
        this.salesman = salesman;
    }
    public void setAiImgs(String aiImgs){
        this.aiImgs = aiImgs;
    }
    public void setRefundType(int refundType){
        this.refundType = refundType;
    }
    public void setPayWay(int payWay){
        this.payWay = payWay;
    }
    public void setPaidAmount(Double paidAmount){
        this.paidAmount = paidAmount;
    }
    /**
     * May return null when no paid amount was set; unboxing it into a double then throws, unlike
     * the primitive refundAmount, which reads 0.0.
     */
    public Double getPaidAmount(){
        return paidAmount;
    }
    /**
     * Stores the given list as-is, null included; RefundDetailsEntity.convert(List) is the helper
     * in this file that builds such a list.
     */
    public void setDetailList(List<RefundDetailsEntity> detailList){
        this.detailList = detailList;
    }
    public List<RefundDetailsEntity> getDetailList(){
        return detailList;
    }
    public void setOrderType(int orderType){
        this.orderType = orderType;
    }
    public double getTotalPrice(){
        return totalPrice;
    }
    public void setTotalPrice(double totalPrice){
        this.totalPrice = totalPrice;
    }

    public void setOrderSource(int orderSource){
        this.orderSource = orderSource;
    }
    public int getOrderSource(){
        return orderSource;
    }

    public void setIp(String ip){
        this.ip = ip;
    }
    public String getIp(){
        return ip;
    }

    public Double getGivenBalance() {
        return givenBalance;
    }

    public void setGivenBalance(Double givenBalance) {
        this.givenBalance = givenBalance;
    }

    public Double getBalanceDeduction() {
        return balanceDeduction;
    }

    public void setBalanceDeduction(Double balanceDeduction) {
        this.balanceDeduction = balanceDeduction;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * One returned line of the order; convert copies most values from a CashierCommodityModel, and
     * every field can also be overwritten through its setter afterwards.
     */
    public static class RefundDetailsEntity {

        /**
         * convert fills count and refundCount from the same getCommodityNumber call, so the two
         * start equal; any later difference comes only from separate setter calls.
         */
        private double count;
        private String unit;
        private double refundCount;
        private double buyingPrice;
        /**
         * convert fills this from the cart's original sales price, not from price times count; for
         * a cart line with original price 20 and sales price 15, totalPrice is 20 and price is 15.
         */
        private double totalPrice;
        private double price;
        private String name;
        private String specification;
        private long commodityId;
        /**
         * convert sets refundPrice and averagePrice from the same getRefundPrice value, so they
         * match until one setter changes one of them.
         */
        private double refundPrice;
        private int type;
        private String barcode;
        private String picPath;
        private double discountPrice;
        /**
         * Copied from the cart's member fold by convert, next to discountPrice, which takes the
         * member discount price.
         */
        private double fold;
        private String batch;
        private int commodityType;
        /**
         * Holds whatever string cart.generationRelationJsonString() returns when the row comes
         * from convert.
         */
        private String sunId;
        private String note;
        /**
         * When built by convert, holds the result of TasteCacheHelper.getTasteIds applied to the
         * cart's tastes, not the taste objects themselves.
         */
        private String tastes;
        private Long salesmanId;
        private String salesman;
        private double commission;
        private int style;
        private String addMaterialId;
        /**
         * Boxed so it can stay null; convert leaves it null when the cart has no GoodsExtraBean.
         */
        private Integer discountType;
        /**
         * Boxed and copied straight from cart.getSumPrice(), so it may be null if the cart returns
         * null.
         */
        private Double sumPrice;
        private double averagePrice;
        /**
         * Copied from the cart's pool deduction rate by convert; it does not appear in toString.
         */
        private double poolDeductionRate;


        public String getUnit() {
            return unit;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
        public double getRefundCount() {
            return refundCount;
        }
        public void setRefundCount(double refundCount) {
            this.refundCount = refundCount;
        }
        public double getBuyingPrice() {
            return buyingPrice;
        }
        public void setBuyingPrice(double buyingPrice) {
            this.buyingPrice = buyingPrice;
        }
        public double getTotalPrice() {
            return totalPrice;
        }
        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }
        public double getPrice() {
            return price;
        }
        public void setPrice(double price) {
            this.price = price;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getSpecification() {
            return specification;
        }
        public void setSpecification(String specification) {
            this.specification = specification;
        }
        public long getCommodityId() {
            return commodityId;
        }
        public void setCommodityId(long commodityId) {
            this.commodityId = commodityId;
        }
        public double getRefundPrice() {
            return refundPrice;
        }
        public void setRefundPrice(double refundPrice) {
            this.refundPrice = refundPrice;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
        public String getBarcode() {
            return barcode;
        }
        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }
        public String getPicPath() {
            return picPath;
        }
        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }
        public double getDiscountPrice() {
            return discountPrice;
        }
        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }
        public double getFold() {
            return fold;
        }
        public void setFold(double fold) {
            this.fold = fold;
        }
        public String getBatch() {
            return batch;
        }
        public void setBatch(String batch) {
            this.batch = batch;
        }
        public int getCommodityType() {
            return commodityType;
        }
        public void setCommodityType(int commodityType) {
            this.commodityType = commodityType;
        }
        public String getSunId() {
            return sunId;
        }
        public void setSunId(String sunId) {
            this.sunId = sunId;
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
        public Long getSalesmanId() {
            return salesmanId;
        }
        public void setSalesmanId(Long salesmanId) {
            this.salesmanId = salesmanId;
        }
        public String getSalesman() {
            return salesman;
        }
        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }
        public double getCommission() {
            return commission;
        }
        public void setCommission(double commission) {
            this.commission = commission;
        }
        public int getStyle() {
            return style;
        }
        public void setStyle(int style) {
            this.style = style;
        }

        public String getAddMaterialId() {
            return addMaterialId;
        }

        public void setAddMaterialId(String addMaterialId) {
            this.addMaterialId = addMaterialId;
        }

        public Integer getDiscountType() {
            return discountType;
        }

        public void setDiscountType(Integer discountType) {
            this.discountType = discountType;
        }

        public Double getSumPrice() {
            return sumPrice;
        }

        public void setSumPrice(Double sumPrice) {
            this.sumPrice = sumPrice;
        }

        public void setAveragePrice(double averagePrice) {
            this.averagePrice = averagePrice;
        }

        public double getAveragePrice() {
            return averagePrice;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public double getCount() {
            return count;
        }

        public void setPoolDeductionRate(double poolDeductionRate) {
            this.poolDeductionRate = poolDeductionRate;
        }

        public double getPoolDeductionRate() {
            return poolDeductionRate;
        }

        /**
         * Lists most fields, but count, averagePrice and poolDeductionRate are left out, so a
         * logged row does not show them.
         */
        @Override
        public String toString() {
            return "RefundDetailsEntity{" +
                    "unit='" + unit + '\'' +
                    ", refundCount=" + refundCount +
                    ", buyingPrice=" + buyingPrice +
                    ", totalPrice=" + totalPrice +
                    ", price=" + price +
                    ", name='" + name + '\'' +
                    ", specification='" + specification + '\'' +
                    ", commodityId=" + commodityId +
                    ", refundPrice=" + refundPrice +
                    ", type=" + type +
                    ", barcode='" + barcode + '\'' +
                    ", picPath='" + picPath + '\'' +
                    ", discountPrice=" + discountPrice +
                    ", fold=" + fold +
                    ", batch='" + batch + '\'' +
                    ", commodityType=" + commodityType +
                    ", sunId='" + sunId + '\'' +
                    ", note='" + note + '\'' +
                    ", tastes='" + tastes + '\'' +
                    ", salesmanId=" + salesmanId +
                    ", salesman='" + salesman + '\'' +
                    ", commission=" + commission +
                    ", style=" + style +
                    ", addMaterialId='" + addMaterialId + '\'' +
                    ", discountType=" + discountType +
                    ", sumPrice=" + sumPrice +
                    '}';
        }

        /**
         * A null cart yields a fresh entity with all defaults (zeros, null strings and boxes)
         * instead of null, so the list version never adds a null element. The other fields are
         * copied one by one in the order below, and no value is checked or rounded on the way.
         */
        public static RefundDetailsEntity convert(CashierCommodityModel cart) {
            RefundDetailsEntity detailsEntity = new RefundDetailsEntity();
            if (cart == null) {
                return detailsEntity;
            }
            detailsEntity.setUnit(cart.getCommodityUnit());
            // The cart quantity becomes the refund count; the same value is written again to count
            // further down.
            detailsEntity.setRefundCount(cart.getCommodityNumber());
            detailsEntity.setBuyingPrice(cart.getCommodityBuyingPrice());
            // The original sales price goes into totalPrice, while the current sales price goes
            // into price on the next line.
            detailsEntity.setTotalPrice(cart.getCommodityOrignalSalesPrice());
            detailsEntity.setPrice(cart.getCommoditySalesPrice());
            detailsEntity.setRefundPrice(cart.getRefundPrice());
            detailsEntity.setName(cart.getCommodityName());
            detailsEntity.setSpecification(cart.getCommoditySpecifications());
            // For a no-code cart item the id is forced to 0 and the barcode to an empty string,
            // whatever the cart holds; otherwise the cart's id is turned into a long by
            // SafeUtil.toLong and the cart's barcode is kept.
            detailsEntity.setCommodityId(cart.isNoCode() ? 0L : SafeUtil.toLong(cart.getCommodityId()));
            detailsEntity.setBarcode(cart.isNoCode() ? "" : cart.getBarCode());
            // type takes the cart's commodity type, while commodityType takes the cart's extra
            // type further down, so the two fields come from different sources.
            detailsEntity.setType(cart.getCommodityType());
            detailsEntity.setPicPath(cart.getCommodityImageUrl());
            detailsEntity.setFold(cart.getMemberFold());
            detailsEntity.setDiscountPrice(cart.getMemberDiscountPrice());
            detailsEntity.setBatch(cart.getBatch());
            detailsEntity.setSalesmanId(cart.getSalesmanId());
            detailsEntity.setSalesman(cart.getSalesman());
            detailsEntity.setStyle(cart.getStyle());
            detailsEntity.setCommission(cart.getCommission());
            detailsEntity.setCommodityType(cart.getCommodityExtraType());
            detailsEntity.setSunId(cart.generationRelationJsonString());
            detailsEntity.setNote(cart.getReMark());
            // Stores the taste id string produced by TasteCacheHelper from the cart's tastes, not
            // the tastes as held by the cart.
            detailsEntity.setTastes(TasteCacheHelper.getTasteIds(cart.getTastes()));
            detailsEntity.setAddMaterialId(cart.getAddMaterialId());
            detailsEntity.setSumPrice(cart.getSumPrice());
            // The extra bean is checked for null first so that carts without extra data still
            // convert, leaving discountType null instead of throwing.
            GoodsExtraBean extraBean = cart.getGoodsExtraBean();
            detailsEntity.setDiscountType(extraBean == null ? null : extraBean.getDiscountType());
            // Repeats the quantity used for refundCount, so both quantity fields start out the
            // same.
            detailsEntity.setCount(cart.getCommodityNumber());
            // Reuses the refund price as the average price, so refundPrice and averagePrice start
            // out equal.
            detailsEntity.setAveragePrice(cart.getRefundPrice());
            detailsEntity.setPoolDeductionRate(cart.getPoolDeductionRate());
            return detailsEntity;
        }

        /**
         * Returns a new ArrayList with one entity per input element, in input order, that the
         * caller may modify. A null input list gives an empty list, and a null element inside the
         * list becomes a default entity through convert(cart), so two carts in give two rows out.
         */
        public static List<RefundDetailsEntity> convert(List<CashierCommodityModel> commodities) {
            List<RefundDetailsEntity> detailsEntities = new ArrayList<>();
            if (commodities == null) {
                return detailsEntities;
            }
            for (CashierCommodityModel commodity : commodities) {
                RefundDetailsEntity detailsEntity = convert(commodity);
                detailsEntities.add(detailsEntity);
            }
            return detailsEntities;
        }
    }
}
