/*
 * Decides at start whether the cashier can open. Without an entered shop it switches to the login
 * page and finishes. Otherwise it loads the cashier configuration, creates the take-out presenter
 * with itself as view and loads the root fragment. In onEventMainThread, a take-out message for
 * this shop triggers a detail query whose result opens or updates the detail fragment. A scan-code
 * order goes to the fast-food handler or the table handler.
 */
package com.dravivia.pos.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dravivia.ai.self.cashier.ui.page.AccountLoginPage;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.push.ScanCodeOrderInfoModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderMessageModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityAndCategoryListEvent;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.main.events.RestaurantTableEvent;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.business.common.OverAllConfigurationHandler;
import com.dravivia.pos.presentation.view.fragment.main.MainRootFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeTablePreOrderHandler;
import com.dravivia.pos.presentation.view.fragment.takeout.TakeOutOrderDetailFragment;

import de.greenrobot.event.EventBus;

/**
 * 收银主页(收银台的启动入口): 在登录保存的门店会话上打开收银根页面(零售收银台 / 餐饮桌台);
 * 还未进入门店时打开登录页。推送的外卖新订单打开外卖订单详情, 扫码点餐订单交给对应的处理者打印
 */
public class MainActivity extends BaseCommonActivity<MainActivityEvent> implements TakeOutOrderPresenter.QueryOrderDetailView {

    /**
     * Created only after the shop check passes; it stays null when initData returned early.
     */
    private TakeOutOrderPresenter mTakeOutOrderPresenter;

    @Override
    protected int getActivityLayoutResID() {
        return R.layout.activity_retail_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!WtContext.getInstance().isIntoShop()) {
            startActivity(new Intent(this, AccountLoginPage.class));
            finish();
            // Returning here skips the configuration load, the presenter and the fragment, so
            // nothing of the cashier screen is built for a finishing activity.
            return;
        }
        // 门店的收银台配置、手机支付开通状态、小票模板 (收银小票按它打印) 和供应商
        new OverAllConfigurationHandler().queryCashierData(this, false);
        // Passes itself as the view. This works because the activity implements
        // QueryOrderDetailView, the only interface that queryOrderDetail casts to.
        mTakeOutOrderPresenter = new TakeOutOrderPresenterImpl(RepositoryNetManagerImpl.getRepositoryManager().getReportRepository(), this);
        // A restored activity gets its fragments back from saved state, so the root fragment is
        // loaded only on first creation.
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
        if (event.getEventId() == 8) {
            // 外卖新订单: 查到订单后在收银根页面上打开它的详情
            TakeOutOrderMessageModel message = (TakeOutOrderMessageModel) event.getData();
            // Messages without a shop id are dropped. The others are compared with the entered
            // shop's id, so pushes for another shop do not open a detail.
            if (message.getShopId() != null && message.getShopId() == WtContext.getInstance().getShopId()) {
                QueryTakeOutOrderDetailParam param = new QueryTakeOutOrderDetailParam();
                param.setOrderNo(message.getOrderNo());
                mTakeOutOrderPresenter.queryOrderDetail(param);
            }
        } else if (event.getEventId() == 10) {
            // 扫码点餐订单: 快餐订单查询后打印, 桌台预订单打印新点的菜
            ScanCodeOrderInfoModel order = (ScanCodeOrderInfoModel) event.getData();
            // The order type chooses the handler. Fast-food orders are looked up by id and status;
            // table orders pass the table, order, handling type and commodity ids.
            if (order.isFastFood()) {
                new ScanCodeOrderHandler().queryOrder(order.getOrderId(), order.getStatus());
            } else {
                new ScanCodeTablePreOrderHandler().receiptOrder(order.getTableId(), order.getOrderId(),
                        order.getOrderHandleType(), order.getOrderCommodityIds());
            }
        }
    }

    @Override
    public void queryOrderDetailSuccess(TakeOutOrderDetailModel result) {
        // Only the id, order number and status are copied into a list-style order model, and the
        // detail fragment gets that model, not the full result.
        TakeOutOrderModel order = new TakeOutOrderModel();
        order.setId(result.getId());
        order.setOrderNo(result.getOrderNo());
        order.setStatus(result.getStatus());
        TakeOutOrderDetailFragment detail = (TakeOutOrderDetailFragment) getSupportFragmentManager()
                .findFragmentByTag(TakeOutOrderDetailFragment.class.getName());
        // An existing detail fragment, looked up by its class name as tag, is reused and given the
        // new order instead of stacking another page.
        if (detail == null) {
            detail = TakeOutOrderDetailFragment.newInstance();
            MainRootFragment.startDontHideSelf(detail);
            // Runs the pending transaction now, so the new fragment is attached before
            // setOrderInfo is called on it.
            getSupportFragmentManager().executePendingTransactions();
        }
        detail.setOrderInfo(order);
    }

    @Override
    public void queryOrderDetailFail(int code, String msg) {
        // Only the message is shown; the code is not used.
        ToastCommom.ToastShow(this, msg);
    }
}
