package com.dravivia.pos.camara;

import com.dravivia.ai.sdk.client.model.CropSize;

/**
 * AI 识别图片的裁剪参数
 */
public class PredictImageClipper {

    /**
     * 没有设置识别区域时返回 null, 整帧识别. 本版本没有设置识别区域的入口, 所以总是整帧识别.
     */
    public static CropSize checkPredictCropParam() {
        return null;
    }
}
