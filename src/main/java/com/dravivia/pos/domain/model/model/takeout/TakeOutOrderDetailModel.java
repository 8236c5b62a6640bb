/*
 * Holds the details of one take-out order. It carries the amounts (delivery, points deduction,
 * paid, total, refund), order identity and status, and pickup or delivery contact data. It also
 * carries member details and the goods lines, which can hold nested lines. Only orderTimeOut can
 * be changed after the object is filled. The static convert turns the goods lines into cashier
 * cart lines through OrderLineConverter, and PriceLabelPrintGood turns a single line into label
 * text.
 */
package com.dravivia.pos.domain.model.model.takeout;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.OrderLineConverter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderDetailModel implements Serializable {

    private double sendAmount;
    /**
     * Null if never filled; convert then returns an empty list.
     */
    private List<TakeOutOrderDetailModel.TakeOutCommodityVOS> takeOutFoodOrderCommodityInfoVOS;
    private Long memberId;
    private double pointDeductionAmount;
    /**
     * The only boxed amount, so only it can be null when absent; the primitive amounts read 0
     * instead.
     */
    private Double paidAmount;
    private Long id;
    private String orderNo;
    private String memberPhone;
    private Integer paySoft;
    private int status;
    /**
     * refundFail, isReceipt, paySoft and sendType are boxed, so each may be null; check before
     * unboxing.
     */
    private Boolean refundFail;
    /**
     * Creation time and pickUpDate are kept as strings, with no format checked here.
     */
    private String createTime;
    private Integer isReceipt;
    private String operation;
    private String originalOrderNo;
    private double totalPrice;
    private Integer sendType;
    private String pickUpDate;
    private String reservedMobile;
    private String remark;
    private String sendUserName;
    private String sendPhone;
    private String sendAddress;
    private double refundAmount;
    private String refundDesc;
    private String memberName;
    private String memberSex;
    private String memberCardNo;
    private String memberLevel;
    /**
     * The only field with a setter, so callers can mark a loaded order as timed out.
     */
    private boolean orderTimeOut;

    public double getSendAmount() {
        return sendAmount;
    }

    public List<TakeOutOrderDetailModel.TakeOutCommodityVOS> getTakeOutFoodOrderCommodityInfoVOS() {
        return takeOutFoodOrderCommodityInfoVOS;
    }

    public Long getMemberId() {
        return memberId;
    }

    public double getPointDeductionAmount() {
        return pointDeductionAmount;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public Long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public Integer getPaySoft() {
        return paySoft;
    }

    public int getStatus() {
        return status;
    }

    public Boolean getRefundFail() {
        return refundFail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getIsReceipt() {
        return isReceipt;
    }

    public String getOperation() {
        return operation;
    }

    public String getOriginalOrderNo() {
        return originalOrderNo;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public Integer getSendType() {
        return sendType;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public String getReservedMobile() {
        return reservedMobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public boolean isOrderTimeOut() {
        return orderTimeOut;
    }

    public void setOrderTimeOut(boolean orderTimeOut) {
        this.orderTimeOut = orderTimeOut;
    }

    /** The take-out order's lines as cart lines (standard goods). */
    public static List<CashierCommodityModel> convert(List<TakeOutCommodityVOS> lines) {
        // Builds a new list on each call; null input gives an empty list, and otherwise there is
        // one cart line per order line, in the same order.
        List<CashierCommodityModel> models = new ArrayList<>();
        if (lines != null) {
            for (TakeOutCommodityVOS line : lines) {
                // Each line passes its count, price, a fixed 1, its commodity type, two nulls, its
                // add-on material id and its sunId. The nested charging lines are not passed, so
                // they do not become cart lines here.
                models.add(OrderLineConverter.toCartLine(line.getCommodityId(), line.getCommodityName(), line.getCount(),
                        line.getPrice(), 1, line.getCommodityType(), null, null, line.getAddMaterialId(), line.getSunId()));
            }
        }
        return models;
    }

    /**
     * One goods line of the order. Count and price are boxed Doubles that may be null, and
     * charging holds nested lines of the same type.
     */
    public static class TakeOutCommodityVOS implements Serializable {
        private String addMaterialId;
        private Double count;
        private String commodityName;
        private Double price;
        private String sunId;
        private int commodityType;
        /**
         * The only settable field of a line, so callers can replace its nested lines.
         */
        private List<TakeOutCommodityVOS> charging;
        /**
         * Primitive long, so a line without a commodity id reads as 0.
         */
        private long commodityId;

        public String getAddMaterialId() {
            return addMaterialId;
        }

        public Double getCount() {
            return count;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public Double getPrice() {
            return price;
        }

        public String getSunId() {
            return sunId;
        }

        public int getCommodityType() {
            return commodityType;
        }

        public void setCharging(List<TakeOutCommodityVOS> charging) {
            this.charging = charging;
        }

        public List<TakeOutCommodityVOS> getCharging() {
            return charging;
        }

        public long getCommodityId() {
            return commodityId;
        }
    }
}
