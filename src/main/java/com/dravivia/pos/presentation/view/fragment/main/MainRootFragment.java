/*
 * Hosts the retail cashier and restaurant fragments in one container, with tabs to switch between
 * them, and opens the order, member and settings pages. The order and settings pages go over the
 * root without hiding it. A static sInstance is set in initData and cleared in onDestroyView. It
 * lets other code open pages over the root through the static startDontHideSelf without holding a
 * reference to the fragment.
 */
package com.dravivia.pos.presentation.view.fragment.main;

import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;
import com.dravivia.pos.presentation.view.fragment.setting.root.SettingRootFragment;

import de.greenrobot.event.EventBus;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 收银根页面: 零售收银台和餐饮桌台两个页签, 订单、会员和设置菜单; 右侧弹出页(商品编辑等)、订单页、设置页
 * 和外卖订单详情盖在其上打开
 */
public class MainRootFragment extends BaseMainFragment<MainActivityEvent> {

    /**
     * Only cleared when it still points at this instance, so tearing down an older root never
     * drops a newer one.
     */
    private static MainRootFragment sInstance;
    private RetailCashierMainFragment mRetailFragment;
    private RestaurantMainFragment mRestaurantFragment;

    public static MainRootFragment newInstance() {
        return new MainRootFragment();
    }

    /** 在收银根页面之上打开一页(商品编辑等右侧页), 根页面保持显示 */
    public static void startDontHideSelf(BaseMainFragment<?> fragment) {
        // With no live root the request is silently dropped, so pages can only be opened between
        // initData and onDestroyView.
        if (sInstance != null) {
            sInstance.startDontHideSelf((SupportFragment) fragment);
        }
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_retail_main_root;
    }

    @Override
    protected void initData() {
        sInstance = this;
        mRetailFragment = RetailCashierMainFragment.newInstance();
        mRestaurantFragment = RestaurantMainFragment.newInstance();
        // Both children are added once and the restaurant one is hidden, so retail shows first.
        // commitNow applies the transaction at once, so both fragments exist before any tab click
        // can reach switchTo.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_root_content, mRetailFragment)
                .add(R.id.fl_root_content, mRestaurantFragment)
                .hide(mRestaurantFragment)
                .commitNow();
        View tabRetail = findViewById(R.id.tv_tab_retail);
        View tabRestaurant = findViewById(R.id.tv_tab_restaurant);
        // Switching only shows and hides, so each page keeps its state while the other tab is in
        // front.
        tabRetail.setOnClickListener(v -> switchTo(mRetailFragment, mRestaurantFragment));
        tabRestaurant.setOnClickListener(v -> switchTo(mRestaurantFragment, mRetailFragment));
        findViewById(R.id.tv_menu_order).setOnClickListener(v -> startDontHideSelf(OrderMainFragment.newInstance()));
        findViewById(R.id.tv_menu_member).setOnClickListener(v -> {
            // The cast requires the host activity to be MainActivity.
            MemberLoginDialog dialog = MemberLoginDialog.get((MainActivity) getActivity());
            // 会员弹窗(登录, 档案里的详情、登录、注销和充值)关闭后, 清单和商品按会员的登录状态刷新
            dialog.setOnDismissListener(d -> EventBus.getDefault().post(new CashierCommodityBillEvent(4)));
            dialog.show();
        });
        findViewById(R.id.tv_menu_setting).setOnClickListener(v -> startDontHideSelf(SettingRootFragment.newInstance()));
    }

    /**
     * Shows one child and hides the other in the same synchronous transaction, so the two are
     * never both visible.
     */
    private void switchTo(SupportFragment show, SupportFragment hide) {
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
    }

    @Override
    public void onDestroyView() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroyView();
    }

    /**
     * MainActivityEvent is received but not acted on here.
     */
    @Override
    public void onEventMainThread(MainActivityEvent event) {
    }
}
