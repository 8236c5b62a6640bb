/*
 * Receives either the decoded data or an error code with its message.
 */
package com.dravivia.common.network;

/**
 * 新版请求的结果回调 (主线程)
 */
public interface IRequestCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
