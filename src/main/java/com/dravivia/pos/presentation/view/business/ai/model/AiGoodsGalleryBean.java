/*
 * Copies a backend gallery product into a local form that keeps the inherited fields and replaces
 * its picture models with AIGoodsImageBean entries; the list overload converts each model in
 * order.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

import java.util.ArrayList;
import java.util.List;

/** 本地缓存的 AI 图库商品: 后台数据 (AiGoodsGalleryModel) 的副本, 图片为 AIGoodsImageBean */
public class AiGoodsGalleryBean extends AiGoodsGalleryModel {
    private List<AIGoodsImageBean> images = new ArrayList<>();

    /**
     * Fields are copied directly through package access. The inherited urlList stays null; its
     * entries become images instead, and a null urlList leaves images empty.
     */
    public static AiGoodsGalleryBean convert(AiGoodsGalleryModel model) {
        AiGoodsGalleryBean bean = new AiGoodsGalleryBean();
        bean.id = model.id;
        bean.shopId = model.shopId;
        bean.barcode = model.barcode;
        bean.name = model.name;
        bean.version = model.version;
        if (model.getUrlList() != null) {
            for (AiGoodsGalleryImageModel image : model.getUrlList()) {
                bean.images.add(new AIGoodsImageBean(image.getId(), image.getImages()));
            }
        }
        return bean;
    }

    /**
     * The list must not be null, and a null element fails when convert reads its fields.
     */
    public static List<AiGoodsGalleryBean> convert(List<AiGoodsGalleryModel> models) {
        List<AiGoodsGalleryBean> list = new ArrayList<>();
        for (AiGoodsGalleryModel model : models) {
            list.add(convert(model));
        }
        return list;
    }

    public List<AIGoodsImageBean> getImages() {
        return images;
    }

    @Override
    public String toString() {
        return barcode + " v" + version + " images=" + images.size();
    }
}
