package com.dravivia.pos.domain.model.model;

import java.io.Serializable;

/**
 * An option of a selection dialog: an id, the text shown for it, and whether it is selected.
 */
public class BaseSelectObject implements Serializable {

    private final int id;
    private final String showName;
    private boolean select;

    public BaseSelectObject(int id, String showName) {
        this.id = id;
        this.showName = showName;
    }

    public int getId() {
        return id;
    }

    public String getShowName() {
        return showName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
