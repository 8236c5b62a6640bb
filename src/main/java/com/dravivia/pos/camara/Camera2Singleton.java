/*
 * Process-wide wrapper around a Camera2 device that streams JPEG frames to an ImageReader and can
 * also preview into a TextureView. init reads the camera list and stored preferences (camera id,
 * resolution, rotation, mirroring). startCameraPreview starts a HandlerThread, applies the preview
 * transform and opens the camera; onOpened calls startCaptureSession, whose onConfigured issues a
 * repeating request targeting both surfaces. Frames are throttled to one per 150 ms and handed to
 * a single registered frame listener, with learn taking priority over set and set over the plain
 * texture listener. stopCameraPreview releases session, device, reader, Surface and thread and
 * forgets the TextureView, so restarts go through stop, setTextureView, start.
 */
package com.dravivia.pos.camara;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.ai.sdk.client.model.CropSize;
import com.dravivia.ai.sdk.client.utils.ListUtils;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.log.util.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Camera2Singleton {

    private String TAG = "Camera2Singleton";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile Camera2Singleton instance;
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private ImageReader imageReader;
    private Surface surface;
    /**
     * View rotation in degrees passed to TextureView.setRotation, loaded from the "cameraRotation"
     * preference with default 0.
     */
    public int ralation;
    public List<String> cameraIds;
    private CaptureRequest.Builder previewRequestBuilder;
    private HandlerThread backgroundThread; // 用于相机操作的后台线程
    private Handler backgroundHandler;
    private OnTextureChangedListener onTextureChangedListener;
    private OnTextureChangedListener onLearnChangedListener;
    private OnTextureChangedListener onSetChangedListener;
    public String currentCamaraId;
    public int width = CameraPreviewSize.width;
    public int height = CameraPreviewSize.height;
    /**
     * The size actually used for the ImageReader and the SurfaceTexture buffer, filled by
     * getPriviewSize.
     */
    private int previewWidth;
    private int previewHeight;
    private CameraCaptureSession mCaptureSession;
    private boolean isDissconect;
    private TextureView textureView;
    private int mFrameRate = 0;
    private long mEndTime = 0;
    /**
     * Time of the last delivered or skipped-by-no-listener frame; 0 until the first image arrives.
     */
    private long mStartTime = 0;
    private boolean isPauseble = false;
    private CropSize cropSize;
    private OnCameraAvailableListener onCameraAvailableListener;
    private OnCameraAvailableListener onCameraSwitchListener;
    /**
     * Sensor orientation in degrees from getCamaraOrantation; transformImage only acts on 90 and
     * 270.
     */
    int displayRotation;
    public boolean isFaceCamara = false;
    public boolean isOpenCameraSuccess;
    private OnFrameRateListener onFrameRateListener;

    private Camera2Singleton() {
        // Private constructor to prevent instantiation
    }


    /**
     * Must run before startCameraPreview, since it sets cameraManager and cameraIds that later
     * calls use.
     */
    public void init(Context context, int itemId) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        ralation = SPUtils.getInstance().getInt("cameraRotation", 0);
        cameraIds = fetchCameraList();
        // With no cameras the id and preview size stay unset; startCameraPreview then reports the
        // camera as unavailable.
        if (ListUtils.isEmpty(cameraIds)) {
            return;
        }
        getCurrentCamaraId();
        getCamaraOrantation(currentCamaraId);
        getPriviewSize();
        MLog.e(TAG, previewWidth + "x" + previewHeight);
    }

    public void getPriviewSize() {
        isFaceCamara = SPUtils.getInstance()
                .getBoolean("camara_jingxiang", false);
        // Stored per camera under "fbl_" plus the id as "WIDTHxHEIGHT": "1280x720" gives 1280 and
        // 720, while the default "0" splits into one part and falls back to CameraPreviewSize.
        // Both parts must be integers or parseInt throws.
        String hbl = SPUtils.getInstance()
                .getString("fbl_" + currentCamaraId, "0");
        if (StringUtil.isEmpty(hbl)) {
            previewWidth = CameraPreviewSize.width;
            previewHeight = CameraPreviewSize.height;
        } else {
            String[] wh = hbl.split("x");
            if (wh.length > 1) {
                previewWidth = Integer.parseInt(wh[0]);
                previewHeight = Integer.parseInt(wh[1]);
            } else {
                previewWidth = CameraPreviewSize.width;
                previewHeight = CameraPreviewSize.height;
            }

        }
    }

    public void getCurrentCamaraId() {
        // Uses the "usb_camera" preference when it names a camera that still exists, otherwise the
        // first id; cameraIds must be non-empty or get(0) throws.
        currentCamaraId = SPUtils.getInstance()
                .getString("usb_camera", "");
        if (StringUtil.isEmpty(currentCamaraId)) {
            currentCamaraId = cameraIds.get(0);

        } else if (!cameraIds.contains(currentCamaraId)) {
            currentCamaraId = cameraIds.get(0);
        }

    }

    public static Camera2Singleton getInstance() {
        if (instance == null) {
            synchronized (Camera2Singleton.class) {
                if (instance == null) {
                    instance = new Camera2Singleton();
                }
            }
        }
        return instance;
    }


    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    // 定义状态回调类的实例
    private CameraCaptureSession.StateCallback captureCallback = new CameraCaptureSession.StateCallback() {

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Kept so stopCameraPreview can close the session, which stops the repeating request.
            Camera2Singleton.this.mCaptureSession = session;
            try {
                // cameraDevice is already set here because the session is only created from
                // onOpened.
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                // Set orientation.
                previewRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);

                // Add the surface to the capture request
                if (surface != null) {
                    previewRequestBuilder.addTarget(surface);
                }
                // The ImageReader is always a target, so frames reach the listeners even without a
                // preview Surface.
                previewRequestBuilder.addTarget(imageReader.getSurface()); // Add ImageReader's surface
                imageReader.setOnImageAvailableListener(onImageAvailableListener,
                        backgroundHandler );
                // No capture callback is passed, so per-frame results are not observed; the
                // request repeats until the session closes.
                mCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {

        }

    };


    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            long time = 0l;
            // The first image only records the start time and, with time still 0, is dropped
            // below. Example at about 33 ms per frame: frames arriving 33 to 132 ms after the last
            // delivery are closed, and the one at 165 ms is delivered and restarts the clock.
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            } else {
                time = System.currentTimeMillis() - mStartTime;
            }
            //控制150毫秒触发一次识别事件跳过所有帧
            Image image = reader.acquireLatestImage();
            if (time < 150) {
                if (image != null) {
                    image.close();
                }
                return;
            }

            // Only one listener receives each image and takes over closing it; the image passed on
            // may be null when acquireLatestImage found nothing.
            if (onTextureChangedListener != null || onLearnChangedListener != null || onSetChangedListener != null) {
                if (onLearnChangedListener != null) {
                    mStartTime = System.currentTimeMillis();
                    onLearnChangedListener.onTextureChanged(image);
                } else if (onSetChangedListener != null) {
                    mStartTime = System.currentTimeMillis();
                    onSetChangedListener.onTextureChanged(image);
                } else if (onTextureChangedListener != null) {
                    mStartTime = System.currentTimeMillis();
                    onTextureChangedListener.onTextureChanged(image);
                }
            } else {
                if (image != null) {
                    image.close();
                }
                // With no listener, the clock still restarts so the 150 ms gap counts from now.
                mStartTime = System.currentTimeMillis();
            }
        }
    };

    private final CameraDevice.StateCallback cameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            isOpenCameraSuccess = true;
            // The switch listener is only notified when an availability listener is also set.
            if (onCameraAvailableListener != null) {
                onCameraAvailableListener.onCameraAvailable(true);
                if (onCameraSwitchListener != null) {
                    onCameraSwitchListener.onCameraAvailable(true);
                }
            }
            startCaptureSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            MLog.d(TAG, "onDisconnected: ");
            camera.close();
            isDissconect = true;
            isOpenCameraSuccess = false;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            isOpenCameraSuccess = false;
            // Clearing the id lets a later switchCamara to the same id reopen it instead of
            // returning early.
            currentCamaraId = null;
            if (onCameraAvailableListener != null) {
                onCameraAvailableListener.onCameraAvailable(false);
                if (onCameraSwitchListener != null) {
                    onCameraSwitchListener.onCameraAvailable(false);
                }
            }

        }
    };

    // 相机初始化方法
    public void startCameraPreview() {
        MLog.d(TAG, "startCameraPreview");
        isDissconect = false;
        isPauseble = false;
        // onCameraAvailableListener is called without a null check here, so it must be registered
        // before starting.
        if (ListUtils.isEmpty(cameraIds)) {
            onCameraAvailableListener.onCameraAvailable(false);
            if (onCameraSwitchListener != null) {
                onCameraSwitchListener.onCameraAvailable(false);
            }
            return;
        }

        // Created only when absent; openCamera and all session and image callbacks run on this
        // thread.
        startBackgroundThread(); // 启动后台线程

        try {
            //获取相机
            getCurrentCamaraId();
            MLog.d(TAG, "Camera ID currentCamaraId: " + currentCamaraId);
            getCamaraOrantation(currentCamaraId);
            getPriviewSize();
            // Needs a TextureView set beforehand; an exception here reaches the catch and reports
            // the camera unavailable.
            transformImage();
            // Opening needs the camera permission; a SecurityException is also caught below and
            // reported as unavailable.
            cameraManager.openCamera(currentCamaraId, cameraDeviceStateCallback, backgroundHandler);
        } catch (Exception e) {
            onCameraAvailableListener.onCameraAvailable(false);
            if (onCameraSwitchListener != null) {
                onCameraSwitchListener.onCameraAvailable(false);
            }
            MLog.e(TAG, e.getMessage());
        }

    }

    public void startCaptureSession() {
        try {
            // Set up ImageReader
            imageReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.JPEG, 2);

            // 检查 TextureView 是否准备好
            if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                // The view's SurfaceTexture must already exist; its buffer is sized to the preview
                // so the camera output matches it.
                surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
                surface = new Surface(surfaceTexture);

                // 创建 CaptureSession 时，同时包含 TextureView 和 ImageReader 的 Surface
                cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), captureCallback, backgroundHandler);
            } else {
                // 如果没有 TextureView，仅创建 ImageReader 的 CaptureSession
                cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), captureCallback, backgroundHandler);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    public void stopCameraPreview() {
        MLog.d(TAG, "stopCameraPreview");
        // Clearing these makes switchCamara restart even when asked for the same id.
        currentCamaraId = null;
        isOpenCameraSuccess = false;
        // 停止相机预览并释放资源

        // 清除 CaptureRequest.Builder 中的目标
        if (previewRequestBuilder != null) {
            previewRequestBuilder.removeTarget(surface);
            previewRequestBuilder.removeTarget(imageReader.getSurface());
            previewRequestBuilder = null;
        }

        if (mCaptureSession != null) {
            try {
                mCaptureSession.close();
            } catch (Exception e) {
                MLog.e(TAG, e.getMessage());
            } finally {
                mCaptureSession = null;
            }
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Callers must set a TextureView again before the next start, as switchCamara and
        // setCamaraSize do.
        textureView = null;

        if (backgroundThread != null) {
            if (backgroundHandler != null) {
                // Pending work is dropped, then quitSafely and join wait until the thread ends, so
                // no camera callback runs after this returns.
                backgroundHandler.removeCallbacksAndMessages(null); // 清除所有待处理的任务
            }
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
            } catch (InterruptedException e) {
                MLog.e(TAG, e.getMessage());
            } finally {
                backgroundThread = null;
                backgroundHandler = null;
            }
        }
        // Forces getCropSize to compute the crop again for the next session.
        cropSize = null;
    }

    // 启动后台线程
    private void startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    public List<String> fetchCameraList() {
        List<String> resultlist = new ArrayList<>();
        try {
            // Needs cameraManager from init; on CameraAccessException the list is returned empty.
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList != null) {
                for (String cameraId : cameraIdList) {
                    MLog.d(TAG, "Camera ID: " + cameraId);
                    resultlist.add(cameraId);
                }
            } else {
                MLog.d(TAG, "No cameras available.");
            }
        } catch (CameraAccessException e) {
            MLog.e(TAG, e.getMessage());
        }
        return resultlist;
    }

    public void setOnTextureChangedListener(OnTextureChangedListener onTextureChangedListener) {
        this.onTextureChangedListener = onTextureChangedListener;
    }

    public void setOnCameraAvailableListener(OnCameraAvailableListener onCameraAvailableListener) {
        this.onCameraAvailableListener = onCameraAvailableListener;
    }

    public void switchCamara(TextureView textureView, String id) {
        // Skips the restart only when the same id is already open; after stopCameraPreview or
        // onError the id is null, so a restart always happens.
        if (StringUtil.equals(id, currentCamaraId) && isOpenCameraSuccess) {
            MLog.d(TAG, "switchCamara: " + id);
            return;
        }
        stopCameraPreview();
        setTextureView(textureView);
        startCameraPreview();

    }

    public void setRalation(int ralation) {
        cropSize = null;
        this.ralation = ralation;
        // textureView must be set; cropSize is cleared above so getCropSize recomputes it for the
        // new rotation.
        textureView.setRotation(ralation);
    }

    public void setOnFrameRateListener(OnFrameRateListener onFrameRateListener) {
        this.onFrameRateListener = onFrameRateListener;
    }

    public List<Size> getCamaraSize(String cameraId) {
        int targetWidth = CameraPreviewSize.width;
        int targetHeight = CameraPreviewSize.height;
        float aspectRatio = (float) targetWidth / targetHeight;
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Any failure, such as an unknown id, yields an empty list instead of an
                // exception.
                return getClosestFixedResolution(map, aspectRatio);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.d(TAG, e.getMessage());
                return new ArrayList<>();
            }

    }

    public int getCamaraOrantation(String cameraId) {
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // 获取相机的当前方向（SENSOR_ORIENTATION）
                Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // A null orientation fails on unboxing, lands in the catch and returns 0 while
                // displayRotation keeps its old value.
                this.displayRotation = sensorOrientation;
                MLog.d(TAG, "getCamaraOrantation: " + sensorOrientation + " id:" + cameraId);
                return sensorOrientation;
            } catch (Exception e) {
                e.printStackTrace();
                MLog.d(TAG, e.getMessage());
                return 0;
            }

    }

    // Lists all JPEG output sizes; the aspect ratio is not used for filtering
    private List<Size> getClosestFixedResolution(StreamConfigurationMap map, float aspectRatio) {

        Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
        List<Size> closestSizes = new ArrayList<>();
        for (Size size : sizes) {
            MLog.d(TAG, "Width:" + size.getWidth() + " Height:" + size.getHeight());
            closestSizes.add(size);
        }

        return closestSizes;
    }


    public void setCamaraSize(TextureView textureView) {
        // Unlike switchCamara this always restarts, so a newly stored resolution is applied.
        stopCameraPreview();
        setTextureView(textureView);
        startCameraPreview();
    }

    public void setOnCameraSwitchListener(OnCameraAvailableListener onCameraSwitchListener) {
        this.onCameraSwitchListener = onCameraSwitchListener;
    }

    public interface OnCameraAvailableListener {
        void onCameraAvailable(boolean available);
    }

    public void setCropSize(CropSize cropSize) {
        this.cropSize = cropSize;
    }

    public CropSize getCropSize() {
        // Computed lazily and cached until setRalation or stopCameraPreview clears it.
        if (cropSize == null) {
            cropSize = PredictImageClipper.checkPredictCropParam();
        }
        return cropSize;
    }

    public void transformImage() {
        Matrix transform = null;
        MLog.d(TAG, "displayRotation" + displayRotation);
        // Rotating the view-sized content by 90 degrees swaps its sides, so it is scaled by w/h
        // and h/w about the centre. Example on a 1280x720 view: the rotated content is 720 wide
        // and 1280 tall, and scaling x by 1.78 and y by 0.5625 maps it back to 1280x720.
        if (displayRotation == 90) {
            transform = new Matrix();
            transform.postRotate(-90, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            transform.postScale(textureView.getWidth() * 1f / textureView.getHeight(), textureView.getHeight() * 1f / textureView.getWidth(), textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }
        if (displayRotation == 270) {
            transform = new Matrix();
            transform.postRotate(270, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            transform.postScale(textureView.getWidth() * 1f / textureView.getHeight(), textureView.getHeight() * 1f / textureView.getWidth(), textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            // This mirror stacks with the isFaceCamara one below; with both, the two flips cancel
            // and the image is not mirrored.
            transform.postScale(-1, 1, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }
        if (this.isFaceCamara) {
            if (transform == null) {
                transform = new Matrix();
            }
            transform.postScale(-1, 1, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }
        // With no rotation case and no mirroring, the view keeps whatever transform it had before.
        if (transform != null) {
            textureView.setTransform(transform);
        }
        // Applied every time, on top of the transform, from the stored rotation.
        textureView.setRotation(ralation);

    }

    /**
     * A set listener outranks the plain texture listener in onImageAvailable; passing null hands
     * frames back to it.
     */
    public void setOnSetChangedListener(OnTextureChangedListener setChangedListener) {
        this.onSetChangedListener = setChangedListener;
    }

    /**
     * The learn listener outranks both other frame listeners while it is set.
     */
    public void setOnLearnChangedListener(OnTextureChangedListener setChangedListener) {
        this.onLearnChangedListener = setChangedListener;
    }
}
