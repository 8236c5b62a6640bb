package com.herohan.uvcapp;

/**
 * Stand-in for UVCAndroid's preview configuration (not served): rotation in degrees and mirror
 * mode (0 none, 1 horizontal).
 */
public class CameraPreviewConfig {

    private int rotation;
    private int mirror;

    public CameraPreviewConfig setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public CameraPreviewConfig setMirror(int mirror) {
        this.mirror = mirror;
        return this;
    }
}
