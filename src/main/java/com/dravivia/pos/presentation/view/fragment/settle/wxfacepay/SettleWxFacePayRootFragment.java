package com.dravivia.pos.presentation.view.fragment.settle.wxfacepay;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 微信刷脸支付
 */
public class SettleWxFacePayRootFragment extends SettleRootFragment {

    public static SettleWxFacePayRootFragment newInstance() {
        return new SettleWxFacePayRootFragment();
    }

    /**
     * Face pay has no tab in the settle page (CashierSettlementActivity falls back to cash for a
     * remembered face pay), so this slot holds no settle page.
     */
    @Override
    protected SupportFragment createSettleFragment() {
        return null;
    }
}
