/*
 * Stores the token status in a volatile static field, so a value written on one thread is seen by
 * readers on others.
 */
package com.dravivia.pos.presentation.view.business.common;

/**
 * 登录令牌的状态: 0 有效 (登录后设置), 其它值为失效
 */
public class TokenConfiguration {
    private static volatile int status;

    public static void setStatus(int value) {
        status = value;
    }
}
