package com.herohan.uvcapp;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for UVCAndroid's CameraHelper (a USB UVC camera library, not served). It lists the USB
 * video devices the system reports, opens the selected one if the app holds its USB permission
 * (else reports onCancel), and while the preview runs hands the frame callback a generated NV21
 * frame (mid grey) of the preview size about 15 times a second. State callbacks run on the main
 * thread, frames on a background thread, as in the library; once closeCamera returns no frame
 * comes. Preview surfaces are not drawn on.
 */
public class CameraHelper implements ICameraHelper {

    private static final int FRAME_INTERVAL_MS = 66;
    private static final List<Size> SIZES = Arrays.asList(new Size(7, 1920, 1080), new Size(7, 1280, 720),
            new Size(7, 640, 480), new Size(5, 640, 480));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StateCallback stateCallback;
    private UsbDevice device;
    private Size previewSize;
    private CameraPreviewConfig previewConfig = new CameraPreviewConfig();
    private volatile IFrameCallback frameCallback;
    private volatile Thread frameThread;

    @Override
    public void setStateCallback(StateCallback callback) {
        // Only devices already attached get onAttach here, and onDetach never comes, whereas
        // UVCAndroid keeps watching USB and reports devices as they are plugged in or out.
        stateCallback = callback;
        UsbManager usbManager = (UsbManager) Utils.getApp().getSystemService(Context.USB_SERVICE);
        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (isVideoDevice(usbDevice)) {
                post(() -> stateCallback.onAttach(usbDevice));
            }
        }
    }

    private static boolean isVideoDevice(UsbDevice usbDevice) {
        if (usbDevice.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void selectDevice(final UsbDevice usbDevice) {
        UsbManager usbManager = (UsbManager) Utils.getApp().getSystemService(Context.USB_SERVICE);
        // Without permission the stub calls onCancel at once, whereas UVCAndroid first asks the
        // user for permission and calls onCancel only if it is refused.
        if (!usbManager.hasPermission(usbDevice)) {
            post(() -> stateCallback.onCancel(usbDevice));
            return;
        }
        final boolean firstOpen = device == null;
        device = usbDevice;
        post(() -> stateCallback.onDeviceOpen(usbDevice, firstOpen));
    }

    @Override
    public void openCamera() {
        openCamera(SIZES.get(2));
    }

    @Override
    public void openCamera(Size size) {
        if (device == null) {
            return;
        }
        previewSize = size;
        final UsbDevice opened = device;
        post(() -> stateCallback.onCameraOpen(opened));
    }

    @Override
    public void startPreview() {
        if (previewSize == null || frameThread != null) {
            return;
        }
        final ByteBuffer frame = ByteBuffer.allocateDirect(previewSize.width * previewSize.height * 3 / 2);
        while (frame.hasRemaining()) {
            frame.put((byte) 0x80);
        }
        // A plain thread that sleeps between frames, so frames also come where the Android clock
        // is a test's (Robolectric)
        frameThread = new Thread(() -> {
            while (frameThread == Thread.currentThread()) {
                IFrameCallback callback = frameCallback;
                if (callback != null) {
                    frame.clear();
                    callback.onFrame(frame);
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "UVCCameraFrames");
        frameThread.start();
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public List<Size> getSupportedSizeList() {
        // One fixed list serves every device, whereas UVCAndroid lists the sizes the camera itself
        // reports.
        return device == null ? null : new ArrayList<>(SIZES);
    }

    @Override
    public CameraPreviewConfig getPreviewConfig() {
        return previewConfig;
    }

    @Override
    public void setPreviewConfig(CameraPreviewConfig config) {
        previewConfig = config;
    }

    @Override
    public void addSurface(Object surface, boolean isRecordable) {
    }

    @Override
    public void removeSurface(Object surface) {
    }

    @Override
    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        // The stub ignores pixelFormat, so frames stay NV21, whereas UVCAndroid delivers frames in
        // the requested format.
        frameCallback = callback;
    }

    @Override
    public boolean isCameraOpened() {
        return previewSize != null;
    }

    @Override
    public void closeCamera() {
        Thread thread = frameThread;
        if (thread != null) {
            frameThread = null;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (previewSize != null) {
            previewSize = null;
            final UsbDevice closed = device;
            post(() -> stateCallback.onCameraClose(closed));
        }
    }

    @Override
    public void release() {
        closeCamera();
        frameCallback = null;
        if (device != null) {
            final UsbDevice closed = device;
            device = null;
            post(() -> stateCallback.onDeviceClose(closed));
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
