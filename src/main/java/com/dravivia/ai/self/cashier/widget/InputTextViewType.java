package com.dravivia.ai.self.cashier.widget;

/**
 * 键盘输入到的框的类型: 整数, 手机号, 两位小数, 三位小数
 */
public enum InputTextViewType {
    TYPE_NUMBER_NO_DECIMAL, TYPE_NUMBER_PHONE, TYPE_NUMBER_RETAIN_TWO_DECIMAL, TYPE_NUMBER_RETAIN_THREE_DECIMAL
}
