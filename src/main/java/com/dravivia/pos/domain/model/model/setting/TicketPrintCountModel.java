/*
 * Holds one printer's copy counts for each ticket kind: offline, network and return orders,
 * handover, member recharge, table change, order placing, food return, order removal, food
 * modification and prepayment. A TicketPrinterCfgModel holds one of these in its printCountModel
 * field. Unlike most models beside it, this class does not implement Serializable.
 */
package com.dravivia.pos.domain.model.model.setting;

/**
 * 打印机各类小票的打印份数，0为不打印；id与打印机配置ID相同
 */
public class TicketPrintCountModel {

    /**
     * Has a setter but no getter, so the id cannot be read back through this class.
     */
    private long id;
    /**
     * All counts are primitive ints that default to 0, so a fresh instance prints no ticket of any
     * kind until counts are set.
     */
    private int offlineOrderCount;
    private int networkOrderCount;
    private int returnOrderCount;
    private int handoverCount;
    private int memberRechargeCount;
    private int changeDeskCount;
    private int placeOrderCount;
    private int returnFoodCount;
    private int removeOrderCount;
    private int modifyFoodCount;
    private int prePaymentCount;

    public void setId(long id) {
        this.id = id;
    }

    public int getOfflineOrderCount() {
        return offlineOrderCount;
    }

    /**
     * Each setter stores its value as given; no range check is applied to any count.
     */
    public void setOfflineOrderCount(int offlineOrderCount) {
        this.offlineOrderCount = offlineOrderCount;
    }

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

    public int getChangeDeskCount() {
        return changeDeskCount;
    }

    public void setChangeDeskCount(int changeDeskCount) {
        this.changeDeskCount = changeDeskCount;
    }

    public int getPlaceOrderCount() {
        return placeOrderCount;
    }

    public void setPlaceOrderCount(int placeOrderCount) {
        this.placeOrderCount = placeOrderCount;
    }

    public int getReturnFoodCount() {
        return returnFoodCount;
    }

    public void setReturnFoodCount(int returnFoodCount) {
        this.returnFoodCount = returnFoodCount;
    }

    public int getRemoveOrderCount() {
        return removeOrderCount;
    }

    public void setRemoveOrderCount(int removeOrderCount) {
        this.removeOrderCount = removeOrderCount;
    }

    public int getModifyFoodCount() {
        return modifyFoodCount;
    }

    public void setModifyFoodCount(int modifyFoodCount) {
        this.modifyFoodCount = modifyFoodCount;
    }

    public int getPrePaymentCount() {
        return prePaymentCount;
    }

    public void setPrePaymentCount(int prePaymentCount) {
        this.prePaymentCount = prePaymentCount;
    }
}
