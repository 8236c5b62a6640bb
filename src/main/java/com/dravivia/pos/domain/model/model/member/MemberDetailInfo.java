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
}
