package com.dravivia.pos.presentation.view.dialog.setting;

/**
 * 价签打印方向 (0° / 180°)
 */
public class LabelPrintDirectionDialog {

    /** 方向角度后的符号 */
    public static final String DIRECTION_SYMBOL = "°";
}
