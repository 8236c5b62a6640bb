/*
 * Holds one integer operate status and exposes it read-only; with no setter, it stays 0 unless
 * filled reflectively.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class ShopOperateStatusModel implements Serializable {

    private int operateStatus;

    public int getOperateStatus() {
        return operateStatus;
    }
}
