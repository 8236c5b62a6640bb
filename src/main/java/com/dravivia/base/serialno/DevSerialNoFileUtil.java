/*
 * Keeps a serial number as a text file under external storage: write overwrites it, read returns
 * its trimmed UTF-8 text, and cleanCache deletes it. All three build the same path through file(),
 * so they always act on one file.
 */
package com.dravivia.base.serialno;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 设备序列号的文件缓存, 放在外部存储, 卸载重装后仍可读回
 */
public class DevSerialNoFileUtil {

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), ".dravivia/device_serial_no");
    }

    public static String readSerailIdFile() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            // A single read fills at most the file's length; an empty file yields null rather than
            // an empty string, and surrounding whitespace is trimmed.
            return read <= 0 ? null : new String(data, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeSerailIdFile(String serialNo) {
        File file = file();
        // Parent directories are created first because FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(serialNo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Failures are only printed, so callers cannot tell whether the write happened.
            e.printStackTrace();
        }
    }

    public static void cleanCache() {
        file().delete();
    }
}
