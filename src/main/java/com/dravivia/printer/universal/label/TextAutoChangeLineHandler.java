/*
 * Splits label text into lines that fit the printable width and gives the vertical step between
 * printed lines. Both results come from a per-character width in millimetres, picked by fontSize
 * in getTextWidthByFontSize. getChangeLineOffsetY converts that width into dots. changeLine
 * converts it into half-width slots per line, then walks the text and breaks lines on a running
 * slot count. In every method a dpi of 0 counts as 200, which maps to 8 dots per millimetre; any
 * other dpi uses 12.
 */
package com.dravivia.printer.universal.label;

import com.dravivia.printer.universal.driver.base.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字自动换行处理逻辑
 */
public class TextAutoChangeLineHandler {

    private static final String TAG = "TextAutoChangeLine";

    /**
     * Millimetre width of one two-slot character for every fontSize except 2 and 3;
     * getTextWidthByFontSize starts from this value.
     */
    private static final float SINGLE_SMALL_TEXT_WIDTH = 3.3f;

    //2X文字，单个宽度约6.6mm
    private static final float SINGLE_MEDIUM_TEXT_WIDTH = 6.6f;

    //3X文字，单个宽度约9.9mm
    private static final float SINGLE_BIG_TEXT_WIDTH = 9.9f;

    /**
     * 获取换行之后的纵坐标偏移值
     * @param dpi
     * @param fontSize
     * @return
     */
    public static int getChangeLineOffsetY(int dpi, int fontSize) {

        if (dpi == 0) {
            dpi = 200;
        }

        //每毫米的点数
        int dotCount = dpi == 200 ? 8 : 12;

        float changeLineOffset = getTextWidthByFontSize(dpi, fontSize);

        // The cast truncates toward zero: fontSize 2 at 200 dpi gives 6.6 × 8 = 52.8, returned as
        // 52.
        return (int) (changeLineOffset * dotCount);
    }

    /**
     * 分行处理
     * @param data 需要换行的文字
     * @param fontSize 字体大小
     * @param labelWidth 标签纸宽度
     * @param startX 起始横坐标位置
     * @param dpi 打印精度
     * @return
     */
    public static List<String> changeLine(String data, int fontSize,
                                          int labelWidth, int startX, int dpi) {

        Log.d(TAG, "changeLine... data = " + data);

        Log.d(TAG, "changeLine... fontSize = " + fontSize);

        Log.d(TAG, "changeLine... labelWidth = " + labelWidth);

        Log.d(TAG, "changeLine... startX = " + startX);

        Log.d(TAG, "changeLine... dpi = " + dpi);

        List<String> lines = new ArrayList<>();
        // Null or empty text returns an empty list, not a list holding one empty line.
        if (data  == null || data.length() == 0) {
            return lines;
        }

        Log.d(TAG, "changeLine... lenght = " + data.length());

        if (dpi == 0) {
            dpi = 200;
        }

        //每毫米的点数
        int dotCount = dpi == 200 ? 8 : 12;

        //根据文字规格计算每一行可以打印几个字符，英文字符算半个字符
        int lineCount = (int)
                ((labelWidth * dotCount - startX) / (getTextWidthByFontSize(dpi, fontSize) * dotCount) * 2) - 1;

        // lineCount is the number of half-width slots per line. It is the free dots divided by the
        // dots of one two-slot character, doubled, truncated, then reduced by one. With labelWidth
        // 40, startX 16, dpi 200 and fontSize 1: (320 − 16) / 26.4 × 2 ≈ 23.03, truncated to 23,
        // so lineCount is 22.
        Log.d(TAG, "changeLine... oneLineTextCount = " + lineCount);

        int dataLength = data.length();
        char[] sourceChars = new char[dataLength];
        data.getChars(0, data.length(), sourceChars, 0);

        // Slot total over the whole text. It is never reset at a break, so breaks follow multiples
        // of lineCount in this total rather than each line's own count.
        int tmpCharLen = 0;

        StringBuilder tmpBuilder = new StringBuilder();

        int FULL_CHAR = 0x2;
        int HALF_CHAR = 0x1;
        //要换行位置下一个字符类型
        int NEXT_CHAR = 0x0;

        int lastLineChangeLenth = 0;

        for (int i = 0; i < dataLength; i++) {

            char value = sourceChars[i];
            // Characters 1 to '~' take one half-width slot. Everything else, including 0 and
            // all non-ASCII text, takes two.
            if (value > 0 && value <= '~') {
                tmpCharLen += 1;
            } else {
                tmpCharLen += 2;
            }

            //把字符都put到buffer中去
            tmpBuilder = tmpBuilder.append(value) ;

            Log.d(TAG, "changeLine... lineCount = " + lineCount + "  tmpCharLen = " + tmpCharLen);
            //判断换行的条件，这里我判断每次tmpCharLen除以 lineCount，看余多少个字符，就知道是不是要换行了
            int step = lineCount - (tmpCharLen % lineCount);
            // step equals lineCount when the total is an exact multiple of lineCount, and 1 when
            // the total is one slot short of a multiple. With lineCount 22, totals of 44 and 21
            // give steps of 22 and 1.
            Log.d(TAG, "changeLine... step = " + step);

            //判断当前字符的下一个字符类型
            int nextCharType = NEXT_CHAR;
            // The last character gets no lookahead, so nextCharType stays 0 and the "one slot
            // left" break cannot fire for it.
            if (i < dataLength - 1) {
                char nextChar = sourceChars[i + 1];
                if (nextChar > 0 && nextChar <= '~') {
                    nextCharType = HALF_CHAR;
                }else {
                    nextCharType = FULL_CHAR;
                }
            }

            //行已写满，或者只剩一个半角位置而下一个字符是全角字符时换行
            if ((step == 1 && nextCharType == FULL_CHAR) || step == lineCount) {

                //距离上次换行不超过两个半角字符时不换行
                if (lastLineChangeLenth != 0 && tmpCharLen - lastLineChangeLenth <= 2) {
                    // Skips a break that would come at most two slots after the previous one. With
                    // lineCount 22, a break at 21 followed by one half-width character reaches 22
                    // and step 22. Because 22 − 21 = 1, no one-character line is made, and the
                    // character stays in the builder.
                    continue;
                }

                lines.add(tmpBuilder.toString());

                //清空stringbuilder
                tmpBuilder = new StringBuilder();

                Log.d(TAG, "changeLine... NEXT_LINE ... tmpCharLen = " + tmpCharLen);

                lastLineChangeLenth = tmpCharLen;
            }

        }

        //剩余字符作为最后一行
        lines.add(tmpBuilder.toString());

        // If the final character closed a line, the remainder added above is empty, so the list
        // ends with an empty string.
        for (String string : lines) {
            Log.d(TAG, "changeLine... linedata ... " + string);
        }

        return lines;
    }

    /**
     * 通过字体的大小获取每个文字所占的宽度
     * @param dpi
     * @param fontSize
     * @return
     */
    public static float getTextWidthByFontSize(int dpi, int fontSize) {

        if (dpi == 0) {
            dpi = 200;
        }

        // Both dpi branches choose the same widths, so only fontSize matters: 2 gives 6.6, 3 gives
        // 9.9, and anything else gives 3.3.
        float textWidth = SINGLE_SMALL_TEXT_WIDTH;
        if (dpi == 200) {
            if (fontSize == 2) {
                textWidth = SINGLE_MEDIUM_TEXT_WIDTH;
            } else if (fontSize == 3) {
                textWidth = SINGLE_BIG_TEXT_WIDTH;
            }
        } else {
            if (fontSize == 2) {
                textWidth = SINGLE_MEDIUM_TEXT_WIDTH;
            } else if (fontSize == 3) {
                textWidth = SINGLE_BIG_TEXT_WIDTH;
            }
        }

        return textWidth;
    }
}
