/*
 * Pairs a goods activity lookup request with its result type. The request is a list of
 * CommodityBase entries plus a login flag, and is write-only through setters. Each CommodityResult
 * carries the activity matched to one commodity id, read-only through getters.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;
import java.util.List;

public class CheckGoodsActivityInfoParam implements Serializable {

    private List<CommodityBase> commodityBases;
    private boolean login;

    public void setCommodityBases(List<CommodityBase> commodityBases) {
        this.commodityBases = commodityBases;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public static class CommodityBase implements Serializable {
        /**
         * Each entry identifies a commodity by shop id, barcode, parent id and id, and the long
         * ids stay 0 when not set.
         */
        private long shopId;
        private String barcode;
        private long parentId;
        private long id;

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    public static class CommodityResult implements Serializable {
        /**
         * Nothing here assigns these fields. fold is a double while foldUpFold is an int.
         */
        private long id;
        private String activityName;
        private long activityId;
        private double fold;
        private int foldUpFold;

        public long getId() {
            return id;
        }

        public String getActivityName() {
            return activityName;
        }

        public long getActivityId() {
            return activityId;
        }

        public double getFold() {
            return fold;
        }

        public int getFoldUpFold() {
            return foldUpFold;
        }
    }
}
