/*
 * Wraps a list of activity price details. The getter returns the stored reference itself, which is
 * null if it was never set.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;
import java.util.List;

public class PlatformActivityVO implements Serializable {

    private List<PlatformActivityDetailEntity> platformActivityDetailList;

    public List<PlatformActivityDetailEntity> getPlatformActivityDetailList() {
        return platformActivityDetailList;
    }
}
