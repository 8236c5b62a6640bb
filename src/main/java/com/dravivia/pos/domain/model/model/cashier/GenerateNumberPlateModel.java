/*
 * Read-only holder of one reference_id string; no code in this class assigns it.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class GenerateNumberPlateModel implements Serializable {

    private String reference_id;

    public String getReference_id() {
        return reference_id;
    }
}
