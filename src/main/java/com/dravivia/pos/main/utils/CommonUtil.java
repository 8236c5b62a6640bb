/*
 * Creates a directory, with any missing parents, if it does not exist yet.
 */
package com.dravivia.pos.main.utils;

import java.io.File;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 目录不存在时创建
     */
    public static void createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
