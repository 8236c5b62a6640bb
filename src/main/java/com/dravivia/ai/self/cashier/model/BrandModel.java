/*
 * A plain holder of a brand's id and name; its fields are set directly.
 */
package com.dravivia.ai.self.cashier.model;

/** 商品品牌 */
public class BrandModel {
    public long id;
    public String name;
}
