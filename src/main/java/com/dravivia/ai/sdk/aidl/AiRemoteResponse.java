package com.dravivia.ai.sdk.aidl;

/**
 * 插件一次调用的应答: 结果码, 说明, 以及数据
 */
public class AiRemoteResponse<T> {
    private int code;
    private String message;
    private T data;

    public AiRemoteResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> AiRemoteResponse<T> of(ErrorCode code) {
        return new AiRemoteResponse<>(code.code, code.message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
