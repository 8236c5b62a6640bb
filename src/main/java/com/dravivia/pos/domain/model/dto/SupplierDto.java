/*
 * Converts supplier rows into SupplierModel objects. convert builds a new list with one model per
 * row, in input order, copying only id and name. A null input list gives an empty list, not null.
 */
package com.dravivia.pos.domain.model.dto;

import com.dravivia.pos.domain.model.model.supplier.SupplierModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A supplier row of {@code CommShopSupplier/list}; {@link #convert} gives the app's SupplierModel.
 */
public class SupplierDto implements Serializable {

    private long id;
    private String name;

    public static List<SupplierModel> convert(List<SupplierDto> dtos) {
        List<SupplierModel> models = new ArrayList<>();
        if (dtos != null) {
            for (SupplierDto dto : dtos) {
                // A null element in the list makes dto.id throw a NullPointerException, which ends
                // the whole conversion.
                models.add(new SupplierModel(dto.id, dto.name));
            }
        }
        return models;
    }
}
