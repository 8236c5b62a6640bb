/*
 * Holds the shop id and phone strings for a verify-code request. Both are read through getters.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class MemberRegisterGetVerifyCodeParam implements Serializable {

    private String shopId;
    private String phone;

    public String getShopId() {
        return shopId;
    }

    public String getPhone() {
        return phone;
    }
}
