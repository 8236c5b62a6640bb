package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class MakeDeskOrderParam implements Serializable {

    public static class Detail implements Serializable {
        private String addMaterialId;
        private double count;
        private String specification;
        private String commodityId;
        private String type;
        private double price;
        private String name;
        private String barcode;
        private String commission;
        private String style;
        private String salesmanId;
        private String salesman;
        private String note;
        private String tastes;
        private String memberDiscount;
        private double memberPrice;
        private String updateType;
        private String reason;
        private String commodityType;
        private String sunId;

        public String getAddMaterialId() {
            return addMaterialId;
        }

        public double getCount() {
            return count;
        }

        public String getSpecification() {
            return specification;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public String getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getCommission() {
            return commission;
        }

        public String getStyle() {
            return style;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getNote() {
            return note;
        }

        public String getTastes() {
            return tastes;
        }

        public String getMemberDiscount() {
            return memberDiscount;
        }

        public double getMemberPrice() {
            return memberPrice;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getReason() {
            return reason;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public String getSunId() {
            return sunId;
        }
    }
}
