/*
 * Keeps one static, volatile flag for the reserve amount, and switchReserveAmountSubmitStatus is
 * the only place that sets it.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

/**
 * 备用金: 本班是否已提交 (交班退出时复位)
 */
public class ReserveAmountDialog {
    private static volatile boolean reserveAmountSubmitted;

    public static void switchReserveAmountSubmitStatus(boolean submitted) {
        reserveAmountSubmitted = submitted;
    }
}
