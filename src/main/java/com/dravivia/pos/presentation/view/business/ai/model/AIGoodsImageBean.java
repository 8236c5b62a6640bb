/*
 * Read-only pair of a gallery picture's backend id and address, built from
 * AiGoodsGalleryImageModel when a product is converted.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

/** 本地缓存的图库图片: 后台 id 与地址 */
public class AIGoodsImageBean {
    private Long id;
    private String url;

    public AIGoodsImageBean(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
