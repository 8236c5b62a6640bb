package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TimesCardModel implements Serializable {

    private int status;
    private boolean selected;
    private String id;
    private String name;
    private double price;

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public TimesCardModel(String id, String name, double price, int status) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.status = status;
    }
}
