/*
 * Holds a single macNo string, read back through getMacNo.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class QueryReceiveOrderConfigParam implements Serializable {

    private String macNo;

    public String getMacNo() {
        return macNo;
    }
}
