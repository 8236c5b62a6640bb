package com.dravivia.pos.camara;

/**
 * 帧率监听: Camera2Singleton 只保存它, 不回调
 */
public interface OnFrameRateListener {
}
