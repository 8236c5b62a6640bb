/*
 * Holds one member consumption order, all read-only: its offline detail lines, order number,
 * creation time, totals, pay way, discount amounts and user id. The static convert turns detail
 * lines into CashierCommodityModel cart lines. It does this through OrderLineConverter.toCartLine
 * and then copies each line's merge count onto the result.
 */
package com.dravivia.pos.domain.model.model.member;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.OrderLineConverter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberConsumeOrderDetailModel implements Serializable {

    private List<CashierSettleOrderModel.CommodityDetail> orderOfflineDetail;
    private String orderNo;
    private String createTime;
    private double totalPrice;
    private double paidAmount;
    private int payWay;
    /**
     * Member discount, point deduction, price reduction and wipe-zero are stored as separate
     * amounts; nothing here derives paidAmount from them.
     */
    private double memberDiscount;
    private double pointDeductionAmount;
    private double priceReduce;
    private double wipeZero;
    private String userId;

    public List<CashierSettleOrderModel.CommodityDetail> getOrderOfflineDetail() {
        return orderOfflineDetail;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public double getMemberDiscount() {
        return memberDiscount;
    }

    public double getPointDeductionAmount() {
        return pointDeductionAmount;
    }

    public double getPriceReduce() {
        return priceReduce;
    }

    public double getWipeZero() {
        return wipeZero;
    }

    public String getUserId() {
        return userId;
    }

    /** The consumed order's lines as cart lines. */
    public static List<CashierCommodityModel> convert(List<CashierSettleOrderModel.CommodityDetail> lines) {
        // A null list yields an empty list. Otherwise there is one cart line per detail line, in
        // input order; for example, two details give two cart lines.
        List<CashierCommodityModel> models = new ArrayList<>();
        if (lines != null) {
            for (CashierSettleOrderModel.CommodityDetail line : lines) {
                CashierCommodityModel model = OrderLineConverter.toCartLine(line.getCommodityId(), line.getName(),
                        line.getCount(), line.getPrice(), line.getType(), line.getCommodityType(), line.getNote(),
                        line.getTastes(), line.getAddMaterialId(), line.getSunId());
                // Done after toCartLine because that call takes no merge count; without this step
                // the merge count would not be carried over.
                model.setMergeCount(line.getMergeCount());
                models.add(model);
            }
        }
        return models;
    }
}
