/*
 * Holds a mac number and an amount, both strings with getters only. The amount's format is not
 * checked here.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class SubmitReserveAmountParam implements Serializable {

    private String macNo;
    private String amount;

    public String getMacNo() {
        return macNo;
    }

    public String getAmount() {
        return amount;
    }
}
