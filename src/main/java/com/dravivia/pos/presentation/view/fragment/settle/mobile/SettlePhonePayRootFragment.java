/*
 * Hosts phone payment. The shared SettleRootFragment gets its page from createSettleFragment,
 * which here returns a new SettlePhonePayFragment.
 */
package com.dravivia.pos.presentation.view.fragment.settle.mobile;

import com.dravivia.pos.presentation.view.fragment.settle.SettleRootFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 手机支付: 结算页, 下单后在同一容器中打开扫码页
 */
public class SettlePhonePayRootFragment extends SettleRootFragment {

    public static SettlePhonePayRootFragment newInstance() {
        return new SettlePhonePayRootFragment();
    }

    @Override
    protected SupportFragment createSettleFragment() {
        return SettlePhonePayFragment.newInstance();
    }
}
