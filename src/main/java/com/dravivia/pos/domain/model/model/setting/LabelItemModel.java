package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class LabelItemModel implements Serializable {

    private int status;
    private int id;
    private String name;

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
