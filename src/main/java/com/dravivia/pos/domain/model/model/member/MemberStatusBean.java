package com.dravivia.pos.domain.model.model.member;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A member status (1 normal, 2 reported lost, 3 stopped, 4 obsolete) and its display name. */
public class MemberStatusBean implements Serializable {

    private final int code;
    private final String name;

    public MemberStatusBean(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The status with this display name, or null. */
    public static MemberStatusBean findByName(List<MemberStatusBean> statuses, String name) {
        if (statuses != null && name != null) {
            for (MemberStatusBean status : statuses) {
                if (name.equals(status.name)) {
                    return status;
                }
            }
        }
        return null;
    }

    /** The display names as a JSON array, the options of the status selector. */
    public static String list2JsonString(List<MemberStatusBean> statuses) {
        List<String> names = new ArrayList<>();
        if (statuses != null) {
            for (MemberStatusBean status : statuses) {
                names.add(status.name);
            }
        }
        return new Gson().toJson(names);
    }
}
