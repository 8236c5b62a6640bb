/*
 * Carries one order's full detail as plain serializable objects. The outer holder pairs an
 * OrderDetail with a username, and OrderDetail pairs one OrderBase header with a list of
 * OrderCommodity lines. Each OrderCommodity can hold its own list of OrderCommodity entries in
 * charging, so items can nest to any depth. The types hold data only: no method computes,
 * validates or copies anything, and each setter keeps the exact reference it is given. Objects
 * start through the default constructor with numbers at zero and references null, except three
 * OrderCommodity fields that start at 100, 1 and 1.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested types, so Java serialization derives one
 * from each class's shape. Adding, removing or retyping a field changes that value, and bytes
 * written before the change then fail to deserialize with InvalidClassException.
 */
public class OrderDetailModel implements Serializable {
    /**
     * Null until setOrderDetail is called; getOrderDetail returns that same instance, so edits
     * made through either side are shared.
     */
    private OrderDetail orderDetail;
    /**
     * Stored as given with no check on content; it sits on this outer holder beside the detail,
     * not inside the OrderBase header.
     */
    private String username;

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Groups one header with its item lines. It has no toString of its own, so printing it shows
     * only the class name and hash code; in this file only OrderCommodity prints its contents.
     */
    public static class OrderDetail implements Serializable {
        private OrderBase orderBase;
        /**
         * Null, not empty, until setOrderDetails runs, so callers that iterate it must check for
         * null first; a set list may also be empty.
         */
        private List<OrderCommodity> orderDetails;

        /**
         * Keeps the caller's list object. For Java serialization to succeed, the list
         * implementation passed here must itself be serializable, as ArrayList is.
         */
        public void setOrderDetails(List<OrderCommodity> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setOrderBase(OrderBase orderBase) {
            this.orderBase = orderBase;
        }

        /**
         * Returns the stored list itself, so adding or removing items through the returned
         * reference changes this detail directly.
         */
        public List<OrderCommodity> getOrderDetails() {
            return orderDetails;
        }

        public OrderBase getOrderBase() {
            return orderBase;
        }

        /**
         * Header values of one order. Unlike the other fields, aiImgs is public and has no
         * accessor pair, so code reads and writes it directly. JavaBeans introspection builds
         * properties from getter and setter pairs, so it will not list aiImgs.
         */
        public static class OrderBase implements Serializable {

            /**
             * 订单号
             */
            private String orderNo;
            /**
             * 付款状态
             */
            private int isPay;

            /**
             * 订单金额
             */
            private double totalPrice;

            /**
             * 抹零
             */
            private double priceReduce;

            /**
             * 付款方式
             */
            private int payWay;

            /**
             * 折扣
             */
            private double discount;

            /**
             * 店铺名称
             */
            private String shopName;

            /**
             * 店员登录信息ID
             */
            private long userId;

            /**
             * 积分
             */
            private double point;

            /**
             * 优惠劵
             */
            private double preferential;

            /**
             * 原订单号
             */
            private String originalOrderNo;

            /**
             * 创建时间
             */
            private String createTime;

            /**
             * 赠送余额
             */
            private double givenBalance;

            /**
             * 支付金额
             */
            private double paidAmount;

            /**
             * 折扣额
             */
            private double memberDiscount;

            /**
             * 抹零
             */
            private double wipeZero;

            /*
            * 会员手机号
            * */
            private String customerPhone;

            /**
             * 服务师ID
             */
            private Long bargainerId;
            /**
             * 服务师姓名
             */
            private String bargainerName;

            /**
             * orderType is declared below its accessors; Java lets a field be used anywhere in its
             * class, so the order of these lines has no effect.
             */
            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            /**
             * Plain int defaulting to 0; no set of allowed values is checked here.
             */
            private int orderType;

            public String getSignatureClerk() {
                return signatureClerk;
            }

            public void setSignatureClerk(String signatureClerk) {
                this.signatureClerk = signatureClerk;
            }

            /**
             * Null until set; it is stored beside bargainerName and userId with nothing here tying
             * them together.
             */
            private String signatureClerk;

            /**
             * AI识别图片
             */
            public String aiImgs;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            /**
             * isPay is an int, not a boolean, so any value can be stored; no check limits it to
             * two states.
             */
            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            /**
             * Amounts in this header are binary doubles, so a sum such as 0.1 + 0.2 yields
             * 0.30000000000000004; round to the currency's decimals before comparing two amounts
             * or printing them.
             */
            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            /**
             * priceReduce and wipeZero are two separate fields. Setting one never changes the
             * other, so code that fills one and reads the other sees 0.
             */
            public double getPriceReduce() {
                return priceReduce;
            }

            public void setPriceReduce(double priceReduce) {
                this.priceReduce = priceReduce;
            }

            public int getPayWay() {
                return payWay;
            }

            public void setPayWay(int payWay) {
                this.payWay = payWay;
            }

            /**
             * No range is enforced on discount, and unlike fold in OrderCommodity it starts at 0
             * rather than 100.
             */
            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            /**
             * userId is a primitive long, so an unset value reads as 0 rather than null;
             * bargainerId below is a boxed Long and reads as null when unset.
             */
            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            /**
             * point is a double, so fractional values such as 2.5 are kept exactly as given.
             */
            public double getPoint() {
                return point;
            }

            public void setPoint(double point) {
                this.point = point;
            }

            public double getPreferential() {
                return preferential;
            }

            public void setPreferential(double preferential) {
                this.preferential = preferential;
            }

            /**
             * Null unless set; the header never fills it from orderNo or from any other field.
             */
            public String getOriginalOrderNo() {
                return originalOrderNo;
            }

            public void setOriginalOrderNo(String originalOrderNo) {
                this.originalOrderNo = originalOrderNo;
            }

            /**
             * createTime is kept as a string exactly as set. Nothing here parses it or checks its
             * format, so sorting by it compares text, not time.
             */
            public String getCreateTime() {

                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public double getGivenBalance() {
                return givenBalance;
            }

            public void setGivenBalance(double givenBalance) {
                this.givenBalance = givenBalance;
            }

            /**
             * paidAmount is stored independently of totalPrice, discount, memberDiscount,
             * preferential, priceReduce and wipeZero; this class computes none of them from the
             * others.
             */
            public double getPaidAmount() {
                return paidAmount;
            }

            public void setPaidAmount(double paidAmount) {
                this.paidAmount = paidAmount;
            }

            public double getMemberDiscount() {
                return memberDiscount;
            }

            public void setMemberDiscount(double memberDiscount) {
                this.memberDiscount = memberDiscount;
            }

            public double getWipeZero() {
                return wipeZero;
            }

            public void setWipeZero(double wipeZero) {
                this.wipeZero = wipeZero;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public void setCustomerPhone(String customerPhone) {
                this.customerPhone = customerPhone;
            }
            /**
             * Returns the boxed value, which is null when no id was set; assigning it to a
             * primitive long unboxes it and throws NullPointerException in that case.
             */
            public Long getBargainerId() {
                return bargainerId;
            }

            public void setBargainerId(Long bargainerId) {
                this.bargainerId = bargainerId;
            }
            /**
             * bargainerName is set apart from bargainerId, so the two can disagree, or one can be
             * null while the other is not.
             */
            public String getBargainerName() {
                return bargainerName;
            }

            public void setBargainerName(String bargainerName) {
                this.bargainerName = bargainerName;
            }
        }

        /**
         * One item line. Fields start at Java defaults except fold at 100 and updateType and
         * commodityType at 1, so a freshly built item already carries those three values before
         * any setter runs.
         */
        public static class OrderCommodity implements Serializable {
            /**
             * 退数量
             */
            private int refundCount;
            /**
             * 进货价格
             */
            private double buyingPrice;
            /**
             * 是否有退款
             */
            private boolean isRefunded;
            /**
             * 销售金额
             */
            private double salesAmount;
            /**
             * 价格
             */
            private double price;
            /**
             * 数量
             */
            private double count;
            /**
             * 商品名称
             */
            private String name;
            /**
             * 均价
             */
            private double averagePrice;

            /**
             * 退款金额
             */
            private double refundPrice;
            /**
             * 多规格
             */
            private String specification;
            /**
             * 商品编号
             */
            private long commodityId;
            /**
             * 商品类型
             */
            private int type;
            /**
             * 图片地址
             */
            private String picPath;
            /**
             * 商品单位
             */
            private String unit;
            /**
             * 商品条形码
             */
            private String barcode;
            /**
             * 折扣
             */
            private double fold = 100d;

            /**
             * 提成
             */
            private double commission;

            /**
             * style is only stored, returned and printed in this class; it starts at 0.
             */
            private int style;

            /**
             * 服务人员id
             */
            private Long salesmanId;

            /**
             * 服务人员名称
             */
            private String salesman;

            /**
             * 备注
             */
            private String note;

            /**
             * 口味
             */
            private String tastes;
            /**
             * 优惠后价格
             */
            private double discountPrice;
            /**
             * 批次号
             */
            private String batch;
            /**
             * 日志记录商品改变的标识
             */
            private int updateType = 1;

            /**
             * 改价或改折原因
             */
            private String reason;

            /**
             * 商品类型，默认为1
             */
            private int commodityType = 1;

            /**
             * 套餐表id
             */
            private String sunId;


            /**
             * 套餐内商品集合
             */
            private List<OrderCommodity> charging;


            /**
             * 加料商品id
             */

            private String addMaterialId;

            /**
             * 消耗的次卡id
             */
            private Long timesCardId;

            /**
             * 商品参加的活动id
             */
            private Long activityId;

            /**
             * 活动名称
             */
            private String activityName;

            /**
             * Returns 100 for an item whose fold was never set, because of the field initializer;
             * code that reads 0 as "not set" will not work for this field.
             */
            public double getFold() {
                return fold;
            }

            public void setFold(double fold) {
                this.fold = fold;
            }

            /**
             * refundCount is an int while count is a double, so a count of 1.5 can be stored but a
             * refund count only in whole units. Nothing here keeps refundCount at or below count.
             */
            public int getRefundCount() {
                return refundCount;
            }

            public void setRefundCount(int refundCount) {
                this.refundCount = refundCount;
            }

            public double getBuyingPrice() {
                return buyingPrice;
            }

            public void setBuyingPrice(double buyingPrice) {
                this.buyingPrice = buyingPrice;
            }

            /**
             * By the JavaBeans naming rule, isRefunded() together with setRefunded() forms a
             * property named refunded, so bean-based mapping exposes that name rather than
             * isRefunded.
             */
            public boolean isRefunded() {
                return isRefunded;
            }

            /**
             * The field is assigned without "this." because the parameter name refunded differs
             * from the field name isRefunded.
             */
            public void setRefunded(boolean refunded) {
                isRefunded = refunded;
            }

            /**
             * salesAmount, price, count, averagePrice, refundPrice and discountPrice are each
             * stored as given. Changing price or count never updates salesAmount: with price 12.5
             * and count 2, salesAmount stays at whatever was last set, not 25.
             */
            public double getSalesAmount() {
                return salesAmount;
            }

            public void setSalesAmount(double salesAmount) {
                this.salesAmount = salesAmount;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getCount() {
                return count;
            }

            public void setCount(double count) {
                this.count = count;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getAveragePrice() {
                return averagePrice;
            }

            public void setAveragePrice(double averagePrice) {
                this.averagePrice = averagePrice;
            }

            public double getRefundPrice() {
                return refundPrice;
            }

            public void setRefundPrice(double refundPrice) {
                this.refundPrice = refundPrice;
            }

            public String getBatch() {
                return batch;
            }

            public void setBatch(String batch) {
                this.batch = batch;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            /**
             * Primitive long, so an item with no id reads 0, unlike the boxed salesmanId,
             * timesCardId and activityId, which read null.
             */
            public long getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(long commodityId) {
                this.commodityId = commodityId;
            }

            /**
             * type and commodityType are separate ints; type starts at 0 and commodityType at 1,
             * and setting one leaves the other untouched.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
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

            /**
             * Null when no salesman id was set; salesman holds the name separately and is not
             * looked up from this id.
             */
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

            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                this.discountPrice = discountPrice;
            }

            /**
             * Starts at 1 from the initializer, so an item reports 1 even when setUpdateType was
             * never called.
             */
            public int getUpdateType() {
                return updateType;
            }

            public void setUpdateType(int updateType) {
                this.updateType = updateType;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public int getCommodityType() {
                return commodityType;
            }

            public void setCommodityType(int commodityType) {
                this.commodityType = commodityType;
            }

            /**
             * sunId and addMaterialId are kept as strings while the other ids on this item are
             * longs, so compare them as text.
             */
            public String getSunId() {
                return sunId;
            }

            public void setSunId(String sunId) {
                this.sunId = sunId;
            }

            /**
             * Returns the nested item list itself, or null if none was set; each entry is another
             * OrderCommodity and may carry its own charging list.
             */
            public List<OrderCommodity> getCharging() {
                return charging;
            }

            /**
             * Stores the list reference without copying. If an item ends up inside its own
             * charging list, or in a loop of lists, toString recurses until StackOverflowError.
             */
            public void setCharging(List<OrderCommodity> charging) {
                this.charging = charging;
            }

            public String getAddMaterialId() {
                return addMaterialId;
            }

            public void setAddMaterialId(String addMaterialId) {
                this.addMaterialId = addMaterialId;
            }

            /**
             * Null when no times card id was set; unboxing it to long without a null check throws
             * NullPointerException.
             */
            public Long getTimesCardId() {
                return timesCardId;
            }

            public void setTimesCardId(Long timesCardId) {
                this.timesCardId = timesCardId;
            }

            /**
             * activityId and activityName are set separately, and nothing checks that a name goes
             * with the id.
             */
            public Long getActivityId() {
                return activityId;
            }

            public void setActivityId(Long activityId) {
                this.activityId = activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            /**
             * Prints every field of this item in declaration order. String fields are wrapped in
             * single quotes, so a null name appears as name='null'; activityName is the one string
             * written without quotes. charging is printed through the list's own toString, which
             * calls toString on each nested item, so nested items appear inline and an unset list
             * prints as null.
             */
            @Override
            public String toString() {
                return "OrderCommodity{" +
                        "refundCount=" + refundCount +
                        ", buyingPrice=" + buyingPrice +
                        ", isRefunded=" + isRefunded +
                        ", salesAmount=" + salesAmount +
                        ", price=" + price +
                        ", count=" + count +
                        ", name='" + name + '\'' +
                        ", averagePrice=" + averagePrice +
                        ", refundPrice=" + refundPrice +
                        ", specification='" + specification + '\'' +
                        ", commodityId=" + commodityId +
                        ", type=" + type +
                        ", picPath='" + picPath + '\'' +
                        ", unit='" + unit + '\'' +
                        ", barcode='" + barcode + '\'' +
                        ", fold=" + fold +
                        ", commission=" + commission +
                        ", style=" + style +
                        ", salesmanId=" + salesmanId +
                        ", salesman='" + salesman + '\'' +
                        ", note='" + note + '\'' +
                        ", tastes='" + tastes + '\'' +
                        ", discountPrice=" + discountPrice +
                        ", batch='" + batch + '\'' +
                        ", updateType=" + updateType +
                        ", reason='" + reason + '\'' +
                        ", commodityType=" + commodityType +
                        ", sunId='" + sunId + '\'' +
                        ", charging=" + charging +
                        ", addMaterialId='" + addMaterialId + '\'' +
                        ", timesCardId=" + timesCardId +
                        ", activityId=" + activityId +
                        ", activityName=" + activityName +
                        '}';
            }
        }
    }
}
