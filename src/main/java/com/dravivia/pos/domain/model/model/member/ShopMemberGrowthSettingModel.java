/*
 * Holds a shop's member growth bonus time as a read-only string.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class ShopMemberGrowthSettingModel implements Serializable {

    private String bonusTime;

    public String getBonusTime() {
        return bonusTime;
    }
}
