package com.dravivia.ai.sdk.aidl;

import android.graphics.Rect;

import java.util.List;

/**
 * 一个识别目标: 商品编码/名称/单价/图片, 分数, 在画面中的框, 以及相似商品 ("code_x_y_z")
 */
public class AiRecognitionResult {
    private String goodsCode;
    private String goodsName;
    private double unitPrice;
    private String imageUrl;
    private float score;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public List<String> xiangShi;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getScore() {
        return score;
    }

    public Rect getRect() {
        return new Rect(left, top, right, bottom);
    }
}
