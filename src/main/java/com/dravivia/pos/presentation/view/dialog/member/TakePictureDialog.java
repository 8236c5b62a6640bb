/*
 * Shows a camera preview and saves one JPEG shot to the app cache directory, passing the file's
 * absolute path to the base dialog's result callback. The camera is opened when the preview
 * surface is created and released when the surface goes away or the dialog stops. The shutter
 * button works only while a camera is open.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照 (会员头像): 相机预览, 点拍照后把照片存到缓存目录, 回调照片的本地路径
 */
public class TakePictureDialog extends BaseDialog {
    /**
     * Null whenever no camera is held; releaseCamera resets it, so a release runs at most once per
     * open.
     */
    private Camera camera;

    public TakePictureDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_take_picture;
    }

    @Override
    protected void initDatas() {
        initCloseView(R.id.rl_dialog_close);
        SurfaceView preview = (SurfaceView) findViewById(R.id.sv_take_picture_preview);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Camera.open throws a RuntimeException when the camera cannot be opened, and
                    // the catch turns it into a toast.
                    camera = Camera.open();
                    // If this fails after open, the camera stays in the field and is still
                    // released by surfaceDestroyed or onStop.
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    ToastCommom.ToastShow(mContext, e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });
        findViewById(R.id.tv_take_picture).setOnClickListener(v -> {
            if (camera != null) {
                // Only the JPEG callback is given, so shutter and raw data are ignored and the
                // saved bytes arrive as data.
                camera.takePicture(null, null, (data, c) -> savePicture(data));
            }
        });
    }

    private void savePicture(byte[] jpeg) {
        // The millisecond timestamp gives each shot its own file name.
        File file = new File(mContext.getCacheDir(), "member_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            ToastCommom.ToastShow(mContext, e.getMessage());
            // On a write error the dialog stays open, so another picture can be taken.
            return;
        }
        // The dialog is dismissed before the path is delivered to the callback.
        dismiss();
        if (resultCallback2 != null) {
            resultCallback2.onResult(file.getAbsolutePath());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }
}
