/*
 * Mutable record pairing a list of cart lines with the waiter, member phone, number card and
 * cashier id. setCommodites stores the caller's list itself, so later changes to that list show
 * through getCommodites. cashierId is a primitive long with a setter but no getter, and reads 0
 * until set.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class HangOrderModel implements Serializable {

    private Long waiterId;
    private String waiterName;
    private String memberPhone;
    private long cashierId;
    private List<CashierCommodityModel> commodites;
    private String numberCard;

    public Long getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(Long waiterId) {
        this.waiterId = waiterId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setCashierId(long cashierId) {
        this.cashierId = cashierId;
    }

    public List<CashierCommodityModel> getCommodites() {
        return commodites;
    }

    public void setCommodites(List<CashierCommodityModel> commodites) {
        this.commodites = commodites;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public void setNumberCard(String numberCard) {
        this.numberCard = numberCard;
    }
}
