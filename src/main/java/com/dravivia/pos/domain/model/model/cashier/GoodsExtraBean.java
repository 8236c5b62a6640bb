package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/** Extra settings of a cart line, such as how its discount was given. */
public class GoodsExtraBean implements Serializable {

    private Integer discountType;

    public Integer getDiscountType() {
        return discountType;
    }

    /** A copy of {@code source}, or a new empty bean when it is null. */
    public static GoodsExtraBean clone(GoodsExtraBean source) {
        GoodsExtraBean copy = new GoodsExtraBean();
        if (source != null) {
            copy.discountType = source.discountType;
        }
        return copy;
    }
}
