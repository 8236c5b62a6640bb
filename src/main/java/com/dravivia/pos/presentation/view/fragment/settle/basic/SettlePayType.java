/*
 * Lists the payment methods a settle page can record as its settle type.
 */
package com.dravivia.pos.presentation.view.fragment.settle.basic;

/**
 * 结算支付方式
 */
public enum SettlePayType {
    TYPE_CASH, TYPE_PHONE, TYPE_STORED_VALUE, TYPE_CARD, TYPE_SIGN_BILL, TYPE_WX_FACE_PAY
}
