package com.dravivia.ai.sdk.client.callback;

import com.dravivia.ai.sdk.aidl.AiErrorMessage;
import com.dravivia.ai.sdk.aidl.AiRecognitionResult;

import java.util.List;

/**
 * AI 服务的回调: 初始化完成, 状态消息 (插件未安装/已安装/需升级/激活), 识别结果, 模型与学习进度, 人脸结果
 */
public interface IDraviviaAIServiceCallback {
    void onInitSuccess();

    void onMessage(AiErrorMessage errorMessage);

    void onAiRecognitionResult(List<AiRecognitionResult> data);

    void onAiModelProgress(String name, int progress);

    void onProgress(int current, int total);

    void onFaceRecognitionResult(String result);
}
