/*
 * A Gson-mapped record of the newest app version returned by the backend, exposed through
 * read-only getters.
 */
package com.dravivia.pos.main.upgrade.model;

import com.google.gson.annotations.SerializedName;

/**
 * 应用最新版本 (后台 property/appVersionList)
 */
public class UpGradeModel {

    /**
     * Compared with the installed version code to decide whether to update, and used to name the
     * downloaded file.
     */
    private long versionCode;
    /** 版本号, 如 1.0.1 */
    @SerializedName(value = "propValue", alternate = {"versionNo"})
    private String propValue;
    /**
     * Either JSON key fills this field.
     */
    @SerializedName(value = "versionExplain", alternate = {"description"})
    private String versionExplain;
    /** 安装包下载地址 */
    private String url;
    /**
     * Kept as the text the server sends.
     */
    private String size;
    private String updateTime;

    public long getVersionCode() {
        return versionCode;
    }

    public String getPropValue() {
        return propValue;
    }

    public String getVersionExplain() {
        return versionExplain;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Used for the "最新版本" log line, so it shows only the three fields needed there.
     */
    @Override
    public String toString() {
        return "UpGradeModel{versionCode=" + versionCode + ", propValue='" + propValue + "', url='" + url + "'}";
    }
}
