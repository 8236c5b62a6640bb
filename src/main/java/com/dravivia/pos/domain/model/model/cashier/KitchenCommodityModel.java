/*
 * Row model of a goods picker for kitchen ticket printing. The first convert copies a cashier
 * commodity into a row tied to a printer configuration id. The row's select flag tracks the
 * picker's choice. The second convert turns a row into the KitchenTicketPrintGoodModel that is
 * stored. Prices, stock and unit stay on the row, but the second convert does not copy them.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;
import com.dravivia.pos.main.config.WtContext;
import java.io.Serializable;

public class KitchenCommodityModel implements Serializable {

    private boolean select;
    private String barcode;
    private String commodityName;
    private String categoryName;
    private String unit;
    private String spec;
    private double buyPrice;
    private double salePrice;
    private double stock;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUnit() {
        return unit;
    }

    public String getSpec() {
        return spec;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getStock() {
        return stock;
    }

    /**
     * These three ids have no getters. Only the second convert reads them, which is how the
     * configuration, commodity and category ids reach the stored model.
     */
    private long cfgId;
    private long commodityId;
    private long categoryId;

    /** A goods row of the kitchen printer's goods picker, for printer configuration {@code cfgId}. */
    public static KitchenCommodityModel convert(long cfgId, CashierCommodityModel goods) {
        // A null commodity yields a null row, so a list converted item by item can contain nulls.
        if (goods == null) {
            return null;
        }
        KitchenCommodityModel model = new KitchenCommodityModel();
        model.cfgId = cfgId;
        model.commodityId = SafeUtil.toLong(goods.getCommodityId());
        // A null parent id becomes category 0 rather than failing on unboxing: parentId 12 gives
        // categoryId 12, and null gives 0.
        model.categoryId = goods.getParentId() == null ? 0 : goods.getParentId();
        model.categoryName = goods.getCurCategoryName();
        model.commodityName = goods.getCommodityName();
        model.barcode = goods.getBarCode();
        model.unit = goods.getCommodityUnit();
        model.spec = goods.getCommoditySpecifications();
        model.buyPrice = goods.getCommodityBuyingPrice();
        model.salePrice = goods.getCommoditySalesPrice();
        model.stock = goods.getInventoryNumber();
        return model;
    }

    /** The row as the kitchen printer's stored goods of the current shop. */
    public static KitchenTicketPrintGoodModel convert(KitchenCommodityModel model) {
        // Unlike the first convert, this one has no null check: a null model throws
        // NullPointerException at model.cfgId.
        KitchenTicketPrintGoodModel good = new KitchenTicketPrintGoodModel();
        good.setCfgId(model.cfgId);
        // The shop id is read from WtContext at conversion time and is not kept on the row, so a
        // row converted after the current shop changes carries the new shop.
        good.setShopId(WtContext.getInstance().getShopId());
        good.setCommodityId(model.commodityId);
        good.setCommodityName(model.commodityName);
        good.setBarcode(model.barcode);
        good.setCategoryId(model.categoryId);
        good.setCategoryName(model.categoryName);
        good.setSpecification(model.spec);
        return good;
    }
}
