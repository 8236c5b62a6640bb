/*
 * One ticket printer's configuration. It holds the config id, connection details (DevConnFeature)
 * and the copy counts per ticket kind. It also records links to the cash drawer and to settlement
 * printing, where the printer prints, how kitchen tickets are split, which goods go to the
 * kitchen, whether it is enabled, and a config type. Fields are plain get/set values with no
 * checks, so callers must store only the codes listed in the field comments.
 */
package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.printer.universal.driver.conn.DevConnFeature;

/**
 * 小票打印机配置
 */
public class TicketPrinterCfgModel {

    private long cfgId;
    private DevConnFeature devConnFeature;
    /**
     * Holds the copy counts per ticket kind; null until setPrintCountModel is called.
     */
    private TicketPrintCountModel printCountModel;
    private boolean relationMoneyBox;// 关联钱箱
    /**
     * No setter exists, so code using this class's methods cannot change it from its default
     * false.
     */
    private boolean relationSettlePrint;// 关联结算打印
    private int ticketPointType;// 打印点 0 收银 1 厨房
    private int ticketkitchenPrintType;// 厨打方式 0 整单 1 一菜一单 2 整单+一菜一单
    private int printCommodityType;// 厨打商品 0 全部 1 按分类 2 按商品
    /**
     * 0 means enabled and 1 disabled, the reverse of an on flag, so test openStatus == 0 for an
     * active printer.
     */
    private int openStatus;// 0 启用 1 停用
    private int cfgType;

    public long getCfgId() {
        return cfgId;
    }

    public void setCfgId(long cfgId) {
        this.cfgId = cfgId;
    }

    public DevConnFeature getDevConnFeature() {
        return devConnFeature;
    }

    public void setDevConnFeature(DevConnFeature devConnFeature) {
        this.devConnFeature = devConnFeature;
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

    public boolean isRelationSettlePrint() {
        return relationSettlePrint;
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

    /**
     * Omits printCountModel and relationSettlePrint, so two configs differing only there produce
     * the same text. A null devConnFeature appears as "null".
     */
    @Override
    public String toString() {
        return "TicketPrinterCfgModel{cfgId=" + cfgId + ", devConnFeature=" + devConnFeature
                + ", relationMoneyBox=" + relationMoneyBox + ", ticketPointType=" + ticketPointType
                + ", ticketkitchenPrintType=" + ticketkitchenPrintType + ", printCommodityType=" + printCommodityType
                + ", openStatus=" + openStatus + ", cfgType=" + cfgType + '}';
    }
}
