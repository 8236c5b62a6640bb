package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import java.io.Serializable;

public class TicketPrinterCfgModel implements Serializable {

    private DevConnFeature devConnFeature;
    private TicketPrintCountModel printCountModel;
    private boolean relationMoneyBox;
    private int ticketPointType;
    private int ticketkitchenPrintType;
    private int printCommodityType;
    private int openStatus;
    private int cfgType;
    private long cfgId;
    private boolean relationSettlePrint;

    public DevConnFeature getDevConnFeature() {
        return devConnFeature;
    }

    public TicketPrintCountModel getPrintCountModel() {
        return printCountModel;
    }

    public void setPrintCountModel(TicketPrintCountModel printCountModel) {
        this.printCountModel = printCountModel;
    }

    public boolean isRelationMoneyBox() {
        return relationMoneyBox;
    }

    public void setRelationMoneyBox(boolean relationMoneyBox) {
        this.relationMoneyBox = relationMoneyBox;
    }

    public int getTicketPointType() {
        return ticketPointType;
    }

    public void setTicketPointType(int ticketPointType) {
        this.ticketPointType = ticketPointType;
    }

    public int getTicketkitchenPrintType() {
        return ticketkitchenPrintType;
    }

    public void setTicketkitchenPrintType(int ticketkitchenPrintType) {
        this.ticketkitchenPrintType = ticketkitchenPrintType;
    }

    public int getPrintCommodityType() {
        return printCommodityType;
    }

    public void setPrintCommodityType(int printCommodityType) {
        this.printCommodityType = printCommodityType;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getCfgType() {
        return cfgType;
    }

    public void setCfgType(int cfgType) {
        this.cfgType = cfgType;
    }

    public long getCfgId() {
        return cfgId;
    }

    public boolean isRelationSettlePrint() {
        return relationSettlePrint;
    }

    public static class DevConnFeature implements Serializable {
    }
}
