/*
 * Carries an optional send amount for ticket printing; the boxed Double lets null mean no amount
 * was given.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TicketPrintExtraData implements Serializable {

    private Double sendAmount;

    public Double getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(Double sendAmount) {
        this.sendAmount = sendAmount;
    }
}
