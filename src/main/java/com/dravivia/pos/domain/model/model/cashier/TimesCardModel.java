package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TimesCardModel implements Serializable {

    private String status;
    private boolean selected;
    private String id;
    private String name;
    private double price;

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
