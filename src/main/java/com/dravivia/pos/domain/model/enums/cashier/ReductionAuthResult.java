package com.dravivia.pos.domain.model.enums.cashier;

/** Outcome of asking for authorisation to reduce a line: granted, or the cashier cancelled. */
public enum ReductionAuthResult {
    PASS,
    CANCEL
}
