/*
 * Hosts cash payment. The shared SettleRootFragment gets its page from createSettleFragment, which
 * here returns a new SettleCashFragment.
 */
package com.dravivia.pos.presentation.view.fragment.settle.cash;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 现金支付
 */
public class SettleCashRootFragment extends SettleRootFragment {

    public static SettleCashRootFragment newInstance() {
        return new SettleCashRootFragment();
    }

    @Override
    protected SupportFragment createSettleFragment() {
        return SettleCashFragment.newInstance();
    }
}
