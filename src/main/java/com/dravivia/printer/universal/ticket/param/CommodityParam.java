/*
 * Holds the text printed on one product label. Every value is a string stored as given with no
 * parsing, so prices and totals print exactly as supplied, and null means a field was never set.
 * Unlike Commodity, it has no identifiers and no nested add-on line, only the add-on text in
 * charging.
 */
package com.dravivia.printer.universal.ticket.param;

/**
 * 标签打印的商品参数
 */
public class CommodityParam {

    private String barcode;
    private String commodityName;
    /**
     * No rule orders this against sellPrice, so a member price above the sell price is accepted.
     */
    private String memberPrice;
    private String sellPrice;
    private String shopName;
    private String specification;
    private String unit;
    private String supplier;
    private String numberCard;
    private String remarks;
    private String charging;
    private String count;
    /**
     * Not derived from count or a price; for example, count "2" and sellPrice "3.50" leave
     * totalAmount null until it is set.
     */
    private String totalAmount;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public void setNumberCard(String numberCard) {
        this.numberCard = numberCard;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCharging() {
        return charging;
    }

    public void setCharging(String charging) {
        this.charging = charging;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
