package com.dravivia.ai.sdk.client.model;

import java.util.List;

/**
 * 批量学习的一项: 商品编码与它的图片
 */
public class AiLearnBean {
    private final String code;
    private final List<String> images;

    public AiLearnBean(String code, List<String> images) {
        this.code = code;
        this.images = images;
    }
}
