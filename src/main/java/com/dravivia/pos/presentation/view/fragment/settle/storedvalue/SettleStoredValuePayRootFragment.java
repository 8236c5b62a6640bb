/*
 * Hosts stored-value payment. The setters store the return-goods and member-refund flags, and
 * createSettleFragment passes them into the new page, so they must be set before it runs.
 */
package com.dravivia.pos.presentation.view.fragment.settle.storedvalue;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 储值(会员余额)支付
 */
public class SettleStoredValuePayRootFragment extends SettleRootFragment {

    private boolean isRetrunGoods;
    private boolean isMemberRefund;

    public static SettleStoredValuePayRootFragment newInstance() {
        return new SettleStoredValuePayRootFragment();
    }

    public void setRetrunGoods(boolean retrunGoods) {
        isRetrunGoods = retrunGoods;
    }

    public void setMemberRefund(boolean memberRefund) {
        isMemberRefund = memberRefund;
    }

    @Override
    protected SupportFragment createSettleFragment() {
        return SettleStoredValuePayFragment.newInstance(isRetrunGoods, isMemberRefund);
    }
}
