package com.dravivia.ai.sdk.client.model;

/**
 * AI 识别时对帧的裁剪区域 (由 PredictImageClipper 给出, null 表示整帧)
 */
public class CropSize {
}
