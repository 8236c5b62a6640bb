/*
 * Maps a request failure to a message for the user. An unknown host and a refused connection share
 * one network hint, and a socket timeout gets a timeout hint. A Retrofit HTTP error includes its
 * status code, so 502 yields 服务器异常(502). Anything else falls back to its message, or to toString
 * when the message is null.
 */
package com.dravivia.pos.data.net_for_new.config;

import com.dravivia.common.network.HttpConfiguration;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把网络异常转换成提示信息
 */
public class ResponseExceptionHandlerImpl implements HttpConfiguration.ResponseExceptionHandler {

    @Override
    public String handle(Throwable e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络请求超时";
        }
        if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + ")";
        }
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }
}
