package com.dravivia.pos.presentation.view.business.ai.model;

import java.util.ArrayList;
import java.util.List;

/** 本地缓存的 AI 图库商品 (后台数据的副本) */
public class AiGoodsGalleryBean {
    private Long id;
    private Long shopId;
    private String barcode;
    private String name;
    private String version;
    private List<AIGoodsImageBean> images = new ArrayList<>();

    public static AiGoodsGalleryBean convert(AiGoodsGalleryModel model) {
        AiGoodsGalleryBean bean = new AiGoodsGalleryBean();
        bean.id = model.getId();
        bean.shopId = model.getShopId();
        bean.barcode = model.getBarcode();
        bean.name = model.getName();
        bean.version = model.getVersion();
        if (model.getUrlList() != null) {
            for (AiGoodsGalleryImageModel image : model.getUrlList()) {
                bean.images.add(new AIGoodsImageBean(image.getId(), image.getImages()));
            }
        }
        return bean;
    }

    public static List<AiGoodsGalleryBean> convert(List<AiGoodsGalleryModel> models) {
        List<AiGoodsGalleryBean> list = new ArrayList<>();
        for (AiGoodsGalleryModel model : models) {
            list.add(convert(model));
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getVersion() {
        return version;
    }

    public List<AIGoodsImageBean> getImages() {
        return images;
    }

    @Override
    public String toString() {
        return barcode + " v" + version + " images=" + images.size();
    }
}
