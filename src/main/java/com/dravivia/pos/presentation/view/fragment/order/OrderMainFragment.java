/*
 * Builds the order page from a bill list and a detail container side by side. The list is linked
 * to the detail container so that a chosen order can be shown there. The back button pops this
 * page.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;

/**
 * 订单页(收银根页面的订单菜单): 订单列表, 点选的订单在右侧详情中显示(详情中补打和退款)
 */
public class OrderMainFragment extends BaseBackFragment<OrderBillEvent> {

    public static OrderMainFragment newInstance() {
        return new OrderMainFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_order_main;
    }

    @Override
    protected void initData() {
        OrderBillFragment bill = OrderBillFragment.newInstance();
        OrderDetailRootFragment detail = OrderDetailRootFragment.newInstance();
        // Linked before either is loaded, so the list has its target as soon as it starts.
        bill.setDetailFragment(detail);
        loadRootFragment(R.id.fl_order_bill, bill);
        loadRootFragment(R.id.fl_order_detail, detail);
        findViewById(R.id.tv_order_back).setOnClickListener(v -> pop());
    }

    @Override
    public void onEventMainThread(OrderBillEvent event) {
    }
}
