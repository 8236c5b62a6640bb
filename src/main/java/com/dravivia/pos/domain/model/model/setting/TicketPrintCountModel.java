package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class TicketPrintCountModel implements Serializable {

    private int networkOrderCount;
    private int returnOrderCount;
    private int handoverCount;
    private int memberRechargeCount;
    private int prePaymentCount;
    private int offlineOrderCount;
    private int changeDeskCount;
    private int placeOrderCount;
    private int returnFoodCount;
    private int removeOrderCount;
    private int modifyFoodCount;

    public int getNetworkOrderCount() {
        return networkOrderCount;
    }

    public void setNetworkOrderCount(int networkOrderCount) {
        this.networkOrderCount = networkOrderCount;
    }

    public int getReturnOrderCount() {
        return returnOrderCount;
    }

    public void setReturnOrderCount(int returnOrderCount) {
        this.returnOrderCount = returnOrderCount;
    }

    public int getHandoverCount() {
        return handoverCount;
    }

    public void setHandoverCount(int handoverCount) {
        this.handoverCount = handoverCount;
    }

    public int getMemberRechargeCount() {
        return memberRechargeCount;
    }

    public void setMemberRechargeCount(int memberRechargeCount) {
        this.memberRechargeCount = memberRechargeCount;
    }

    public int getPrePaymentCount() {
        return prePaymentCount;
    }

    public void setPrePaymentCount(int prePaymentCount) {
        this.prePaymentCount = prePaymentCount;
    }

    public int getOfflineOrderCount() {
        return offlineOrderCount;
    }

    public void setOfflineOrderCount(int offlineOrderCount) {
        this.offlineOrderCount = offlineOrderCount;
    }

    public int getChangeDeskCount() {
        return changeDeskCount;
    }

    public int getPlaceOrderCount() {
        return placeOrderCount;
    }

    public int getReturnFoodCount() {
        return returnFoodCount;
    }

    public int getRemoveOrderCount() {
        return removeOrderCount;
    }

    public int getModifyFoodCount() {
        return modifyFoodCount;
    }
}
