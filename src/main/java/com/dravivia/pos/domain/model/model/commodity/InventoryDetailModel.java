/*
 * Read-only message and integer code pair; with no setters, they default to null and 0.
 */
package com.dravivia.pos.domain.model.model.commodity;

import java.io.Serializable;

public class InventoryDetailModel implements Serializable {

    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
