package com.dravivia.ai.sdk.client.model;

import java.util.List;

/**
 * 批量学习的一项: 商品编码与它的图片 (收银页用 fastjson 写成 JSON, 它按 getter 取字段)
 */
public class AiLearnBean {
    private final String code;
    private final List<String> images;

    public AiLearnBean(String code, List<String> images) {
        this.code = code;
        this.images = images;
    }

    public String getCode() {
        return code;
    }

    public List<String> getImages() {
        return images;
    }
}
