/*
 * Mutable state of one desk: identity, name, diner count, status, capacity and relation fields,
 * plus a select flag. The static helpers treat a list of desks as a single-choice picker:
 * setupSelected writes the flag on every desk, and getSelected reads back the first flagged one.
 * compareTo orders desks by id.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class DeskModel implements Serializable, Comparable<DeskModel> {

    private String changeTableInfo;
    private long id;
    private String deskName;
    private long relationDesk;
    private int dinersNum;
    private boolean relationDeskFlag;
    private int isRelation;
    private String spellIds;
    private TableExtraModel extraModel;
    private int status;
    private String areaName;
    private int capacity;
    private String relationName;
    private boolean select;

    public String getChangeTableInfo() {
        return changeTableInfo;
    }

    public void setChangeTableInfo(String changeTableInfo) {
        this.changeTableInfo = changeTableInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public long getRelationDesk() {
        return relationDesk;
    }

    public void setRelationDesk(long relationDesk) {
        this.relationDesk = relationDesk;
    }

    public int getDinersNum() {
        return dinersNum;
    }

    public void setDinersNum(int dinersNum) {
        this.dinersNum = dinersNum;
    }

    public boolean isRelationDeskFlag() {
        return relationDeskFlag;
    }

    public void setRelationDeskFlag(boolean relationDeskFlag) {
        this.relationDeskFlag = relationDeskFlag;
    }

    public int getIsRelation() {
        return isRelation;
    }

    public void setIsRelation(int isRelation) {
        this.isRelation = isRelation;
    }

    public String getSpellIds() {
        return spellIds;
    }

    public TableExtraModel getExtraModel() {
        return extraModel;
    }

    public void setExtraModel(TableExtraModel extraModel) {
        this.extraModel = extraModel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getRelationName() {
        return relationName;
    }

    public boolean isSelect() {
        return select;
    }

    /** Desks sort by id. */
    @Override
    public int compareTo(DeskModel other) {
        // Long.compare avoids the overflow that subtracting two long ids could cause. Two distinct
        // desks with the same id compare as 0, so a sorted set or map keyed on desks treats them
        // as one.
        return Long.compare(id, other.id);
    }

    /** The selected desk of the list, or null. */
    public static DeskModel getSelected(List<DeskModel> desks) {
        // A null list returns null, exactly as a list with no selected desk does, so callers
        // cannot tell the two apart.
        if (desks != null) {
            for (DeskModel desk : desks) {
                // Returns the first flagged desk in list order; any later flagged desks are
                // ignored.
                if (desk.select) {
                    return desk;
                }
            }
        }
        return null;
    }

    /** Selects the desk with this id and clears the others. */
    public static void setupSelected(long id, List<DeskModel> desks) {
        if (desks != null) {
            for (DeskModel desk : desks) {
                // Assigns the flag on every desk, not only the match, so the old selection is
                // cleared in the same pass. For ids [3, 5, 7] and id 5, only desk 5 ends selected;
                // an id absent from the list clears them all.
                desk.select = desk.id == id;
            }
        }
    }
}
