/*
 * Times card record that adds remaining times and applicable commodity ids; convertExtra passes
 * all six values into TimesCardModel.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimesCardExtraDto implements Serializable {

    private String id;
    private String name;
    private double price;
    private int status;
    private int remainTimes;
    private List<Long> commodityIds;

    /** A member's times cards as the app's TimesCardModel rows. */
    public static List<TimesCardModel> convertExtra(List<TimesCardExtraDto> dtos) {
        List<TimesCardModel> models = new ArrayList<>();
        // A null input returns an empty list; the commodity id list is passed by reference, not
        // copied.
        if (dtos != null) {
            for (TimesCardExtraDto dto : dtos) {
                models.add(new TimesCardModel(dto.id, dto.name, dto.price, dto.status, dto.remainTimes, dto.commodityIds));
            }
        }
        return models;
    }
}
