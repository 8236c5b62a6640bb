/*
 * Holds the search text keys and a shop id, both as strings, for a supplier search.
 */
package com.dravivia.pos.domain.model.param.supplier;

import java.io.Serializable;

public class SearchSupplierParam implements Serializable {

    private String keys;
    private String shopId;

    public String getKeys() {
        return keys;
    }

    public String getShopId() {
        return shopId;
    }
}
