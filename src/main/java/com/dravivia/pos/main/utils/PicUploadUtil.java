package com.dravivia.pos.main.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 图片上传: 本地图片转 base64
 */
public class PicUploadUtil {

    /** The file's bytes as base64 without line breaks, or null if it can't be read. */
    public static String encodeBase64FileV2(Context context, String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
