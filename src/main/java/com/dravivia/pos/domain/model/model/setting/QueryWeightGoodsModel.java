package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import java.io.Serializable;

public class QueryWeightGoodsModel implements Serializable {

    private PageModel<QueryWeightGoodsItemModel> data;
    private String message;
    private int code;

    public PageModel<QueryWeightGoodsItemModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public static class QueryWeightGoodsItemModel implements Serializable, Comparable<QueryWeightGoodsModel.QueryWeightGoodsItemModel> {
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

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        /** The PLU shown on the scale row: barcode2 when the back office sends one, else the barcode. */
        public String getBarcode2() {
            return barcode2 != null ? barcode2 : barcode;
        }

        /** The archive goods as a weighed-goods row (its hot key is set by the caller). */
        public QueryWeightGoodsItemModel convert(CommodityArchivesModel goods) {
            QueryWeightGoodsItemModel item = new QueryWeightGoodsItemModel();
            item.id = goods.getId();
            item.name = goods.getName();
            // a weighed goods row carries its scale PLU in the barcode slot, as the hot key rows do
            item.barcode = goods.getPlu() == null || goods.getPlu().isEmpty() ? goods.getBarcode() : goods.getPlu();
            item.buyPrice = goods.getBuyPrice();
            item.sellPrice = goods.getSellPrice();
            return item;
        }

        /** Rows sort by hot key number. */
        @Override
        public int compareTo(QueryWeightGoodsItemModel other) {
            return Integer.compare(SafeUtil.toInt(hotkey), SafeUtil.toInt(other.hotkey));
        }
    }
}
