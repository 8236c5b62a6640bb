/*
 * Reads all of a bitmap's ARGB pixels into a single int array in row order.
 */
package com.dravivia.printer.universal.util;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 图片的ARGB像素，按行排列
     */
    public static int[] getBitmapParamsData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; a 384 by 100 bitmap gives 38400 entries.
        int[] pixels = new int[width * height];
        // With offset 0 and stride equal to the width, row y occupies indices y*width to
        // y*width+width-1, with no gaps between rows.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
