package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class DeskCategoryModel implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
