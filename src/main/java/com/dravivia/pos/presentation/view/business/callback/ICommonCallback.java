/*
 * One-method callback delivering a single result value of type T.
 */
package com.dravivia.pos.presentation.view.business.callback;

/**
 * 通用结果回调
 */
public interface ICommonCallback<T> {
    void callback(T data);
}
