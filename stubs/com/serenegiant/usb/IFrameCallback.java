package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the UVC library's frame callback (UVCAndroid, not served): gets each preview frame.
 */
public interface IFrameCallback {

    void onFrame(ByteBuffer frame);
}
