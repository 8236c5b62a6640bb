/*
 * Read-only head image URL and name. Both stay null unless something outside the class sets them
 * reflectively.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class AccountContentInfo implements Serializable {

    private String headImageUrl;
    private String name;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getName() {
        return name;
    }
}
