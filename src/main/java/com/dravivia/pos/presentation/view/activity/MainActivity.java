package com.dravivia.pos.presentation.view.activity;

import android.os.Bundle;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.CashierCommodityAndCategoryListEvent;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.main.events.RestaurantTableEvent;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.fragment.main.MainRootFragment;

import de.greenrobot.event.EventBus;

/**
 * 收银主页: 承载收银根页面(零售收银台 / 餐饮桌台)
 */
public class MainActivity extends BaseCommonActivity<MainActivityEvent> {

    @Override
    protected int getActivityLayoutResID() {
        return R.layout.activity_retail_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            loadMultipleRootFragment(R.id.fl_main, 0, MainRootFragment.newInstance());
        }
    }

    /**
     * 网络恢复后重新加载收银台数据: 商品分类和商品, 桌台区域和桌台
     */
    public static void onRefresh() {
        EventBus.getDefault().post(new CashierCommodityAndCategoryListEvent(4));
        EventBus.getDefault().post(new RestaurantTableEvent(2));
    }

    @Override
    public void onEventMainThread(MainActivityEvent event) {
    }
}
