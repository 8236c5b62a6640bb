/*
 * Read-only goods lookup result: name, barcode, industry mode, the shop's spec groups and a list
 * of associated goods as CommodityDto. No field has a setter or constructor assignment, so a fresh
 * instance returns null from every getter, and callers handle null lists and a null industry mode.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import java.io.Serializable;
import java.util.List;

public class ScanQueryCommodityResult implements Serializable {

    private IndustryMode industryMode;
    private String commodityName;
    private String barcode;
    private List<GoodsSpecModel.SpecGroup> commShopSpecList;
    private List<CommodityDto> associatedGoodsList;

    public IndustryMode getIndustryMode() {
        return industryMode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getBarcode() {
        return barcode;
    }

    public List<GoodsSpecModel.SpecGroup> getCommShopSpecList() {
        return commShopSpecList;
    }

    public List<CommodityDto> getAssociatedGoodsList() {
        return associatedGoodsList;
    }
}
