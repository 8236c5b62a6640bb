/*
 * Converts an NV21 frame, a full Y plane followed by interleaved V/U samples at quarter
 * resolution, into an ARGB_8888 bitmap using integer fixed-point math. The pixel array is reused
 * across calls of the same size, which is why the method is synchronized.
 */
package com.dravivia.pos.camara;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 摄像头 NV21 帧转 Bitmap (YUV420SP -> ARGB_8888)
 */
public class NV21ToBitmap {
    private int[] pixels;

    public NV21ToBitmap(Context context) {
    }

    /** null when the frame is shorter than width x height x 3/2. */
    public synchronized Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < frameSize * 3 / 2) {
            return null;
        }
        if (pixels == null || pixels.length != frameSize) {
            pixels = new int[frameSize];
        }
        for (int j = 0; j < height; j++) {
            // Each pair of rows shares one chroma row; row j reads V/U pairs starting at frameSize
            // + (j/2)*width.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++) {
                // Y values below 16 are clamped to 0 before scaling.
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                // One V/U pair serves two neighbouring pixels, so it is read only on even columns.
                if ((i & 1) == 0) {
                    v = (nv21[uvp++] & 0xff) - 128;
                    u = (nv21[uvp++] & 0xff) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each channel is clamped to 0..262143, 18 bits with 10 fractional bits, and the
                // shifts move each channel's top 8 bits into its byte. Example: Y byte 235 with
                // u=v=0 gives 1192*219 = 261048, which yields 254 in each channel.
                pixels[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
