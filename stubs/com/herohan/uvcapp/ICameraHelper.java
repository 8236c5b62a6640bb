package com.herohan.uvcapp;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;

import java.util.List;

/**
 * Stand-in for UVCAndroid's camera helper interface (a USB UVC camera library, not served), with
 * the members the app calls.
 */
public interface ICameraHelper {

    void setStateCallback(StateCallback callback);

    void selectDevice(UsbDevice device);

    void openCamera();

    void openCamera(Size size);

    void startPreview();

    Size getPreviewSize();

    List<Size> getSupportedSizeList();

    CameraPreviewConfig getPreviewConfig();

    void setPreviewConfig(CameraPreviewConfig config);

    void addSurface(Object surface, boolean isRecordable);

    void removeSurface(Object surface);

    void setFrameCallback(IFrameCallback callback, int pixelFormat);

    boolean isCameraOpened();

    void closeCamera();

    void release();

    interface StateCallback {
        void onAttach(UsbDevice device);

        void onDeviceOpen(UsbDevice device, boolean isFirstOpen);

        void onCameraOpen(UsbDevice device);

        void onCameraClose(UsbDevice device);

        void onDeviceClose(UsbDevice device);

        void onDetach(UsbDevice device);

        void onCancel(UsbDevice device);
    }
}
