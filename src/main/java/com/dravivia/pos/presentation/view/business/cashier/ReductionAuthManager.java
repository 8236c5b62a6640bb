/*
 * Process-wide singleton keeping at most one authorizing user per IndustryMode in an EnumMap.
 */
package com.dravivia.pos.presentation.view.business.cashier;

import com.dravivia.pos.presentation.view.business.common.IndustryMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * 每个业务模式下当前单据的改价/优惠授权人; 单据清空后恢复为收银员本人(无授权人)
 */
public class ReductionAuthManager {

    private static final ReductionAuthManager INSTANCE = new ReductionAuthManager();
    private final Map<IndustryMode, String> mAuthUsers = new EnumMap<>(IndustryMode.class);

    public static ReductionAuthManager getInstance() {
        return INSTANCE;
    }

    public String getReductionAuthUser(IndustryMode mode) {
        // A null mode, or a mode without an entry, yields null, meaning the cashier acts without
        // an authorizer.
        return mode == null ? null : mAuthUsers.get(mode);
    }

    /**
     * Drops the mode's authorizer so the next order starts without one; a null mode is ignored.
     */
    public void recovery(IndustryMode mode) {
        if (mode != null) {
            mAuthUsers.remove(mode);
        }
    }
}
