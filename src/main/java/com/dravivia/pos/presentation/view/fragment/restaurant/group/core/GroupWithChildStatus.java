package com.dravivia.pos.presentation.view.fragment.restaurant.group.core;

/** A status the rows are grouped by, with the text of its header. */
public class GroupWithChildStatus {

    private final int statuts;
    private final String description;

    public GroupWithChildStatus(int statuts, String description) {
        this.statuts = statuts;
        this.description = description;
    }

    public int getStatuts() {
        return statuts;
    }

    public String getDescription() {
        return description;
    }
}
