package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberDetailModel implements Serializable {

    private String mainType;
    private String pointSubType;

    public String getMainType() {
        return mainType;
    }

    public String getPointSubType() {
        return pointSubType;
    }
}
