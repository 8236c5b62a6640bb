package com.dravivia.pos.domain.model.model.member;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A member level of the shop. */
public class MemberLevelBean implements Serializable {

    private String id;
    @SerializedName(value = "memberName", alternate = {"name"})
    private String memberName;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /** The level a new member gets: the first (lowest) of the list, or null when it is empty. */
    public static MemberLevelBean findDefault(List<MemberLevelBean> levels) {
        return levels == null || levels.isEmpty() ? null : levels.get(0);
    }

    /** The level with this display name, or null. */
    public static MemberLevelBean findByName(List<MemberLevelBean> levels, String name) {
        if (levels != null && name != null) {
            for (MemberLevelBean level : levels) {
                if (name.equals(level.memberName)) {
                    return level;
                }
            }
        }
        return null;
    }

    /** The display names as a JSON array, the options of the level selector. */
    public static String list2JsonString(List<MemberLevelBean> levels) {
        List<String> names = new ArrayList<>();
        if (levels != null) {
            for (MemberLevelBean level : levels) {
                names.add(level.memberName);
            }
        }
        return new Gson().toJson(names);
    }
}
