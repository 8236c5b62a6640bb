/*
 * Renders a view into an ARGB bitmap and writes a bitmap as a PNG file with a time-stamped name in
 * a given folder.
 */
package com.dravivia.printer.universal.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 价签预览图: 把编辑区画成图片并保存
 */
public class CustLabelUtil {

    public static Bitmap loadBitmapFromView(View view) {
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * @return 保存的文件路径，失败时为null
     */
    public static String savaBitmap(Bitmap bitmap, String dir) {
        File folder = new File(dir);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the file throws
        // an IOException and null is returned.
        folder.mkdirs();
        // Names are unique only to the millisecond, so two saves in the same millisecond use the
        // same file.
        File file = new File(folder, "label_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
