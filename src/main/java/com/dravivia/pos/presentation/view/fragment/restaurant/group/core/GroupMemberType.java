package com.dravivia.pos.presentation.view.fragment.restaurant.group.core;

/** A row of a grouped list: a member, a group header, or a header over several groups. */
public enum GroupMemberType {
    CHILD,
    GROUP,
    GRAND_GROUP
}
