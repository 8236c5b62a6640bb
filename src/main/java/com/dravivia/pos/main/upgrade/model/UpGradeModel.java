package com.dravivia.pos.main.upgrade.model;

/**
 * 后台返回的最新版本信息
 */
public class UpGradeModel {

    private String propValue;
    private String size;
    private String updateTime;
    private String versionExplain;

    public String getPropValue() {
        return propValue;
    }

    public String getSize() {
        return size;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionExplain() {
        return versionExplain;
    }
}
