package com.dravivia.ai.sdk.client.model;

/**
 * 画面中参与识别的区域 (像素)
 */
public class CropSize {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CropSize(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
