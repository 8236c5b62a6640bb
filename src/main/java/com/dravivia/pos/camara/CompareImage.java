/*
 * Reduces a frame to an 8x8 grey image and marks each pixel at or above the mean as 1. Comparing
 * two such strings position by position gives a count, and a small count means similar frames.
 */
package com.dravivia.pos.camara;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 画面变化检测: 8x8 灰度均值哈希 (l) 与两个哈希的汉明距离 (ac)
 */
public class CompareImage {
    private static final int SIZE = 8;

    /** The frame's average hash, 64 characters of '0'/'1'. */
    public static String l(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
        int[] grey = new int[SIZE * SIZE];
        long sum = 0;
        for (int i = 0; i < grey.length; i++) {
            int c = small.getPixel(i % SIZE, i / SIZE);
            // Weighted grey of 30% red, 59% green and 11% blue. Example: pure red (255) gives
            // 7650/100 = 76.
            grey[i] = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
            sum += grey[i];
        }
        // createScaledBitmap returns the source itself when it is already 8x8, and that bitmap
        // belongs to the caller.
        if (small != bitmap) {
            small.recycle();
        }
        // Integer mean, so a pixel equal to the truncated mean counts as 1.
        long avg = sum / grey.length;
        StringBuilder hash = new StringBuilder(grey.length);
        for (int g : grey) {
            hash.append(g >= avg ? '1' : '0');
        }
        return hash.toString();
    }

    /** Bits that differ between two hashes; a missing hash differs in all 64. */
    public static int ac(String hash1, String hash2) {
        if (hash1 == null || hash2 == null || hash1.length() != hash2.length()) {
            return SIZE * SIZE;
        }
        int diff = 0;
        for (int i = 0; i < hash1.length(); i++) {
            if (hash1.charAt(i) != hash2.charAt(i)) diff++;
        }
        return diff;
    }
}
