/*
 * Single message type for sync callbacks. buildError sets code 1 with a message, and buildResult
 * sets a given code with a payload, such as ImageUploadProgress for code 3. Readers branch on
 * getCode and cast getData to match.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

/**
 * 图库同步进度与结果: code 0 完成, 1 失败 (message), 2 下载进度, 3 上传进度, 4 本地缓存更新 (0 开始, 1 结束)
 */
public class SynchronizeResult {
    private int code;
    private String message;
    private Object data;

    public static SynchronizeResult buildError(String message) {
        SynchronizeResult result = new SynchronizeResult();
        result.code = 1;
        result.message = message;
        return result;
    }

    public static SynchronizeResult buildResult(int code, Object data) {
        SynchronizeResult result = new SynchronizeResult();
        result.code = code;
        result.data = data;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
