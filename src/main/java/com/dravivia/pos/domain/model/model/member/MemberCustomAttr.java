/*
 * Write-only name/value pair; with no getters, nothing here reads the values back.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberCustomAttr implements Serializable {

    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
