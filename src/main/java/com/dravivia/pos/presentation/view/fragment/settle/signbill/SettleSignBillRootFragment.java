/*
 * Hosts sign-bill payment. The shared SettleRootFragment gets its page from createSettleFragment,
 * which here returns a new SettleSignBillFragment.
 */
package com.dravivia.pos.presentation.view.fragment.settle.signbill;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 签单(挂账)支付
 */
public class SettleSignBillRootFragment extends SettleRootFragment {

    public static SettleSignBillRootFragment newInstance() {
        return new SettleSignBillRootFragment();
    }

    @Override
    protected SupportFragment createSettleFragment() {
        return SettleSignBillFragment.newInstance();
    }
}
