/*
 * Mutable key/value string pair for an extra order field; both start null and change only through
 * their setters.
 */
package com.dravivia.pos.domain.model.model.commodity;

import java.io.Serializable;

public class OrderOtherFieldModel implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
