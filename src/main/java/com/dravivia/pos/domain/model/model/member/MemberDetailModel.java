/*
 * Read-only pair of integer codes, a main type and a point sub type, both defaulting to 0.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberDetailModel implements Serializable {

    private int mainType;
    private int pointSubType;

    public int getMainType() {
        return mainType;
    }

    public int getPointSubType() {
        return pointSubType;
    }
}
