/*
 * Specification data for a commodity: two lists of spec groups and a list of associated goods
 * DTOs. Each SpecGroup has an id, a name and a list of Spec values. Each Spec carries a numeric
 * id, a display value and a select flag, which is the only state that can change after filling.
 */
package com.dravivia.pos.domain.model.model.commodity;

import com.dravivia.pos.domain.model.dto.CommodityDto;
import java.io.Serializable;
import java.util.List;

public class GoodsSpecModel implements Serializable {

    private List<SpecGroup> commShopSpecList;
    private List<SpecGroup> specs;
    private List<CommodityDto> associatedGoodsList;

    public List<SpecGroup> getCommShopSpecList() {
        return commShopSpecList;
    }

    public List<SpecGroup> getSpecs() {
        return specs;
    }

    public List<CommodityDto> getAssociatedGoodsList() {
        return associatedGoodsList;
    }

    public static class SpecGroup implements Serializable {
        /**
         * Returned directly by getList, so callers share the same list instance.
         */
        private List<GoodsSpecModel.Spec> list;
        private String id;
        private String name;

        public List<GoodsSpecModel.Spec> getList() {
            return list;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Spec implements Serializable {
        private long id;
        /**
         * Defaults to false, and setSelect is its only writer.
         */
        private boolean select;
        private String value;

        public long getId() {
            return id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getValue() {
            return value;
        }
    }
}
