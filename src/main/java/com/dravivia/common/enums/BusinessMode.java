package com.dravivia.common.enums;

/**
 * 收银端的经营模式: AI 识别收银, 或称重收银 (托盘上为一个称重商品)
 */
public enum BusinessMode {
    AI_CASHIER, WEIGHT_CASHIER
}
