/*
 * Subclasses must implement showing and dismissing; setting the message text is optional and does
 * nothing by default.
 */
package com.dravivia.ai.self.cashier.common;

/**
 * 加载框代理: 由持有加载框的一方实现显示, 文字与关闭
 */
public abstract class ICommLoadingProxy {
    public abstract void showLoading();

    public void setLoadingMessage(String message) {
    }

    public abstract void dismissLoading();
}
