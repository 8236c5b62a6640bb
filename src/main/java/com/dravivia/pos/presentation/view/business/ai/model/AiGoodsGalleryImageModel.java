/*
 * Backend form of one gallery picture; getImages returns the picture's address, which
 * AiGoodsGalleryBean copies into AIGoodsImageBean.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

/** 后台 AI 图库中的一张商品图片: id 与地址 */
public class AiGoodsGalleryImageModel {
    private Long id;
    private String images;

    public Long getId() {
        return id;
    }

    public String getImages() {
        return images;
    }
}
