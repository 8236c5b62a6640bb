/*
 * Read-only member record with phone, name and balance; with no setters, these default to null and
 * 0.0.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberResultModel implements Serializable {

    private String phone;
    private String name;
    private double memberBalance;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public double getMemberBalance() {
        return memberBalance;
    }
}
