package com.dravivia.pos.domain.model.model.supplier;

import java.io.Serializable;

public class SupplierModel implements Serializable {

    private String supplierName;

    public SupplierModel(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
