/*
 * Switches the restaurant page between a table map and an ordering view that shows the table's
 * bill beside a commodity grid. A static sInstance lets other code call startOrderFood and
 * startTable, and both do nothing when no instance is alive. showOrderFood swaps the child
 * fragments and their container views together, so the hidden side stops reacting.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantOrderFoodHandleViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;

/**
 * 餐饮: 桌台图与点餐页(桌台清单 + 商品网格)两个视图, 开台/取单后切到点餐页, 返回切回桌台图
 */
public class RestaurantMainFragment extends BaseMainFragment<MainActivityEvent> {

    /**
     * Cleared in onDestroyView only when it still points at this instance.
     */
    private static RestaurantMainFragment sInstance;
    private RestaurantTableFragment mTableFragment;
    private RestaurantCommodityBillFragment mBillFragment;
    private CommodityListFragment mCommodityListFragment;
    private View mTableView;
    private View mOrderFoodView;

    public static RestaurantMainFragment newInstance() {
        return new RestaurantMainFragment();
    }

    /** 显示点餐页 */
    public static void startOrderFood() {
        if (sInstance != null) {
            sInstance.showOrderFood(true);
        }
    }

    /** 显示桌台图 */
    public static void startTable() {
        if (sInstance != null) {
            sInstance.showOrderFood(false);
        }
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_retail_restaurant_main;
    }

    @Override
    protected void initData() {
        sInstance = this;
        mTableView = findViewById(R.id.fl_table);
        mOrderFoodView = findViewById(R.id.ll_order_food);
        mTableFragment = RestaurantTableFragment.newInstance();
        mBillFragment = RestaurantCommodityBillFragment.newInstance();
        mCommodityListFragment = CommodityListFragment.newInstance(IndustryMode.MODE_RESTAURANT);
        // The button helper is given its button area before the bill fragment is added.
        mBillFragment.setHandleViewHelper(new RestaurantOrderFoodHandleViewHelper(findViewById(R.id.ll_restaurant_buttons)));
        // All three children are added once. commitNow makes them exist before the showOrderFood
        // call below hides two of them.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_table, mTableFragment)
                .add(R.id.fl_restaurant_bill, mBillFragment)
                .add(R.id.fl_restaurant_commodity_list, mCommodityListFragment)
                .commitNow();
        findViewById(R.id.tv_back_table).setOnClickListener(v -> {
            // The bill leaves its table first, then the map is shown, then table status is
            // refreshed so the map reflects any changes.
            mBillFragment.backTableFragment();
            showOrderFood(false);
            RestaurantTableFragment.onRefreshTableStatus();
        });
        // Each build starts on the table map.
        showOrderFood(false);
    }

    /** 隐藏的一方收到 onSupportInvisible, 其扫码和加菜事件不再处理 */
    private void showOrderFood(boolean orderFood) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The map and the ordering pair are always opposite, so exactly one side is shown.
        if (orderFood) {
            ft.hide(mTableFragment).show(mBillFragment).show(mCommodityListFragment);
        } else {
            ft.show(mTableFragment).hide(mBillFragment).hide(mCommodityListFragment);
        }
        ft.commitNow();
        // The container views are toggled as well, since the layout areas around the fragments
        // must also swap.
        mTableView.setVisibility(orderFood ? View.GONE : View.VISIBLE);
        mOrderFoodView.setVisibility(orderFood ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(MainActivityEvent event) {
    }
}
