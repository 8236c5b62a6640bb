package com.dravivia.pos.presentation.view.fragment.restaurant.group.core;

/** Whether a group header shows its members. */
public enum GroupCollapsedStatus {
    EXPANDED,
    COLLAPSED
}
