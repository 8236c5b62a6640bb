/*
 * Turns a text into a black-and-white CODE128 barcode bitmap. It encodes with ZXing's
 * Code128Writer, then copies the resulting bit matrix pixel by pixel into an ARGB_8888 Bitmap.
 */
package com.dravivia.printer.universal.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * 条形码生成
 */
public class BarcodeUtil {

    /**
     * 生成CODE128条形码图片
     */
    public static Bitmap creatBarcode(String contents, int width, int height) {
        // The requested width and height are passed to the encoder, but the loop uses the size of
        // the returned matrix, so the pixel buffer always fits what was actually encoded.
        BitMatrix matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // A row-major buffer of w*h colours; for example, w=200 and h=60 give 12000 ints.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row y starts at index y*w, so with w=200 the pixel at x=3, y=1 lands at index
                // 203. A set bit becomes black and a clear bit becomes white.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The created bitmap has exactly the matrix's dimensions.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
