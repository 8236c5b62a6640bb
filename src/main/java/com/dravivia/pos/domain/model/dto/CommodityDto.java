/*
 * Holds one goods item as the back office lists it and copies it, field by field, into a
 * CashierCommodityModel cart line. The list overload applies the single-item convert to each
 * element.
 */
package com.dravivia.pos.domain.model.dto;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shop's goods item as the back office lists it ({@code CommSpCommodity/appList}, scan and
 * barcode lookups). {@link #convert} turns it into a cart line.
 */
public class CommodityDto implements Serializable {

    private Long id;
    private String name;
    private String barcode;
    /** 1 standard goods, 2 weighed goods. */
    private int type;
    private double sellPrice;
    private double buyPrice;
    private double memberPrice;
    private String unit;
    private String specification;
    private String picPath;
    private Long parentId;
    private String categoryName;
    private double stock;
    private long supplierId;
    private Integer goodsStatus;
    /** "yyyy-MM-dd HH:mm:ss"; the weight cashier takes the earliest weighed goods first. */
    private String createTime;

    public String getBarcode() {
        return barcode;
    }

    /**
     * A null item gives null, so the list overload can contain null entries.
     */
    public static CashierCommodityModel convert(CommodityDto dto) {
        if (dto == null) {
            return null;
        }
        CashierCommodityModel model = new CashierCommodityModel();
        // The Long id becomes a string, e.g. 1024 becomes "1024"; a null id stays null rather than
        // becoming "null".
        model.setCommodityId(dto.id == null ? null : String.valueOf(dto.id));
        model.setCommodityName(dto.name);
        model.setBarCode(dto.barcode);
        model.setCommodityType(dto.type);
        // Both the original and the current sales price are taken from sellPrice, so the two are
        // equal on a freshly converted cart line.
        model.setCommodityOrignalSalesPrice(dto.sellPrice);
        model.setCommoditySalesPrice(dto.sellPrice);
        model.setCommodityBuyingPrice(dto.buyPrice);
        model.setMemberPrice(dto.memberPrice);
        model.setCommodityUnit(dto.unit);
        model.setCommoditySpecifications(dto.specification);
        model.setCommodityImageUrl(dto.picPath);
        model.setParentId(dto.parentId);
        model.setCurCategoryName(dto.categoryName);
        model.setInventoryNumber(dto.stock);
        model.setSupplierId(dto.supplierId);
        model.setGoodsStatus(dto.goodsStatus);
        model.setCreateTime(dto.createTime);
        return model;
    }

    /**
     * Never returns null: a null list gives an empty list, and the result keeps the input's order
     * and size.
     */
    public static List<CashierCommodityModel> convert(List<? extends CommodityDto> dtos) {
        List<CashierCommodityModel> models = new ArrayList<>();
        if (dtos != null) {
            for (CommodityDto dto : dtos) {
                models.add(convert(dto));
            }
        }
        return models;
    }
}
