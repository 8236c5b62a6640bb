/*
 * An immutable pair of name and value strings. The constructor is the only place either field is
 * set, and each getter hands back its stored string unchanged.
 */
package com.dravivia.pos.domain.model.param.marketing;

import java.io.Serializable;

/** One name/value config of an activity rule. */
public class NameValueBean implements Serializable {

    private String name;
    private String value;

    /**
     * Both arguments are stored as given, so a null name or value stays null.
     */
    public NameValueBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
