/*
 * An element that can be placed on a price label, identified by id and name. Its status says
 * whether it is already on the label.
 */
package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

/**
 * 价签编辑中可添加的元素: status 1 未添加到价签 (可添加)，0 已添加
 */
public class LabelItemModel implements Serializable {

    private int status;
    private int id;
    private String name;

    public LabelItemModel(int id, String name) {
        this.id = id;
        this.name = name;
        // New items start at 1, so every element is offered as addable until a caller sets 0.
        this.status = 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
