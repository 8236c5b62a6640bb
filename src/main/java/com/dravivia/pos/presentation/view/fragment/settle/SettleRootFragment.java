/*
 * Base container for one pay method. After the activity is created, it loads the subclass's settle
 * fragment into its container, unless a child is already there. Pages opened later stack in the
 * same container.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import android.os.Bundle;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 结算页面中一种支付方式的根容器: 装载该支付方式的结算 Fragment, 其后打开的页面(如手机支付扫码)叠在同一容器中
 */
public abstract class SettleRootFragment extends BaseMainFragment<SettleMainEvent> {

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_settle_root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing child, as after recreation from saved state, means nothing new is created,
        // so no second settle page is stacked; a null from createSettleFragment loads nothing.
        SupportFragment settleFragment = findChildFragment() == null ? createSettleFragment() : null;
        if (settleFragment != null) {
            loadRootFragment(R.id.fl_settle_root_container, settleFragment);
        }
    }

    private SupportFragment findChildFragment() {
        // Looks up whatever child fragment currently sits in the container.
        return (SupportFragment) getChildFragmentManager().findFragmentById(R.id.fl_settle_root_container);
    }

    /** The settle fragment of this pay method, or null when the method has no page of its own. */
    protected abstract SupportFragment createSettleFragment();

    @Override
    public void onEventMainThread(SettleMainEvent event) {
    }
}
