package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CommodityCategoryModel implements Serializable {

    private long id;
    private String categoryName;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
