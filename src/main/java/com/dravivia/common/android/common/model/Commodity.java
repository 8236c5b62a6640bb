/*
 * One line of goods for the customer display, as a Serializable bean with setters only.
 */
package com.dravivia.common.android.common.model;

import java.io.Serializable;

/**
 * 推送到客显屏的一行商品 (类型 1 标准, 2 称重)
 */
public class Commodity implements Serializable {

    private String name;
    private double price;
    /**
     * A double, so weighed lines (type 2) can carry fractional amounts.
     */
    private double count;
    /**
     * Stored as given rather than computed from price and count.
     */
    private double totalPrice;
    private int type;
    private String imageUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
