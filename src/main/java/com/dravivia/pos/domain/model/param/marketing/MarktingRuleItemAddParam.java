/*
 * Holds one id string for a request, read back through getId.
 */
package com.dravivia.pos.domain.model.param.marketing;

import java.io.Serializable;

public class MarktingRuleItemAddParam implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
