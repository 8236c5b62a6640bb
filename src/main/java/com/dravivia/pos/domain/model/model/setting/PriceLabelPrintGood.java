package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import java.io.Serializable;

public class PriceLabelPrintGood implements Serializable {

    private String printCount;
    private CommodityArchivesModel commodityArchivesModel;

    public String getPrintCount() {
        return printCount;
    }

    public void setPrintCount(String printCount) {
        this.printCount = printCount;
    }

    public CommodityArchivesModel getCommodityArchivesModel() {
        return commodityArchivesModel;
    }
}
