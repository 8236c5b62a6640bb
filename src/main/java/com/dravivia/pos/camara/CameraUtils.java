/*
 * Runs a built-in camera through CameraX. The constructor lists the camera ids, picks the saved or
 * first id, and reads that camera's sizes and saved preview size. startContinuousImageCapture
 * obtains the camera provider asynchronously and then calls bindPreview. bindPreview draws into
 * the given SurfaceTexture and, when a background handler is set, also binds an RGBA analysis
 * stream whose frames are copied and sent as message 1 with width and height. switchCamara and
 * setCamaraSize re-read preferences and rebind, and transformImage applies sensor orientation,
 * mirroring and the saved rotation to a TextureView.
 */
package com.dravivia.pos.camara;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.log.util.MLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraUtils {
    private SurfaceTexture surfaceTexture;
    private Handler mBackgroundHandler;
    private LifecycleOwner lifecycleOwner;
    public List<String> cameraIds;
    public List<Size> cameraSizeList;
    public String currentCamaraId;
    private CameraManager cameraManager;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private androidx.camera.core.ImageAnalysis imageAnalysis;
    private ResolutionSelector resolutionSelector;
    private CameraSelector cameraSelector;
    private  androidx.camera.core.Preview preview;
    private ProcessCameraProvider cameraProvider;
    /**
     * Null means bindPreview falls back to the CameraPreviewSize width and height.
     */
    private Size previewSize;
    private String TAG=CameraUtils.class.getSimpleName();
    public int ralation = 0;
    private androidx.camera.core.Preview.SurfaceProvider surfaceProvider;
    /**
     * Sensor orientation of the camera last queried by getCamaraSize; transformImage reads it.
     */
    public static int displayRotation;
    /**
     * One thread runs both the surface release callbacks and the analyzer, so frames are analyzed
     * one at a time.
     */
    private  ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    public boolean isFaceCamara;




    /**
     * Order matters here: cameraIds must be filled before getCurrentCamaraId indexes into it, and
     * with no cameras at all, get(0) throws.
     */
    public  CameraUtils(Context context){
        isFaceCamara = SPUtils.getInstance().getBoolean("camara_jingxiang", false);
        ralation = SPUtils.getInstance().getInt("cameraRotation", 180);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraIds=fetchCameraList();
        getCurrentCamaraId();
        cameraSizeList=getCamaraSize(currentCamaraId);
        previewSize=getPriviewSize(currentCamaraId);
    }

    public void startContinuousImageCapture(SurfaceTexture surfaceTexture, LifecycleOwner lifecycleOwner, Context context, Handler backgroundHandler) {
        this.surfaceTexture=surfaceTexture;
        this.mBackgroundHandler=backgroundHandler;
        this.lifecycleOwner=lifecycleOwner;
        // On a restart, the id and saved size are reloaded so changed preferences take effect.
        if (cameraProvider!=null){
            cameraProvider.unbindAll();
            cameraProvider=null;
            getCurrentCamaraId();
            previewSize=getPriviewSize(currentCamaraId);
        }
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        // The listener runs on the main executor, so bindPreview binds on the main thread; if get
        // fails, nothing is bound.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview();
            } catch (ExecutionException | InterruptedException e) {

            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * Needs the provider, texture and lifecycle owner set by startContinuousImageCapture. Any
     * exception is caught and printed, leaving whatever was bound before the failure.
     */
    void bindPreview() {
        try {
            if (previewSize==null){
                // The same selector later goes to the analysis stream too, so preview and analysis
                // target one size.
                resolutionSelector = new ResolutionSelector.Builder()
                        .setResolutionStrategy(new ResolutionStrategy(new Size(CameraPreviewSize.width, CameraPreviewSize.height), 2))
                        .build();
                // The texture buffer is sized to the requested resolution so preview frames fill
                // it without rescaling.
                surfaceTexture.setDefaultBufferSize(CameraPreviewSize.width,CameraPreviewSize.height);

            }else {

                MLog.d(TAG,"previewSize:"+previewSize.toString());
                resolutionSelector = new ResolutionSelector.Builder()
                        .setResolutionStrategy(new ResolutionStrategy(previewSize,2))
                        .build();
                surfaceTexture.setDefaultBufferSize(previewSize.getWidth(),previewSize.getHeight());
            }

            MLog.d(TAG,"surface:"+ surfaceTexture);

            // With no id, the selector is left unfiltered; otherwise it is narrowed with
            // currentCamaraId.
            if (StringUtil.isEmpty(currentCamaraId)){
                cameraSelector = new CameraSelector.Builder().build();
            }else {
                cameraSelector = new CameraSelector.Builder().addCameraFilter(new MyCameraFilter(currentCamaraId)).build();
            }

            preview = new androidx.camera.core.Preview.Builder().setTargetRotation(Surface.ROTATION_0).setResolutionSelector(resolutionSelector).build();
            surfaceProvider= new androidx.camera.core.Preview.SurfaceProvider() {
                @Override
                public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
                    // Every request wraps the same texture in a new Surface. It is released once
                    // the camera no longer uses it.
                    final Surface surface = new Surface( surfaceTexture);
                    surfaceRequest.provideSurface(surface, cameraExecutor, new Consumer<SurfaceRequest.Result>() {
                        @Override
                        public void accept(SurfaceRequest.Result result) {
                            // Releasing the Surface on the result frees it once the camera is done
                            // with that request.
                            surface.release();
                        }
                    });
                }
            };
            preview.setSurfaceProvider(surfaceProvider);

            imageAnalysis =
                    new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888).setResolutionSelector(resolutionSelector)
                            .setTargetRotation(Surface.ROTATION_0).build();

            imageAnalysis.setAnalyzer(cameraExecutor,new ImageAnalysis.Analyzer() {
                @Override
                public void analyze(ImageProxy imageProxy) {
                    // With RGBA output there is a single plane, so plane 0 holds the whole pixel
                    // buffer despite the array's name.
                    ByteBuffer  byteBuffer = imageProxy.getPlanes()[0].getBuffer();
                    byte[] yuv = new byte[byteBuffer.remaining()];
                    byteBuffer.get(yuv);
                    // Keeps at most one pending frame message, the newest.
                    mBackgroundHandler.removeMessages(1);
                    Message msg = mBackgroundHandler.obtainMessage();
                    msg.obj = yuv;
                    msg.what = 1;
                    msg.arg1 = imageProxy.getWidth();
                    msg.arg2 = imageProxy.getHeight();
                    mBackgroundHandler.sendMessage(msg);
                    // Closing the image lets the analyzer receive the next frame.
                    imageProxy.close();
                }
            });
            // Unbinding first makes every rebind replace the earlier use cases instead of adding
            // to them.
            cameraProvider.unbindAll();
            // Analysis is bound only when a handler exists, because the analyzer posts to it.
            if (mBackgroundHandler==null) {
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector,preview);
            }else {
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector,preview,imageAnalysis);
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    // 关闭相机执行线程
    public void shutdown() {
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
    }

    /**
     * With the provider null afterwards, the next startContinuousImageCapture skips reloading the
     * id and size and uses the values already held.
     */
    public void  stopCamera(){
        if (cameraProvider!=null){
            cameraProvider.unbindAll();
            cameraProvider=null;
        }
    }



    /**
     * A CameraAccessException is logged and yields an empty or partial list.
     */
    public List<String> fetchCameraList() {
        ArrayList<String> camaraList=new ArrayList<>();
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds != null) {
                for (String cameraId : cameraIds) {
                    MLog.d(TAG,"Camera ID: " + cameraId);
                    camaraList.add(cameraId);
                }
            } else {
                MLog.d(TAG,"No cameras available.");
            }
        } catch (CameraAccessException e) {
            MLog.e(TAG,e.getMessage());
        }

        return camaraList;
    }


    /**
     * Stores the sensor orientation in displayRotation as a side effect. Any failure, including an
     * unknown id, returns an empty list.
     */
    public List<Size> getCamaraSize(String cameraId){
        int targetWidth = CameraPreviewSize.width;
        int targetHeight = CameraPreviewSize.height;
        float desiredRatio = (float) targetWidth / targetHeight;
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            displayRotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            return getClosestFixedResolution(map, desiredRatio);
        }catch (Exception e){
            e.printStackTrace();
            MLog.d(TAG, e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Returns every JPEG output size in the map's order, without filtering.
     */
    private List<Size> getClosestFixedResolution(StreamConfigurationMap map, float desiredRatio) {
        Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
         List<Size>sizeList=new ArrayList<>();
        for (Size size : sizes) {
            MLog.d(TAG,"currentCamaraId:"+currentCamaraId + "Width:"+size.getWidth() + " Height:"+size.getHeight());
            sizeList.add(size);
        }
        return sizeList;
    }

    /**
     * Parses WIDTHxHEIGHT, for example "1920x1080" giving 1920 by 1080. An empty value, or the
     * default "0" with no "x", returns null, and non-numeric parts throw NumberFormatException.
     */
    public Size getPriviewSize( String cameraId){
        String sizeName = SPUtils.getInstance().getString("fbl_"+cameraId, "0");
        if(StringUtil.isEmpty(sizeName)){
            return null;
        }
        String[] wh = sizeName.split("x");
        Size size=null;
        if (wh.length>1){
            int width = Integer.parseInt(wh[0]);
            int height = Integer.parseInt(wh[1]);
            size=new Size(width,height);

        }
        return size;

    }


    /**
     * Keeps the saved id only if it is among the listed ids. For example, ids ["0","1"] with a
     * saved "5" fall back to "0".
     */
    public void  getCurrentCamaraId(){
        currentCamaraId=SPUtils.getInstance().getString("usb_camera","");
        if (StringUtil.isEmpty(currentCamaraId)){
            currentCamaraId=cameraIds.get(0);
        }else {
            if (!cameraIds.contains(currentCamaraId)){
                currentCamaraId=cameraIds.get(0);
            }
        }
    }

    /**
     * Re-reads the id, sizes and saved size, then rebinds with the provider already held.
     */
    public void  switchCamara(){
        getCurrentCamaraId();
        cameraSizeList=getCamaraSize(currentCamaraId);
        previewSize=getPriviewSize(currentCamaraId);
        bindPreview();
    }



    /**
     * Only the saved size is reloaded; the camera id stays as is.
     */
    public void setCamaraSize() {
        previewSize=getPriviewSize(currentCamaraId);
        bindPreview();
    }


    /**
     * For 90 degrees, rotates by -90 about the center and then swaps the aspect. For example, an
     * 800x600 view scales x by 1.333 and y by 0.75. 270 degrees gets the same swap plus a mirror,
     * so with the saved mirror flag also set the two flips cancel.
     */
    public void  transformImage(TextureView textureView){
        Matrix matrix=null;
        MLog.d(TAG,"displayRotation:"+displayRotation);
        if (displayRotation==90){
            matrix = new Matrix();
            matrix.postRotate(-90, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            matrix.postScale(textureView.getWidth() * 1f / textureView.getHeight(), textureView.getHeight() * 1f / textureView.getWidth(), textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }

        if (displayRotation==270){
            matrix=new Matrix();
            matrix.postRotate(270, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            matrix.postScale(textureView.getWidth() * 1f / textureView.getHeight(), textureView.getHeight() * 1f / textureView.getWidth(), textureView.getWidth() / 2f, textureView.getHeight() / 2f);
            // 再进行水平镜像
            matrix.postScale(-1, 1, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }

        isFaceCamara = SPUtils.getInstance().getBoolean("camara_jingxiang", false);
        ralation = SPUtils.getInstance().getInt("cameraRotation", 180);
        if (isFaceCamara) {
            matrix=matrix==null? new Matrix():matrix;
            matrix.postScale(-1, 1, textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        }

        // A null matrix resets the view to the identity transform when no case applied; the saved
        // rotation, 180 by default, is then applied to the whole view.
        textureView.setTransform(matrix);
        textureView.setRotation(ralation);
    }
}
