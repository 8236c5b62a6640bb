package com.dravivia.ai.self.cashier.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.pos.main.config.WtContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示 (Glide) 与 AI 学习图片文件:
 * AI 图库 ai_gallery/门店/条码/*.jpg (已学习、已提交的图片), 未上传的学习图片 ai_images/条码/*.jpg (待同步)
 */
public class ImageTool {
    private static final String GALLERY_DIR = "ai_gallery";
    private static final String HISTORY_DIR = "ai_images";

    public static void show(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void show(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void show(ImageView view, File file, float radiusDp) {
        Glide.with(view).load(file).transform(new RoundedCorners(Math.max(1, Dimen.dpToPx(radiusDp)))).into(view);
    }

    public static void show(ImageView view, Bitmap bitmap, float radiusDp) {
        Glide.with(view).load(bitmap).transform(new RoundedCorners(Math.max(1, Dimen.dpToPx(radiusDp)))).into(view);
    }

    /** A round avatar; the default head when there is no picture. */
    public static void showAvatar(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().placeholder(R.drawable.icon_default_account_logo)
                .error(R.drawable.icon_default_account_logo).into(view);
    }

    /** The part of the frame inside the box (clipped to the frame). */
    public static Bitmap crop(Bitmap bitmap, Rect rect) {
        int left = Math.max(0, rect.left), top = Math.max(0, rect.top);
        int right = Math.min(bitmap.getWidth(), rect.right), bottom = Math.min(bitmap.getHeight(), rect.bottom);
        if (right <= left || bottom <= top) {
            return Bitmap.createBitmap(bitmap);
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static File root(String name) {
        File base = Utils.getApp().getExternalFilesDir(null);
        return new File(base != null ? base : Utils.getApp().getFilesDir(), name);
    }

    /** The shop's gallery folder, or one barcode's folder in it. */
    public static File getAiGalleryImageDir(Long shopId, String barcode) {
        File shopDir = new File(root(GALLERY_DIR), String.valueOf(shopId));
        return barcode == null ? shopDir : new File(shopDir, barcode);
    }

    /** Saves the picture into the shop's gallery for the barcode; its path, or null when it cannot be written. */
    public static String saveAiGallery(Bitmap bitmap, Long shopId, String barcode) {
        return write(bitmap, getAiGalleryImageDir(shopId, barcode));
    }

    /** Keeps a picture whose upload failed, for the next gallery sync. */
    public static String save(Bitmap bitmap, String barcode) {
        return write(bitmap, new File(root(HISTORY_DIR), barcode));
    }

    private static String write(Bitmap bitmap, File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The gallery pictures of the barcode in the current shop. */
    public static File[] getAllImageFiles(String barcode) {
        return images(getAiGalleryImageDir(WtContext.getInstance().getShopId(), barcode));
    }

    private static File[] images(File dir) {
        return dir.listFiles(f -> f.isFile() && (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")));
    }

    /** True when the barcode has no gallery picture in the shop. */
    public static boolean checkEmptyAiImages(Long shopId, String barcode) {
        File[] files = images(getAiGalleryImageDir(shopId, barcode));
        return files == null || files.length == 0;
    }

    /** The barcodes with gallery pictures in the shop. */
    public static List<String> getLearnGoodsBarcodeList(long shopId) {
        List<String> codes = new ArrayList<>();
        File[] dirs = getAiGalleryImageDir(shopId, null).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                if (!checkEmptyAiImages(shopId, dir.getName())) codes.add(dir.getName());
            }
        }
        return codes;
    }

    /** The barcode folders of pictures not yet synced to the gallery. */
    public static File[] getHistoryAiImageFiles() {
        return root(HISTORY_DIR).listFiles(File::isDirectory);
    }

    public static void delAiImageDir(String barcode) {
        deleteDir(new File(root(HISTORY_DIR), barcode));
    }

    public static void delAiGalleryImageDir(Long shopId, String barcode) {
        deleteDir(getAiGalleryImageDir(shopId, barcode));
    }

    public static boolean deleteImageFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDir(f);
                else f.delete();
            }
        }
        dir.delete();
    }
}
