/*
 * Hosts card payment. The shared SettleRootFragment gets its page from createSettleFragment, which
 * here returns a new SettleCardPayFragment.
 */
package com.dravivia.pos.presentation.view.fragment.settle.card;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 刷卡支付
 */
public class SettleCardPayRootFragment extends SettleRootFragment {

    public static SettleCardPayRootFragment newInstance() {
        return new SettleCardPayRootFragment();
    }

    @Override
    protected SupportFragment createSettleFragment() {
        return SettleCardPayFragment.newInstance();
    }
}
