/*
 * One order line for a ticket: identifiers, name, type and status codes, spec, taste, add-on text,
 * a nested add-on line, and price, count and total. Money and quantity are kept as strings, so
 * they print exactly as given. clone is a shallow copy, so a clone shares its nested chargingData
 * line with the original. DeskMakeOrderTicketParam.convert puts these same objects, not clones,
 * into the kitchen ticket.
 */
package com.dravivia.printer.universal.ticket.param;

import java.io.Serializable;

/**
 * Every field is optional; unset strings are null, and unset ids and codes are 0.
 */
public class Commodity implements Serializable, Cloneable {

    private long categoryId;
    private String serialNumber;
    private String name;
    private int commodityType;
    private String spec;
    private String taste;
    private String charging;
    /**
     * There are two setChargingData overloads: the Commodity one sets this nested line, and the
     * String one sets charging instead.
     */
    private Commodity chargingData;
    private int modityStatus;
    /**
     * Nothing here does arithmetic or rounding; totalPrice is not computed from price and count.
     */
    private String price;
    private String count;
    private String totalPrice;
    private long commodityId;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getCharging() {
        return charging;
    }

    public void setCharging(String charging) {
        this.charging = charging;
    }

    public Commodity getChargingData() {
        return chargingData;
    }

    public void setChargingData(Commodity chargingData) {
        this.chargingData = chargingData;
    }

    public int getModityStatus() {
        return modityStatus;
    }

    public void setModityStatus(int modityStatus) {
        this.modityStatus = modityStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    /** Add-on text given in place of an add-on line; printed as the line's {@code charging}. */
    public void setChargingData(String charging) {
        // Writes charging and leaves any nested chargingData line in place. A call with a bare
        // null literal is ambiguous between the two overloads and does not compile.
        this.charging = charging;
    }

    @Override
    public Commodity clone() {
        try {
            return (Commodity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable; the AssertionError only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
