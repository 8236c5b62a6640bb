package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class QueryWeightGoodsModel implements Serializable {

    private String data;
    private String message;
    private int code;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public static class QueryWeightGoodsItemModel implements Serializable {
        private String hotkey;
        private String name;
        private String buyPrice;
        private String barcode;
        private String id;
        private String sellPrice;
        private String barcode2;

        public String getHotkey() {
            return hotkey;
        }

        public void setHotkey(String hotkey) {
            this.hotkey = hotkey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getBarcode2() {
            return barcode2;
        }
    }
}
