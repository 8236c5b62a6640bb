package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

/** A taste of the shop's goods remarks ({@code CommUniqueProperty/list}). */
public class TasteModel implements Serializable {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The page of tastes the query returns. */
    public static class TasteDto implements Serializable {
        private List<TasteModel> list;

        public List<TasteModel> getList() {
            return list;
        }
    }
}
