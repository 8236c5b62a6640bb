/*
 * Drives a USB camera for face recognition through a UVC CameraHelper, held by a singleton.
 * startCameraPreview replaces the helper, reloads the face and tray camera ids and the rotation
 * from settings, and registers the state callback. Attaching devices then leads, in order, to
 * selection, device open, camera open with the chosen size, surfaces and frame delivery. Each
 * frame is copied and sent to the background handler, replacing any earlier frame still queued.
 * The selected id, size, views and handler are mutable state shared by the public methods and the
 * callbacks.
 */
package com.dravivia.pos.camara;

import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;

import com.blankj.utilcode.util.SPUtils;
import com.herohan.uvcapp.CameraHelper;
import com.herohan.uvcapp.ICameraHelper;
import com.serenegiant.usb.Size;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.main.utils.AppUtil;
import com.dravivia.pos.main.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别用的USB摄像头 (与 CameraUsbUtils 相同的方式驱动托盘摄像头之外的另一个摄像头)。
 * 设置项: 摄像头 "usb_face_camera"，旋转角度 "facecameraRotation"，分辨率 "facefbl_" + 摄像头ID。
 * 预览帧以 what=1、arg1 宽、arg2 高发给后台 Handler。
 */
public class CameraFaceUtils {

    private final static String TAG = CameraFaceUtils.class.getSimpleName();
    private volatile static CameraFaceUtils INSTANCE;
    /**
     * Devices attached since the last startCameraPreview; cleared there and listed by
     * fetchCameraList.
     */
    private final List<UsbDevice> usbDeviceList = new ArrayList<>();
    /**
     * Result list of getCamaraSize, reused between calls, so a list a caller holds is refilled by
     * later calls.
     */
    private final List<Size> cameraSizeList = new ArrayList<>();
    private ICameraHelper mCameraHelper;
    /**
     * Preview size to open with. stopCamera clears it, readPreviewSize loads it from settings, and
     * otherwise onCameraOpen takes the actual preview size.
     */
    public Size cameraSize;
    /** 首次打开时使用摄像头默认分辨率，不读取保存的分辨率 */
    public boolean isFirstOpen;
    /**
     * Rotation in degrees, loaded by rotateBy.
     */
    public int ralation;
    public boolean isFaceCamara;
    private Handler mBackgroundHandler;
    private CameraStateListener cameraStateListener;
    /**
     * Tray camera id from "usb_camera"; automatic selection skips any device whose id contains it.
     */
    private String trayCamaraId;
    /**
     * Device id in the form deviceId_vendorId_productId once one is chosen.
     */
    private String currentCamaraId;
    /**
     * mCameraViewMain is the primary preview from startCameraPreview; mCameraView is the extra
     * preview from cameraPreview.
     */
    private TextureView mCameraViewMain, mCameraView;

    private CameraFaceUtils() {
    }

    public static CameraFaceUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (CameraFaceUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CameraFaceUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 未选择人脸摄像头时，取第一个不是托盘摄像头的设备；否则只打开ID匹配的设备
     */
    private void selectDevice(UsbDevice device) {
        // Example: device 1002, vendor 1234 and product 5678 give "1002_1234_5678".
        String camaraId = device.getDeviceId() + "_" + device.getVendorId() + "_" + device.getProductId();
        // An id with no underscore, including an empty one, counts as no choice. The picked id is
        // kept in memory only and is not written back to settings.
        if (StringUtil.isEmpty(currentCamaraId) || !currentCamaraId.contains("_")) {
            if (StringUtil.isEmpty(trayCamaraId) || !camaraId.contains(trayCamaraId)) {
                currentCamaraId = camaraId;
                mCameraHelper.selectDevice(device);
            }
        } else if (camaraId.contains(currentCamaraId)) {
            mCameraHelper.selectDevice(device);
        }
    }

    public void startCameraPreview(TextureView cameraView, Handler backgroundHandler) {
        if (mCameraHelper != null) {
            // The previous helper is released, dropping its camera and surfaces, before a new one
            // is created.
            mCameraHelper.release();
        }
        mCameraHelper = new CameraHelper();
        currentCamaraId = SPUtils.getInstance().getString("usb_face_camera", AppUtil.getDefaultId(2));
        trayCamaraId = SPUtils.getInstance().getString("usb_camera", AppUtil.getDefaultId(1));
        mBackgroundHandler = backgroundHandler;
        mCameraViewMain = cameraView;
        usbDeviceList.clear();
        // Applies the saved rotation to the new helper's preview config before any device opens.
        rotateBy();
        // Set after the ids, handler and view, so the attach and open callbacks use the new
        // values.
        mCameraHelper.setStateCallback(mStateListener);
    }

    /**
     * 增加一个预览画面
     */
    public void cameraPreview(TextureView camaraView, Handler backgroundHandler) {
        // Does nothing until startCameraPreview has created a helper.
        if (mCameraHelper == null) {
            return;
        }
        mBackgroundHandler = backgroundHandler;
        mCameraView = camaraView;
        // The view is attached now only if its SurfaceTexture is already available; onCameraOpen
        // tries again with the stored view.
        addSurface(camaraView);
    }

    private void addSurface(TextureView view) {
        Size size = mCameraHelper.getPreviewSize();
        if (view != null && view.isAvailable() && view.getSurfaceTexture() != null) {
            if (size != null) {
                // Matches the texture's buffer size to the current preview size when one is known.
                view.getSurfaceTexture().setDefaultBufferSize(size.width, size.height);
            }
            mCameraHelper.addSurface(view.getSurfaceTexture(), false);
        }
    }

    /**
     * 新的摄像头ID须先保存到 "usb_face_camera"
     */
    public void switchCamara(String camaraId) {
        // Skips reopening only when the requested id is already current and the camera is open.
        if (mCameraHelper != null && mCameraHelper.isCameraOpened() && camaraId.equals(currentCamaraId)) {
            return;
        }
        if (mCameraHelper != null) {
            mCameraHelper.closeCamera();
        }
        // camaraId is only compared; the restart reads the id to open from "usb_face_camera".
        startCameraPreview(mCameraViewMain, mBackgroundHandler);
    }

    /**
     * 按保存的分辨率重新打开摄像头
     */
    public void setCamaraSize() {
        // Does nothing while no camera is open. The restart picks up the saved size through
        // readPreviewSize unless isFirstOpen is set.
        if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
            mCameraHelper.closeCamera();
            startCameraPreview(mCameraViewMain, mBackgroundHandler);
        }
    }

    public List<String> fetchCameraList() {
        List<String> list = new ArrayList<>();
        for (UsbDevice usbDevice : usbDeviceList) {
            // Uses the same id form that selectDevice uses.
            list.add(usbDevice.getDeviceId() + "_" + usbDevice.getVendorId() + "_" + usbDevice.getProductId());
        }
        return list;
    }

    /**
     * 与当前分辨率同一格式的分辨率
     */
    public List<Size> getCamaraSize() {
        // With no helper, or no sizes reported, the previous list is returned unchanged.
        List<Size> list = mCameraHelper == null ? null : mCameraHelper.getSupportedSizeList();
        if (list == null || list.isEmpty()) {
            return cameraSizeList;
        }
        cameraSizeList.clear();
        // Keeps only sizes in the current size's format, or in the first reported size's format
        // when none is set.
        int type = cameraSize == null ? list.get(0).type : cameraSize.type;
        for (Size size : list) {
            if (size.type == type) {
                cameraSizeList.add(size);
            }
        }
        return cameraSizeList;
    }

    private void readPreviewSize() {
        // Saved as width x height, for example "1280x720". A missing value, or one without x,
        // leaves cameraSize unchanged.
        String[] wh = SPUtils.getInstance().getString("facefbl_" + currentCamaraId, "").split("x");
        if (wh.length < 2) {
            return;
        }
        for (Size size : getCamaraSize()) {
            // Only a size the camera currently reports is accepted, so a saved size the device
            // lacks is ignored.
            if (size.width == Integer.parseInt(wh[0]) && size.height == Integer.parseInt(wh[1])) {
                cameraSize = size;
                break;
            }
        }
    }

    public void stopCamera() {
        // Clearing the handler and the listener stops later frames and connect events from
        // reaching the old owner.
        mBackgroundHandler = null;
        cameraStateListener = null;
        cameraSize = null;
        if (mCameraHelper != null) {
            mCameraHelper.closeCamera();
            // The main view is dropped only when its texture still exists; the helper is kept, not
            // released.
            if (mCameraViewMain != null && mCameraViewMain.getSurfaceTexture() != null) {
                mCameraHelper.removeSurface(mCameraViewMain.getSurfaceTexture());
                mCameraViewMain = null;
            }
        }
    }

    public void removeProview(SurfaceTexture surfaceTexture) {
        if (mCameraHelper != null && surfaceTexture != null) {
            mCameraHelper.removeSurface(surfaceTexture);
        }
    }

    public void setmBackgroundHandler(Handler mBackgroundHandler) {
        this.mBackgroundHandler = mBackgroundHandler;
    }

    public void setCameraStateListener(CameraStateListener cameraStateListener) {
        this.cameraStateListener = cameraStateListener;
    }

    public String getCurrentCamaraId() {
        return currentCamaraId;
    }

    /**
     * 旋转角度，未设置时为180
     */
    public void rotateBy() {
        // Applied to the preview config only when a helper exists; otherwise just the field is
        // updated.
        ralation = SPUtils.getInstance().getInt("facecameraRotation", 180);
        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setRotation(ralation));
        }
    }

    public boolean isCameraOpen() {
        return mCameraHelper != null && mCameraHelper.isCameraOpened();
    }

    private final ICameraHelper.StateCallback mStateListener = new ICameraHelper.StateCallback() {
        @Override
        public void onAttach(UsbDevice device) {
            // Every attached device is listed, including ones that are not selected.
            usbDeviceList.add(device);
            selectDevice(device);
        }

        @Override
        public void onDeviceOpen(UsbDevice device, boolean firstOpen) {
            // With isFirstOpen set, the saved size is not read, so any cameraSize already set
            // still takes precedence over the default.
            if (!isFirstOpen) {
                readPreviewSize();
            }
            if (cameraSize != null) {
                mCameraHelper.openCamera(cameraSize);
            } else {
                mCameraHelper.openCamera();
            }
        }

        @Override
        public void onCameraOpen(UsbDevice device) {
            MLog.v(TAG, "onCameraOpen:" + currentCamaraId);
            mCameraHelper.startPreview();
            final Size size = mCameraHelper.getPreviewSize();
            // A size chosen before opening is kept; otherwise the actual preview size becomes
            // cameraSize.
            if (size != null && cameraSize == null) {
                cameraSize = size;
            }
            addSurface(mCameraViewMain);
            addSurface(mCameraView);
            // The frame callback captures size from this open, so frames carry the width and
            // height from open time. Frames are dropped while size or the handler is null.
            mCameraHelper.setFrameCallback(frame -> {
                Handler handler = mBackgroundHandler;
                if (handler == null || size == null) {
                    return;
                }
                // Each frame is copied into a new array that the handler receives.
                byte[] yuv = new byte[frame.remaining()];
                frame.get(yuv, 0, yuv.length);
                // Removing a queued earlier frame keeps a slow handler working on the newest frame
                // instead of a backlog.
                handler.removeMessages(1);
                Message msg = handler.obtainMessage(1, size.width, size.height, yuv);
                handler.sendMessage(msg);
            }, 3);
            if (cameraStateListener != null) {
                // Reported only after the preview, the surfaces and the frame callback are set up.
                cameraStateListener.onConnect(currentCamaraId);
            }
        }

        @Override
        public void onCameraClose(UsbDevice device) {
            if (mCameraViewMain != null) {
                // Only the main view's surface is removed on close; the extra view stays
                // registered.
                mCameraHelper.removeSurface(mCameraViewMain.getSurfaceTexture());
            }
        }

        @Override
        public void onDeviceClose(UsbDevice device) {
        }

        @Override
        public void onDetach(UsbDevice device) {
            // Removes the device from fetchCameraList's source; currentCamaraId is not reset.
            usbDeviceList.remove(device);
        }

        @Override
        public void onCancel(UsbDevice device) {
        }
    };
}
