/*
 * One node of the category tree with plain accessors; parentId has only a getter and level has
 * only a setter.
 */
package com.dravivia.ai.self.cashier.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类 (树): 一级分类的 childList 为其二级分类; select 为本机的显示选择
 */
public class CommodityCategoryModel {
    private long id;
    private long parentId;
    private int level;
    private String categoryName;
    private boolean haveSubclass;
    /**
     * Starts as an empty list, so getChildList does not return null for a newly constructed
     * object; callers add children to the returned list itself.
     */
    private List<CommodityCategoryModel> childList = new ArrayList<>();
    /**
     * transient keeps the local selection out of Java serialization and, by default, out of Gson,
     * so it is neither sent nor read back.
     */
    private transient boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isHaveSubclass() {
        return haveSubclass;
    }

    public void setHaveSubclass(boolean haveSubclass) {
        this.haveSubclass = haveSubclass;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CommodityCategoryModel> getChildList() {
        return childList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
