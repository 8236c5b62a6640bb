package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.domain.model.model.cashier.TasteModel;

import java.util.ArrayList;
import java.util.List;

/** The shop's tastes (goods remarks such as "less salt"), kept once loaded to name taste ids. */
public class TasteCacheHelper {

    private static final TasteCacheHelper INSTANCE = new TasteCacheHelper();

    private volatile List<TasteModel> tastes = new ArrayList<>();

    public static TasteCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps the shop's tastes as the taste query returned them. */
    public void setTastes(List<TasteModel> tastes) {
        this.tastes = tastes == null ? new ArrayList<>() : new ArrayList<>(tastes);
    }

    /** The name of a cached taste, or null when the id is unknown. */
    public String getTasteNameById(Long id) {
        if (id != null) {
            for (TasteModel taste : tastes) {
                if (id.equals(taste.getId())) {
                    return taste.getName();
                }
            }
        }
        return null;
    }

    /** The ids joined by commas, e.g. [12, 15] → "12,15"; "" for none. */
    public static String getTasteIds(List<Long> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id);
            }
        }
        return builder.toString();
    }
}
