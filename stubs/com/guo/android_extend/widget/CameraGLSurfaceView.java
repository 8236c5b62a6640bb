package com.guo.android_extend.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for android_extend's camera GL view (a face-SDK helper library, not served): a plain
 * GLSurfaceView that layouts can hold; the face SDK that would draw on it is not in this build.
 */
public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
