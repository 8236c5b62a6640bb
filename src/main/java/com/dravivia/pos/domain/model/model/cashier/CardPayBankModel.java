/*
 * Read-only bank name, which stays null unless set from outside the class.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 刷卡支付的收款银行
 */
public class CardPayBankModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
