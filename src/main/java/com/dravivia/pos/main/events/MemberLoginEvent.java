/*
 * A plain event with a public isLoginSuccess flag that is false until set. It does not extend
 * BaseEvent.
 */
package com.dravivia.pos.main.events;

/**
 * 会员登录结果
 */
public class MemberLoginEvent {

    public boolean isLoginSuccess;
}
