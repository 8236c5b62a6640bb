package com.guo.android_extend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for android_extend's camera surface view (a face-SDK helper library, not served): a
 * plain SurfaceView that layouts can hold; the face SDK that would feed it is not in this build.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
