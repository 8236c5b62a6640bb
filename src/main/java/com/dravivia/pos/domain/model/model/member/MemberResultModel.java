package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberResultModel implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
