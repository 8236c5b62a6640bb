/*
 * Upload progress sent as the data of result code 3; the current count includes failed pictures,
 * out of the total.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

/** 历史学习图片上传进度 */
public class ImageUploadProgress {
    public int imageTotalCount;
    public int imageCurrentCount;

    public ImageUploadProgress(int imageTotalCount, int imageCurrentCount) {
        this.imageTotalCount = imageTotalCount;
        this.imageCurrentCount = imageCurrentCount;
    }
}
