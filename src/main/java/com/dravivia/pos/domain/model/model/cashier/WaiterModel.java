package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaiterModel implements Serializable {

    private Long id;
    private String name;
    private boolean select;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class WaiterDto implements Serializable {
        private List<WaiterModel> list;

        public List<WaiterModel> getList() {
            return list;
        }

        /** The waiters of the page, never null. */
        public static List<WaiterModel> convert(List<WaiterModel> list) {
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }
}
