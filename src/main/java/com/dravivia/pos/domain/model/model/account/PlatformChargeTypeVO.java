/*
 * Wraps the list of price options. The getter returns the stored reference, which is null if it
 * was never set.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;
import java.util.List;

public class PlatformChargeTypeVO implements Serializable {

    private List<PlatformChargeTypePriceEntity> platformChargeTypePriceList;

    public List<PlatformChargeTypePriceEntity> getPlatformChargeTypePriceList() {
        return platformChargeTypePriceList;
    }
}
