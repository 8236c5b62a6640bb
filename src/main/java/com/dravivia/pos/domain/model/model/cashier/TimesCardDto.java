/*
 * Times card record with a static convert that maps a list into TimesCardModel objects through the
 * four-argument constructor.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimesCardDto implements Serializable {

    private String id;
    private String name;
    private double price;
    private int status;

    /** The shop's times cards as the app's TimesCardModel rows. */
    public static List<TimesCardModel> convert(List<TimesCardDto> dtos) {
        List<TimesCardModel> models = new ArrayList<>();
        // A null input gives an empty list; each card gets remaining times 0 and null commodity
        // ids.
        if (dtos != null) {
            for (TimesCardDto dto : dtos) {
                models.add(new TimesCardModel(dto.id, dto.name, dto.price, dto.status));
            }
        }
        return models;
    }
}
