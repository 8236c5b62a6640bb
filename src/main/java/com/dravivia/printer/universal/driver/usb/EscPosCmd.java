/*
 * Holds ESC/POS byte sequences for initialising, alignment, size, bold, paper cut and the cash
 * drawer. It also gives string forms of some of them for mixing into text, and builds a GS v 0
 * raster image command from ARGB pixels. Every byte with a string form is below 0x80, so those
 * strings convert back to the same bytes under any ASCII-compatible charset.
 */
package com.dravivia.printer.universal.driver.usb;

import java.nio.charset.StandardCharsets;

/**
 * ESC/POS 指令
 */
public class EscPosCmd {

    // 初始化打印机，清除打印缓冲区数据 ESC @
    public static final byte[] CMD_CLEAN_BUFFER = {0x1B, 0x40};
    // 居中 ESC a 1
    public static final byte[] CMD_ALIGNMENT_CENTER = {0x1B, 0x61, 0x01};
    // 居左 ESC a 0
    public static final byte[] CMD_ALIGNMENT_LEFT = {0x1B, 0x61, 0x00};
    // 倍宽倍高 GS ! 0x11
    public static final byte[] CMD_FONT_SIZE_BIG = {0x1D, 0x21, 0x11};
    // 倍高 GS ! 0x01
    public static final byte[] CMD_FONT_SIZE_MEDIUM = {0x1D, 0x21, 0x01};
    // 正常字体 GS ! 0
    public static final byte[] CMD_FONT_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    // 加粗 ESC E n
    public static final byte[] CMD_BOLD_ON = {0x1B, 0x45, 0x01};
    /**
     * Turns emphasis off again after CMD_BOLD_ON, so the text that follows is not left bold.
     */
    public static final byte[] CMD_BOLD_OFF = {0x1B, 0x45, 0x00};
    // 走纸并半切 GS V 66 0
    public static final byte[] CMD_CUT_PAPER = {0x1D, 0x56, 0x42, 0x00};
    // 钱箱脉冲 ESC p 0 25 250
    public static final byte[] CMD_OPEN_BOX = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

    // 以下字符串形式的指令嵌入文字中，随文字一起按GBK编码(均为ASCII范围内字节)
    public static String STR_CMD_FONT_SIZE_BIG() {
        return str(CMD_FONT_SIZE_BIG);
    }

    public static String STR_CMD_FONT_SIZE_MEDIUM() {
        return str(CMD_FONT_SIZE_MEDIUM);
    }

    public static String STR_CMD_FONT_SIZE_NORMAL() {
        return str(CMD_FONT_SIZE_NORMAL);
    }

    public static String STR_CMD_ALIGNMENT_LEFT() {
        return str(CMD_ALIGNMENT_LEFT);
    }

    public static String STR_CMD_BOLD_ON() {
        return str(CMD_BOLD_ON);
    }

    public static String STR_CMD_BOLD_OFF() {
        return str(CMD_BOLD_OFF);
    }

    private static String str(byte[] cmd) {
        // US-ASCII maps each of these bytes to one char of the same value, so encoding the string
        // in GBK yields the original bytes.
        return new String(cmd, StandardCharsets.US_ASCII);
    }

    /**
     * 光栅位图 GS v 0: 像素为ARGB，不透明的深色像素打印
     */
    public static byte[] rasterImage(int[] pixels, int width, int height) {
        // Each row is padded to whole bytes; for example, width 10 gives (10 + 7) / 8 = 2 bytes,
        // with the last 6 bits left at 0.
        int rowBytes = (width + 7) / 8;
        // 8 header bytes are followed by rowBytes * height pixel bytes. A new array starts zeroed,
        // so cmd[3] is the normal scale mode and every pixel is blank unless set below.
        byte[] cmd = new byte[8 + rowBytes * height];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        // Width in bytes and height in dots are each stored low byte first; for example, height
        // 300 gives 0x2C, then 0x01.
        cmd[4] = (byte) rowBytes;
        cmd[5] = (byte) (rowBytes >> 8);
        cmd[6] = (byte) height;
        cmd[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // pixels must be in row-major order and hold at least width * height values.
                int p = pixels[y * width + x];
                // Weighted gray from red, green and blue at 30/59/11; for example, pure red
                // 0xFFFF0000 gives 255 * 30 / 100 = 76, which is below 128 and so prints.
                int gray = (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
                // Pixels with alpha below 128 stay blank even when dark, so transparent areas
                // print as paper.
                if ((p >>> 24) >= 128 && gray < 128) {
                    // The leftmost pixel of each byte is its high bit; for example, x = 9 sets
                    // 0x80 >> 1 = 0x40 in byte 1 of the row.
                    cmd[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return cmd;
    }
}
