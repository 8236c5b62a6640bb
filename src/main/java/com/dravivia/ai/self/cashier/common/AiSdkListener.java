package com.dravivia.ai.self.cashier.common;

import android.graphics.Bitmap;

import com.dravivia.ai.sdk.aidl.AiRecognitionResult;

import java.util.List;

/**
 * 其它页面 (学习页) 收听收银页的画面与识别结果
 */
public interface AiSdkListener {
    void onCameraFrameChanged(Bitmap bitmap);

    void onAiRecognitionResult(List<AiRecognitionResult> data);
}
