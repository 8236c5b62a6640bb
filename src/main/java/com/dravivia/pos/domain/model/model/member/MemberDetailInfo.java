package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberDetailInfo implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    private boolean enable;
    private String extra;
    private int extraType;

    /** A row of the member detail: label and value. */
    public static MemberDetailInfo make(String key, String value, boolean enable) {
        return make(key, value, enable, null, 0);
    }

    /**
     * A row with an extra part after the value: {@code extraType} 1 an action text the row's extra
     * click opens (times cards), 2 a plain extra value (growth value).
     */
    public static MemberDetailInfo make(String key, String value, boolean enable, String extra, int extraType) {
        MemberDetailInfo info = new MemberDetailInfo();
        info.key = key;
        info.value = value;
        info.enable = enable;
        info.extra = extra;
        info.extraType = extraType;
        return info;
    }

    public String getExtra() {
        return extra;
    }

    public int getExtraType() {
        return extraType;
    }
}
