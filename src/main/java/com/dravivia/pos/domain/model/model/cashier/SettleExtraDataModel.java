/*
 * Read-only holder of one orderSourceType int, which reads 0 when never filled.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class SettleExtraDataModel implements Serializable {

    private int orderSourceType;

    public int getOrderSourceType() {
        return orderSourceType;
    }
}
