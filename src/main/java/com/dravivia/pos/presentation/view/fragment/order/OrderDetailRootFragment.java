/*
 * Holds OrderDetailFragment in its own container, where the refund page is also opened. An order
 * chosen before the child has a view is kept in pendingOrder by setOrderInfo. onSupportVisible
 * hands it to the child once the view exists.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.os.Bundle;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.main.events.OrderDetailEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

/**
 * 订单详情容器: 装载订单详情页, 退款页在同一容器中打开
 */
public class OrderDetailRootFragment extends BaseMainFragment<OrderDetailEvent> {

    private OrderDetailFragment detailFragment;
    /** 详情页建好之前选中的订单 */
    private OrderModel pendingOrder;

    public static OrderDetailRootFragment newInstance() {
        return new OrderDetailRootFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_order_detail_root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is created here, so any setOrderInfo call made before this point finds
        // detailFragment null and buffers the order.
        detailFragment = OrderDetailFragment.newInstance();
        loadRootFragment(R.id.fl_order_detail_container, detailFragment);
    }

    public void setOrderInfo(OrderModel orderModel) {
        // Only the latest order is kept, because each call made before the view is ready
        // overwrites the previous one.
        if (detailFragment == null || detailFragment.getView() == null) {
            pendingOrder = orderModel;
            return;
        }
        detailFragment.setOrderInfo(orderModel);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (pendingOrder != null && detailFragment != null && detailFragment.getView() != null) {
            // The field is cleared before the handover, so a buffered order is delivered only
            // once.
            OrderModel order = pendingOrder;
            pendingOrder = null;
            detailFragment.setOrderInfo(order);
        }
    }

    @Override
    public void onEventMainThread(OrderDetailEvent event) {
    }
}
