package com.dravivia.pos.camara;

/**
 * 默认预览分辨率: 没有保存 "fbl_<相机id>" 时各相机驱动使用
 */
public class CameraPreviewSize {

    public static final int width = 1280;
    public static final int height = 720;
}
