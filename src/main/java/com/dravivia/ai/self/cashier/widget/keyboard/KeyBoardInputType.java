package com.dravivia.ai.self.cashier.widget.keyboard;

/**
 * 数字键盘按键: 删除, 小数点, 金额键 (整额替换输入框), 数字, 确认
 */
public enum KeyBoardInputType {
    TYPE_DEL, TYPE_DOT, TYPE_RMB, TYPE_NUMBER, TYPE_OK
}
