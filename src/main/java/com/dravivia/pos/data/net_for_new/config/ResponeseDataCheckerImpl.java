/*
 * Turns a business code into error text. A null result for code 0 means success. Any other code
 * returns the server message, or, when that is empty, a fallback naming the code, e.g. code 5
 * gives 请求失败(5).
 */
package com.dravivia.pos.data.net_for_new.config;

import com.dravivia.common.network.HttpConfiguration;

/**
 * 业务码 0 为成功, 其他返回服务端信息
 */
public class ResponeseDataCheckerImpl implements HttpConfiguration.ResponseDataHandler {

    @Override
    public String check(int code, String message) {
        if (code == 0) {
            return null;
        }
        return message == null || message.isEmpty() ? "请求失败(" + code + ")" : message;
    }
}
