package com.dravivia.pos.domain.model.model.commodity.archives;

import java.io.Serializable;
import java.util.List;

public class CommodityArchivesModel implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public static class WrapperCommodityArchivesList implements Serializable {
        private List<CommodityArchivesModel> list;

        public List<CommodityArchivesModel> getList() {
            return list;
        }
    }
}
