package com.dravivia.pos.domain.model.enums.cashier;

/**
 * A desk's status as the back office keeps it: 1 free, 2 occupied with nothing ordered yet,
 * 3 occupied with an order placed, 4 checked out (paused until cleared).
 */
public enum TableStatus {
    STATUS_FREE(1),
    STATUS_UN_PLACE_ORDER(2),
    STATUS_HAS_PLACE_ORDER(3),
    STATUS_HAS_CHECK_OUT(4);

    private final int status;

    TableStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** The constant for a status code, or null when none has it. */
    public static TableStatus get(int status) {
        for (TableStatus value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return null;
    }
}
