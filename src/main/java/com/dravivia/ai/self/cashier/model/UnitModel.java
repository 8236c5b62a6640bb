/*
 * A plain holder of a unit's id and name; its fields are set directly.
 */
package com.dravivia.ai.self.cashier.model;

/** 商品单位 */
public class UnitModel {
    public long id;
    public String name;
}
