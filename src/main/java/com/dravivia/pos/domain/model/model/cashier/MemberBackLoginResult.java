/*
 * Result with write-mostly state: member id, phone, success flag and message are set through
 * setters, but only success can be read back, because the id, phone and message have no getters
 * here.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class MemberBackLoginResult implements Serializable {

    private Long memberId;
    private String memberPhone;
    private boolean success;
    private String message;

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
