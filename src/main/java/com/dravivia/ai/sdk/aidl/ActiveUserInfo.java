package com.dravivia.ai.sdk.aidl;

/**
 * 激活时交给插件的用户信息 (调用方传空对象, 由插件页面填写)
 */
public class ActiveUserInfo {
}
