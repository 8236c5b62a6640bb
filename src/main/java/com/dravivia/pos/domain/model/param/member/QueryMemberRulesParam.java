/*
 * Holds a single hq id string, read back through getHqId.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryMemberRulesParam implements Serializable {

    private String hqId;

    public String getHqId() {
        return hqId;
    }
}
