package com.dravivia.pos.domain.model.param.cashier;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.OrderLineConverter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MakeDeskOrderParam implements Serializable {

    public static class Detail implements Serializable {
        private String addMaterialId;
        private double count;
        private String specification;
        private long commodityId;
        private int type;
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
        private int updateType;
        private String reason;
        private int commodityType;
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

        public long getCommodityId() {
            return commodityId;
        }

        public int getType() {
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

        public int getUpdateType() {
            return updateType;
        }

        public String getReason() {
            return reason;
        }

        public int getCommodityType() {
            return commodityType;
        }

        public String getSunId() {
            return sunId;
        }

        /** A desk pre-order's lines as cart lines. */
        public static List<CashierCommodityModel> convert02(List<Detail> details) {
            List<CashierCommodityModel> models = new ArrayList<>();
            if (details != null) {
                for (Detail detail : details) {
                    CashierCommodityModel model = OrderLineConverter.toCartLine(detail.commodityId, detail.name, detail.count,
                            detail.price, detail.type, detail.commodityType, detail.note, detail.tastes,
                            detail.addMaterialId, detail.sunId);
                    model.setCommoditySpecifications(detail.specification);
                    model.setBarCode(detail.barcode);
                    model.setMemberPrice(detail.memberPrice);
                    model.setUpdateType(detail.updateType);
                    model.setReason(detail.reason);
                    model.setSalesman(detail.salesman);
                    models.add(model);
                }
            }
            return models;
        }
    }
}
