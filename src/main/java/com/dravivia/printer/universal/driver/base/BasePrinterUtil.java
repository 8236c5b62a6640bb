/*
 * Lays out receipt text by display width and sends cut and image commands through the printer it
 * wraps. Chars from 0x80 up count two columns and ASCII counts one. The line width follows the
 * last paper spec set: 48 columns for 80 mm, 32 otherwise. Every helper breaks text through wrap,
 * which splits by column count and keeps the caller's own line breaks.
 */
package com.dravivia.printer.universal.driver.base;

import android.graphics.Bitmap;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票排版: 按纸宽(58mm每行32个半角字符，80mm每行48个)拼接文字行，汉字等全角字符占两个半角位置。
 * 大字体为倍宽，每行字符数减半。返回的行都以换行结束(getLines除外)。
 */
public class BasePrinterUtil {

    private final IPrintTicket mPrinter;
    /**
     * Stays 58 mm until setPaperSpec runs; only 80 switches to the wide layout.
     */
    private int mPaperSpec = 58;

    public BasePrinterUtil(IPrintTicket printer) {
        mPrinter = printer;
    }

    /**
     * 设置纸宽 58 / 80 (mm)
     */
    public void setPaperSpec(int spec) {
        mPaperSpec = spec == 80 ? 80 : 58;
    }

    private int getLineWidth() {
        return mPaperSpec == 80 ? 48 : 32;
    }

    /**
     * 切纸
     */
    public void cutPaper() {
        mPrinter.print(EscPosCmd.CMD_CUT_PAPER);
    }

    /**
     * 自动换行，行间以换行分隔，末行不带换行
     *
     * @param isBig  大字体(倍宽)
     * @param isBold 加粗
     */
    public String getLines(String text, boolean isBig, boolean isBold) {
        // Big text halves the column count, e.g. to 16 on 58 mm paper, because each double-width
        // glyph fills two columns.
        String lines = String.join("\n", wrap(text, isBig ? getLineWidth() / 2 : getLineWidth()));
        return isBold ? EscPosCmd.STR_CMD_BOLD_ON() + lines + EscPosCmd.STR_CMD_BOLD_OFF() : lines;
    }

    /**
     * 左侧文字靠左，右侧文字从行中间开始；放不下时右侧文字靠最右侧
     */
    public String getLineForLeftAndRight(String left, String right) {
        int column = getLineWidth() / 2;
        int leftWidth = width(left);
        // On 58 mm the column is 16: left "Total" (5) and right "12.00" (5) give "Total", 11
        // spaces, then "12.00". A left side of 16 or more columns falls back to the full-width
        // layout.
        if (leftWidth < column && column + width(right) <= getLineWidth()) {
            return left + spaces(column - leftWidth) + right + "\n";
        }
        return getLineForLeftAndRightFull(left, right);
    }

    /**
     * 左侧文字靠左，右侧文字靠最右侧；一行放不下时右侧文字另起一行
     */
    public String getLineForLeftAndRightFull(String left, String right) {
        return leftAndRight(left, right, getLineWidth());
    }

    /**
     * 大字体(倍宽)的左右两侧文字
     */
    public String getLineForLeftAndRightWithBigFontSize(String left, String right) {
        return leftAndRight(left, right, getLineWidth() / 2);
    }

    /**
     * 商品行: 商品名、单价、数量、小计四列；商品名过长时单独成行，其余三列在下一行
     */
    public String getGoodsLine(String name, String price, String num, String totalPrice) {
        int lineWidth = getLineWidth();
        int priceWidth = lineWidth * 7 / 32;
        int numWidth = lineWidth * 6 / 32;
        // On 58 mm the columns are name 11, price 7 and count 6, leaving 8 for the total; on 80 mm
        // they are 17, 10, 9 and 12.
        int nameWidth = lineWidth - priceWidth - numWidth - lineWidth * 8 / 32;
        String values = pad(price, priceWidth) + pad(num, numWidth) + totalPrice + "\n";
        // A name of nameWidth columns or more is wrapped over full lines, and the three values go
        // on a following line after nameWidth spaces.
        if (width(name) < nameWidth) {
            return pad(name, nameWidth) + values;
        }
        return String.join("\n", wrap(name, lineWidth)) + "\n" + spaces(nameWidth) + values;
    }

    /**
     * 大字体商品行: 商品名靠左，数量靠右
     */
    public String getGoodsLineWithBigFontSize(String name, String num) {
        return leftAndRight(name, num, getLineWidth() / 2);
    }

    /**
     * 打印图片: 宽于纸张可打印宽度(58mm 384点，80mm 576点)时等比缩小
     */
    public void printBitmap(Bitmap bitmap) {
        int maxWidth = mPaperSpec == 80 ? 576 : 384;
        if (bitmap.getWidth() > maxWidth) {
            // The scaled height keeps the ratio with integer division: 800x400 on 58 mm becomes
            // 384x192.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mPrinter.print(EscPosCmd.rasterImage(pixels, width, height));
    }

    private String leftAndRight(String left, String right, int lineWidth) {
        int leftWidth = width(left);
        int rightWidth = width(right);
        // The strict less-than keeps at least one space between the sides. When they do not fit,
        // the left lines come first and each right line is right-aligned on its own line.
        if (leftWidth + rightWidth < lineWidth) {
            return left + spaces(lineWidth - leftWidth - rightWidth) + right + "\n";
        }
        StringBuilder builder = new StringBuilder(String.join("\n", wrap(left, lineWidth))).append("\n");
        for (String line : wrap(right, lineWidth)) {
            builder.append(spaces(lineWidth - width(line))).append(line).append("\n");
        }
        return builder.toString();
    }

    /**
     * 按显示宽度分行，原有的换行保留
     */
    private static List<String> wrap(String text, int lineWidth) {
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so "a\n" yields "a" and an empty line.
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            int lineUsed = 0;
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                int w = width(c);
                // The lineUsed check lets a character wider than the line start an empty line, so
                // no empty line is ever emitted for it.
                if (lineUsed + w > lineWidth && lineUsed > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                    lineUsed = 0;
                }
                line.append(c);
                lineUsed += w;
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String pad(String text, int columnWidth) {
        int w = width(text);
        // Text at or beyond the column width gets a single space instead, so later columns shift
        // right rather than touch it.
        return text + (w < columnWidth ? spaces(columnWidth - w) : " ");
    }

    private static int width(char c) {
        // Accented Latin letters and every other char from 0x80 up count as two columns.
        return c < 0x80 ? 1 : 2;
    }

    private static int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += width(text.charAt(i));
        }
        return w;
    }

    private static String spaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
