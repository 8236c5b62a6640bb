/*
 * Read-only commodity archive record with id, name, barcode, prices and PLU. A nested wrapper
 * holds a list of these records.
 */
package com.dravivia.pos.domain.model.model.commodity.archives;

import java.io.Serializable;
import java.util.List;

public class CommodityArchivesModel implements Serializable {

    private String id;
    private String name;
    private String barcode;
    /**
     * Buy and sell prices are kept as text, so callers must parse them before doing arithmetic.
     */
    private String buyPrice;
    private String sellPrice;
    /** 称重商品的电子秤PLU */
    private String plu;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getPlu() {
        return plu;
    }

    /**
     * List holder with no setter; getList returns the list itself, not a copy.
     */
    public static class WrapperCommodityArchivesList implements Serializable {
        private List<CommodityArchivesModel> list;

        public List<CommodityArchivesModel> getList() {
            return list;
        }
    }
}
