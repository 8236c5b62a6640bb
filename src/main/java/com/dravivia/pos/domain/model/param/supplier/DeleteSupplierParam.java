/*
 * Holds a single supplier id string, read back through getSupplierId.
 */
package com.dravivia.pos.domain.model.param.supplier;

import java.io.Serializable;

public class DeleteSupplierParam implements Serializable {

    private String supplierId;

    public String getSupplierId() {
        return supplierId;
    }
}
