package com.dravivia.pos.main.helper.edittext;

/**
 * 数字键盘输入到的框的类型: 整数, 三位小数 (称重)
 */
public enum InputTextViewType {
    TYPE_NUMBER_NO_DECIMAL, TYPE_NUMBER_RETAIN_THREE_DECIMAL
}
