package com.dravivia.common.network.bean;

/**
 * 新版请求 (RetrofitApiService) 的返回外壳: code 0 为成功, message 为提示, data 为数据
 */
public class BaseModel<T> {

    private int code;
    private String message;
    private T data;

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
