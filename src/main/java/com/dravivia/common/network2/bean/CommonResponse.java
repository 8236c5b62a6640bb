/*
 * Immutable result built only through its factories: success variants leave message null, error
 * variants leave data null, and isOk compares the code with CODE_SUCCESS.
 */
package com.dravivia.common.network2.bean;

/**
 * 同步调用的结果: code 0 为成功, 失败时带错误码与提示
 */
public class CommonResponse<T> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_COMMON_ERROR = -1;

    private final int code;
    private final String message;
    private final T data;

    private CommonResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> CommonResponse<T> buildSuccess() {
        // For calls with nothing to return; getData gives null.
        return new CommonResponse<>(CODE_SUCCESS, null, null);
    }

    public static <T> CommonResponse<T> buildSuccess(T data) {
        return new CommonResponse<>(CODE_SUCCESS, null, data);
    }

    public static <T> CommonResponse<T> buildError(int code, String message) {
        // Any code is taken as is, so buildError(0, "x") still reports isOk true.
        return new CommonResponse<>(code, message, null);
    }

    public static <T> CommonResponse<T> buildCommonError(String message) {
        // Shorthand for buildError with CODE_COMMON_ERROR, i.e. code -1.
        return new CommonResponse<>(CODE_COMMON_ERROR, message, null);
    }

    public boolean isOk() {
        return code == CODE_SUCCESS;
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
