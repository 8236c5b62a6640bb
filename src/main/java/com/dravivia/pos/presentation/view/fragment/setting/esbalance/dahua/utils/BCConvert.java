/*
 * Converts half-width ASCII characters to their full-width forms.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils;

/**
 * 半角(ASCII)与全角字符的转换
 */
public class BCConvert {

    /** 半角转全角: 可见 ASCII 字符加 0xFEE0，空格变全角空格，其余不变 */
    public static String bj2qj(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        for (char c : src.toCharArray()) {
            if (c == ' ') {
                sb.append('\u3000');
            } else if (c > ' ' && c <= '~') {
                // Example: 'A' (0x41) becomes 0xFF21 and '~' (0x7E) becomes 0xFF5E. Tabs and
                // Chinese characters pass through unchanged.
                sb.append((char) (c + 0xFEE0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
