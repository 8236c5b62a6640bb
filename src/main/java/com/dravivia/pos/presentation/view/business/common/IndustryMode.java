package com.dravivia.pos.presentation.view.business.common;

/** The kind of shop the cashier works for: retail counter or restaurant tables. */
public enum IndustryMode {
    MODE_RETAIL,
    MODE_RESTAURANT
}
