/*
 * Backend form of one gallery product. Every field except urlList is package-private so
 * AiGoodsGalleryBean.convert can copy it directly.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

import java.util.List;

/** 后台 AI 图库中的一个商品: 条码、名称、版本 (图片每次变动加一) 与图片 */
public class AiGoodsGalleryModel {
    Long id;
    Long shopId;
    String barcode;
    String name;
    String version;
    /**
     * May be null; AiGoodsGalleryBean.convert checks for that before reading it.
     */
    private List<AiGoodsGalleryImageModel> urlList;

    public Long getId() {
        return id;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public List<AiGoodsGalleryImageModel> getUrlList() {
        return urlList;
    }
}
