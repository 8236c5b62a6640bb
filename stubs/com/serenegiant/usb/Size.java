package com.serenegiant.usb;

/**
 * Stand-in for the UVC library's frame size (UVCAndroid, not served): a frame type (a UVC
 * descriptor subtype, e.g. 7 for MJPEG, 5 for uncompressed YUYV) with a width and a height.
 */
public class Size {

    public int type;
    public int width;
    public int height;

    public Size(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
