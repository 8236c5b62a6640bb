/*
 * Holds a commodity id and a label id, both strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class UpdateCommodityTagParam implements Serializable {

    private String id;
    private String lableId;

    public String getId() {
        return id;
    }

    public String getLableId() {
        return lableId;
    }
}
