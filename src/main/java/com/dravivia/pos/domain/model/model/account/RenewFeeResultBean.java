/*
 * Write-only order type and success flag. With no getters, the values leave the object only
 * through serialisation or reflection.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class RenewFeeResultBean implements Serializable {

    private int orderType;
    private boolean success;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
