package com.dravivia.ai.self.cashier.common;

/**
 * AI 插件的学习进度 (当前, 总数)
 */
public interface AiMessageListener {
    void onMessage(int pos, int len);
}
