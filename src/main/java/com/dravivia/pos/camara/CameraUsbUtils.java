/*
 * Drives a single USB camera through one shared instance, and startCameraPreview must run first.
 * That call builds a fresh camera helper, loads the saved camera and face-camera ids, applies the
 * saved rotation and mirroring, and registers the state callback last. From then on the callback
 * drives the flow. An attach records the device and may select it. A device open picks a saved
 * size and opens the camera. A camera open starts preview, attaches both texture views and, while
 * a background handler is set, sends each frame to it as a byte copy in message 1 with width and
 * height. The device list, ids, chosen size, views and handler are shared between the public
 * methods and that callback.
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CameraUsbUtils {

    private final static String TAG = CameraUsbUtils.class.getSimpleName();
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private volatile static CameraUsbUtils INSTANCE;
    /**
     * Devices reported by onAttach and not yet detached; fetchCameraList derives its ids from this
     * list.
     */
    private List<UsbDevice> usbDeviceList = new ArrayList<>();
    /**
     * Filled by getCamaraSize and returned as the same object, so callers see later refills.
     */
    private List<Size> cameraSizeList = new ArrayList<>();
    private ICameraHelper mCameraHelper;
    /**
     * Size the camera is opened with: the saved match from getPriviewSize, else the first preview
     * size seen in onCameraOpen; stopCamera resets it.
     */
    public Size cameraSize;
    private Handler mBackgroundHandler;
    private CameraStateListener cameraStateListener;
    private String faceCamaeraId;
    /**
     * Has the form deviceId_vendorId_productId once a device is chosen, and also keys the saved
     * size under "fbl_" plus this id.
     */
    private String currentCamaraId;
    public int ralation;
    public boolean isFaceCamara;
    /**
     * The main view comes from startCameraPreview and the second from cameraPreview; onCameraOpen
     * attaches both when their textures are available.
     */
    private TextureView mCameraViewMain,mCameraView;


    private CameraUsbUtils() {
    }


    public static CameraUsbUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (CameraUsbUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CameraUsbUtils();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Decides whether an attached device is opened. With no usable current id (empty or lacking
     * "_"), the first device whose id does not contain the face-camera id becomes current.
     * Otherwise only a device whose id contains the current id is opened. Example: device 3,
     * vendor 100, product 200 gives "3_100_200", so a saved "3_100_200" selects only that device.
     */
    private void selectDevice(final UsbDevice device) {
        String camaraId = device.getDeviceId() + "_" + device.getVendorId() + "_" + device.getProductId();
        MLog.v(TAG, "selectDevice:device=" + device.getDeviceId() + " camaraId:" + camaraId);
        if (StringUtil.isEmpty(currentCamaraId) || !currentCamaraId.contains("_")) {
            if (StringUtil.isNotEmpty(faceCamaeraId)) {
                if (!camaraId.contains(faceCamaeraId)) {
                    currentCamaraId = camaraId;
                    mCameraHelper.selectDevice(device);
                }
            } else {
                currentCamaraId = camaraId;
                mCameraHelper.selectDevice(device);
            }
        } else {
            // Matching uses contains rather than equals, so a stored id that is a substring of
            // this device's id also matches.
            if (camaraId.contains(currentCamaraId)) {
                mCameraHelper.selectDevice(device);
            }
        }
    }


    public void startCameraPreview(TextureView cameraView, Handler backgroundHandler) {

        // Releasing the old helper first keeps one helper at a time; the new helper re-reports
        // attached devices through onAttach.
        if (mCameraHelper != null) {
            mCameraHelper.release();
        }
        mCameraHelper = new CameraHelper();
        currentCamaraId = SPUtils.getInstance().getString("usb_camera", AppUtil.getDefaultId(1));
        faceCamaeraId = SPUtils.getInstance().getString("usb_face_camera", AppUtil.getDefaultId(2));
        this.mBackgroundHandler = backgroundHandler;
        mCameraViewMain = cameraView;
        // Refilled only through onAttach of the new helper's callback.
        usbDeviceList.clear();
        // Both calls now act on the new helper's preview config, so they must follow its creation.
        rotateBy();
        flipHorizontally();
        mCameraHelper.setStateCallback(mStateListener);
    }


    /**
     * Adds a second view to a helper that is already running and does nothing before
     * startCameraPreview. If the texture is not yet available, the view is still remembered and
     * gets attached on the next onCameraOpen.
     */
    public void cameraPreview(TextureView camaraView, Handler backgroundHandler) {
        if (mCameraHelper == null) {
            return;
        }

        mBackgroundHandler = backgroundHandler;

        mCameraView = camaraView;
        Size size = mCameraHelper.getPreviewSize();
        if (size != null && camaraView.getSurfaceTexture() != null) {
            int width = size.width;
            int height = size.height;
            // The buffer size is set to the preview size so the texture holds frames at their
            // native dimensions.
            camaraView.getSurfaceTexture().setDefaultBufferSize(width, height);
        }
        if (mCameraView != null && mCameraView.isAvailable() && mCameraView.getSurfaceTexture() != null) {
            mCameraHelper.addSurface(mCameraView.getSurfaceTexture(), false);
        }
    }

    /**
     * The argument only decides whether to restart: an open camera restarts only when the id
     * differs, while a closed camera always restarts. The id actually used is then reloaded from
     * preferences by startCameraPreview.
     */
    public void switchCamara( String camaraId) {
        if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
            if (!camaraId.equals(currentCamaraId)) {
                mCameraHelper.closeCamera();
                startCameraPreview(mCameraViewMain, mBackgroundHandler);
            }
        } else {
            if (mCameraHelper != null) {
                mCameraHelper.closeCamera();
            }
            startCameraPreview(mCameraViewMain, mBackgroundHandler);
        }
    }



    /**
     * Restarts an open camera so onDeviceOpen reads the saved size again through getPriviewSize.
     */
    public void setCamaraSize() {
        if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
            mCameraHelper.closeCamera();
            startCameraPreview(mCameraViewMain, mBackgroundHandler);
        }
    }


    public List<String> fetchCameraList() {

        List<String> list = new ArrayList<>();
        for (UsbDevice usbDevice : usbDeviceList) {
            // Same id format as selectDevice, so entries can be compared with currentCamaraId.
            String camaraId = usbDevice.getDeviceId() + "_" + usbDevice.getVendorId() + "_" + usbDevice.getProductId();
            list.add(camaraId);
        }
        return list;
    }


    /**
     * Keeps only sizes of one type: the type of the chosen size, or the first listed type when
     * none is chosen. For example, types A, A, B with nothing chosen keeps the two A entries. A
     * null or empty list returns the previous contents unchanged.
     */
    public List<Size> getCamaraSize() {
        List<Size> list = mCameraHelper.getSupportedSizeList();
        if (list == null || list.isEmpty()) {
            return cameraSizeList;
        }
        cameraSizeList.clear();
        int type = cameraSize == null ? list.get(0).type : cameraSize.type;
        for (Size size : list) {
            if (size.type == type) {
                cameraSizeList.add(size);
            }
        }
        return cameraSizeList;
    }


    /**
     * Reads "fbl_" plus the current id as WIDTHxHEIGHT, for example "1280x720" giving 1280 and
     * 720. The default "0" has no "x", so the CameraPreviewSize values remain. It searches only
     * the list built by getCamaraSize and leaves cameraSize unchanged when nothing matches.
     */
    public void getPriviewSize() {
        MLog.v(TAG, "getPriviewSize:" + cameraSizeList);
        String sizeName = SPUtils.getInstance().getString("fbl_" + currentCamaraId, "0");
        int width = CameraPreviewSize.width;
        int height = CameraPreviewSize.height;
        if (!StringUtil.isEmpty(sizeName)) {
            String[] wh = sizeName.split("x");
            if (wh.length > 1) {
                width = Integer.parseInt(wh[0]);
                height = Integer.parseInt(wh[1]);
            }
        }
        for (Size size : cameraSizeList) {
            if (size.width == width && size.height == height) {
                cameraSize = size;
                break;
            }
        }
    }


    public void stopCamera() {
        // Clearing the handler first stops the frame callback from posting, since it returns early
        // on a null handler.
        mBackgroundHandler = null;
        cameraStateListener = null;
        cameraSize = null;
        if (mCameraHelper != null) {
            mCameraHelper.closeCamera();
            if (mCameraViewMain != null && mCameraViewMain.getSurfaceTexture() != null) {
                // Only the main view's surface is removed here; the second view stays registered.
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


    public void rotateBy() {
        // Defaults to 180 degrees when no rotation is saved; the helper is updated only if it
        // exists.
        ralation = SPUtils.getInstance().getInt("cameraRotation", 180);
        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setRotation(ralation));
        }
    }


    public void flipHorizontally() {
        isFaceCamara = SPUtils.getInstance().getBoolean("camara_jingxiang", false);
        if (mCameraHelper != null) {
            MLog.d(TAG, "CamaraJinXiang:" + isFaceCamara);
            // The saved flag maps to mirror mode 1 when set and 0 otherwise.
            if (isFaceCamara) {
                mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setMirror(1));
            } else {
                mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setMirror(0));
            }
        }


    }


    public boolean isCameraOpen() {
        return mCameraHelper != null && mCameraHelper.isCameraOpened();
    }


    private final ICameraHelper.StateCallback mStateListener = new ICameraHelper.StateCallback() {
        @Override
        public void onAttach(UsbDevice device) {
            MLog.v(TAG, "onAttach:");
            // Recorded before selectDevice so fetchCameraList includes the device even when it is
            // not opened.
            usbDeviceList.add(device);
            selectDevice(device);
        }

        @Override
        public void onDeviceOpen(UsbDevice device, boolean isFirstOpen) {
            MLog.v(TAG, "onDeviceOpen:");
            // The size is chosen before opening; with no saved match, the helper's own default is
            // used.
            getPriviewSize();
            if (cameraSize != null) {
                mCameraHelper.openCamera(cameraSize);
            } else {
                mCameraHelper.openCamera();
            }
        }

        @Override
        public void onCameraOpen(UsbDevice device) {
            MLog.v(TAG, "onCameraOpen:");
            mCameraHelper.startPreview();
            Size size = mCameraHelper.getPreviewSize();
            if (size != null) {
                // Only the first preview size is kept, so a size chosen by getPriviewSize is not
                // overwritten.
                if (cameraSize == null) {
                    cameraSize = size;
                }
                int width = size.width;
                int height = size.height;
                //auto aspect ratio
                if (mCameraViewMain != null && mCameraViewMain.getSurfaceTexture() != null) {
                    mCameraViewMain.getSurfaceTexture().setDefaultBufferSize(width, height);
                }
            }


            if (mCameraViewMain != null && mCameraViewMain.isAvailable() && mCameraViewMain.getSurfaceTexture() != null) {
                mCameraHelper.addSurface(mCameraViewMain.getSurfaceTexture(), false);
            }

            if (mCameraView != null && mCameraView.isAvailable() && mCameraView.getSurfaceTexture() != null) {
                mCameraHelper.addSurface(mCameraView.getSurfaceTexture(), false);
            }

            mCameraHelper.setFrameCallback(frame -> {
                // The handler is read once into a local, so a stopCamera that nulls the field
                // mid-frame cannot cause a null dereference here.
                Handler handler = mBackgroundHandler;
                if (handler == null) {
                    return;
                }
                ByteBuffer byteBuffer = frame;
                // Copies the remaining bytes into a new array so each message carries its own
                // data.
                byte[] yuv = new byte[byteBuffer.remaining()];
                byteBuffer.get(yuv, 0, yuv.length);
                // Dropping any queued message 1 keeps at most the newest frame waiting for the
                // handler.
                handler.removeMessages(1);
                Message msg = handler.obtainMessage();
                msg.obj = yuv;
                msg.what = 1;
                // Width and height come from the size read when the camera opened, not from the
                // frame itself.
                msg.arg1 = size.width;
                msg.arg2 = size.height;
                handler.sendMessage(msg);

            }, 3);

            if (cameraStateListener != null) {
                // Reports the id chosen by selectDevice, or the one loaded from preferences.
                cameraStateListener.onConnect(currentCamaraId);
            }
        }

        @Override
        public void onCameraClose(UsbDevice device) {
            MLog.v(TAG, "onCameraClose:");

            if (mCameraHelper != null && mCameraViewMain != null) {
                mCameraHelper.removeSurface(mCameraViewMain.getSurfaceTexture());
            }
        }

        @Override
        public void onDeviceClose(UsbDevice device) {
            MLog.v(TAG, "onDeviceClose:");
        }

        @Override
        public void onDetach(UsbDevice device) {
            MLog.v(TAG, "onDetach:");
            // Keeps fetchCameraList limited to devices that are still attached.
            usbDeviceList.remove(device);
        }

        @Override
        public void onCancel(UsbDevice device) {
            MLog.v(TAG, "onCancel:");
        }
    };


}
