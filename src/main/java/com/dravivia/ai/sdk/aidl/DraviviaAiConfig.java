package com.dravivia.ai.sdk.aidl;

/**
 * 初始化插件时的识别配置
 */
public class DraviviaAiConfig {
    private int outputResultNumber;
    private boolean enableMultipleTarget;
    private boolean enableRealTimeLearning;
    private boolean enableFaceRecognize;
    private String recognitionSpeedMode;

    public void setOutputResultNumber(int outputResultNumber) {
        this.outputResultNumber = outputResultNumber;
    }

    public void setEnableMultipleTarget(boolean enableMultipleTarget) {
        this.enableMultipleTarget = enableMultipleTarget;
    }

    public void setEnableRealTimeLearning(boolean enableRealTimeLearning) {
        this.enableRealTimeLearning = enableRealTimeLearning;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setRecognitionSpeedMode(String recognitionSpeedMode) {
        this.recognitionSpeedMode = recognitionSpeedMode;
    }
}
