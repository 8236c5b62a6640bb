/*
 * Builds a desk pre-order request: desk and area, order state, salesman, a fictitious flag and the
 * order lines. The nested Detail converts between cart lines and pre-order lines in both
 * directions. from turns one CashierCommodityModel into a Detail. convert02 turns Details back
 * into cart lines through OrderLineConverter, then fills the fields that call does not take. The
 * outer request is write-only, while Detail fields are private and read through getters.
 */
package com.dravivia.pos.domain.model.param.cashier;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.OrderLineConverter;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.presentation.view.business.common.TasteCacheHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MakeDeskOrderParam implements Serializable {

    /** 预订单 id, 更新已有的预订单时带上 */
    private Long id;
    /**
     * shopId and tableId are primitive longs that stay 0 when unset, unlike the boxed id, which
     * stays null.
     */
    private long shopId;
    private long tableId;
    private String deskName;
    private String areaName;
    /** -1 未下单, 0 已下单, 1 已结账 */
    private int isDelete;
    private Long salesmanId;
    private String salesman;
    private boolean isFictitious;
    private List<Detail> details;

    public void setId(Long id) {
        this.id = id;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setSalesmanId(Long salesmanId) {
        this.salesmanId = salesmanId;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setFictitious(boolean fictitious) {
        isFictitious = fictitious;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public static class Detail implements Serializable {
        /**
         * The salesman id, commission, style and member discount are strings here. The salesman id
         * is converted when moving to and from the cart model, which holds it as a boxed number.
         */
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
        /** A cart line as a pre-order line (the reverse of convert02). */
        public static Detail from(CashierCommodityModel model) {
            // Most fields are copied straight from the cart line. The salesman id becomes a string
            // only when it is non-null, so a missing salesman stays null rather than the text
            // "null". Tastes go through TasteCacheHelper.getTasteIds, and sunId comes from
            // generationRelationJsonString.
            Detail detail = new Detail();
            detail.addMaterialId = model.getAddMaterialId();
            detail.count = model.getCommodityNumber();
            detail.specification = model.getCommoditySpecifications();
            detail.commodityId = SafeUtil.toLong(model.getCommodityId());
            // type takes the cart's commodity type, while commodityType takes its extra type, so
            // the two names do not line up one to one.
            detail.type = model.getCommodityType();
            detail.price = model.getCommoditySalesPrice();
            detail.name = model.getCommodityName();
            detail.barcode = model.getBarCode();
            detail.salesmanId = model.getSalesmanId() == null ? null : String.valueOf(model.getSalesmanId());
            detail.salesman = model.getSalesman();
            detail.note = model.getReMark();
            detail.tastes = TasteCacheHelper.getTasteIds(model.getTastes());
            detail.memberPrice = model.getMemberPrice();
            detail.updateType = model.getUpdateType();
            detail.reason = model.getReason();
            detail.commodityType = model.getCommodityExtraType();
            detail.sunId = model.generationRelationJsonString();
            // commission, style and memberDiscount are not set here, so a Detail built from a cart
            // line leaves them null.
            return detail;
        }

        public static List<CashierCommodityModel> convert02(List<Detail> details) {
            // A null details list returns an empty list, never null. Otherwise one cart line is
            // made per Detail, in the same order.
            List<CashierCommodityModel> models = new ArrayList<>();
            if (details != null) {
                for (Detail detail : details) {
                    // The converter takes ten fields in this order: commodity id, name, count,
                    // price, type, commodityType, note, tastes, addMaterialId and sunId. Swapping
                    // two arguments of the same type would still compile.
                    CashierCommodityModel model = OrderLineConverter.toCartLine(detail.commodityId, detail.name, detail.count,
                            detail.price, detail.type, detail.commodityType, detail.note, detail.tastes,
                            detail.addMaterialId, detail.sunId);
                    // The remaining fields are set after conversion. commission, style and
                    // memberDiscount are not read back, so they do not survive a
                    // from-then-convert02 round trip.
                    model.setCommoditySpecifications(detail.specification);
                    model.setBarCode(detail.barcode);
                    model.setMemberPrice(detail.memberPrice);
                    model.setUpdateType(detail.updateType);
                    model.setReason(detail.reason);
                    model.setSalesman(detail.salesman);
                    // The string salesman id is turned back into a boxed long with
                    // SafeUtil.toBLong, the reverse of the String.valueOf step in from.
                    model.setSalesmanId(SafeUtil.toBLong(detail.salesmanId));
                    models.add(model);
                }
            }
            return models;
        }
    }
}
