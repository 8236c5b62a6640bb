// Stand-in for the face recognition SDK, which is not in this build: the settings switch is read,
// and face login and face learning stay off.
package com.dravivia.pos.main.sdk.face;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * 人脸识别: 开关由人脸识别设置页保存在 "HAS_START_FACE_RECOGNITION"; 人脸 SDK 不在本工程中,
 * 所以 init 之后人脸功能仍不可用
 */
public class FaceRecoSDKHelper {

    private static final FaceRecoSDKHelper INSTANCE = new FaceRecoSDKHelper();

    public static FaceRecoSDKHelper getInstance() {
        return INSTANCE;
    }

    public boolean isOpenFaceRecognition() {
        return SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION", false);
    }

    /** Face login and face learning need the face SDK, which this build does not hold. */
    public boolean canUseFaceFunction() {
        return false;
    }

    public void init(Context context) {
    }
}
