package com.dravivia.ai.sdk.client.model;

/**
 * 插件的最新发布: 版本与 APK 下载地址
 */
public class AppInfoBean {
    private String versionName;
    private int versionCode;
    private String file;

    public AppInfoBean(String versionName, int versionCode, String file) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.file = file;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getFile() {
        return file;
    }
}
