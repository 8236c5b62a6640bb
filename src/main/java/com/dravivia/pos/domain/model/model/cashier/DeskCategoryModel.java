/*
 * Read-only id and area name of a desk area; no setter or constructor in this class writes either
 * field.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/** A desk area (hall, terrace...). */
public class DeskCategoryModel implements Serializable {

    private long id;
    private String areaName;

    public long getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
