/*
 * Node of a commodity category tree: each node holds its id, name and parent id, and nests its
 * child nodes in childList. Only haveSubclass and select have setters, so those two flags are the
 * only state other code changes through this class.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class CommodityCategoryModel implements Serializable {
    private long parentId;
    private List<CommodityCategoryModel> childList;


    private long id;
    private String categoryName;
    private boolean haveSubclass;
    /**
     * Per-node selection flag; setting it on one node leaves its parent and children unchanged,
     * because nothing here walks the tree.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getParentId() {
        return parentId;
    }

    /** 下级分类 (分类树) */
    public List<CommodityCategoryModel> getChildList() {
        return childList;
    }

    public boolean isHaveSubclass() {
        return haveSubclass;
    }

    public void setHaveSubclass(boolean haveSubclass) {
        this.haveSubclass = haveSubclass;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
