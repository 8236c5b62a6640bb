package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.guo.android_extend.widget.CameraGLSurfaceView;
import com.guo.android_extend.widget.CameraSurfaceView;

/**
 * 会员刷脸登录的预览与识别超时. The face SDK that would match preview frames against member faces
 * is not in this build (FaceRecoSDKHelper.canUseFaceFunction() stays false, so the login dialog
 * never builds one); what is left is the preview views and the time-out of a recognition round.
 */
public class FaceRecoViewHelper {
    private static final long TIME_OUT = 30 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFaceRecognitionCallback callback;
    private final Runnable timeOut = () -> {
        if (callback != null) {
            callback.onTimeOut();
        }
    };
    private View[] previewViews = new View[0];
    private boolean recognitionRun;

    public FaceRecoViewHelper(Context context) {
    }

    public void setOnFaceRecognitionCallback(OnFaceRecognitionCallback callback) {
        this.callback = callback;
    }

    public void onCreate(CameraGLSurfaceView glSurfaceView, CameraSurfaceView surfaceView) {
        previewViews = new View[]{glSurfaceView, surfaceView};
    }

    public void setRecognitionRun(boolean run) {
        recognitionRun = run;
    }

    /** Starts the time-out of the running round again; with recognition stopped it is cancelled. */
    public void setTimeOut() {
        handler.removeCallbacks(timeOut);
        if (recognitionRun) {
            handler.postDelayed(timeOut, TIME_OUT);
        }
    }

    public void onResume() {
        for (View view : previewViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void onStop() {
        handler.removeCallbacks(timeOut);
        for (View view : previewViews) {
            view.setVisibility(View.GONE);
        }
    }

    public interface OnFaceRecognitionCallback {
        void onResult(String userInfo);

        void onTimeOut();
    }
}
