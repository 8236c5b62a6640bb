/*
 * Retail cashier screen that hosts the bill and the retail commodity list as child fragments. It
 * forwards refund requests to the bill.
 */
package com.dravivia.pos.presentation.view.fragment.retail.root;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.RetailCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CashierDeskHandleViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;

/**
 * 零售收银台: 左侧购物清单, 右侧商品分类和商品网格, 底部操作按钮
 */
public class RetailCashierMainFragment extends BaseMainFragment<MainActivityEvent> {

    public static RetailCashierMainFragment newInstance() {
        return new RetailCashierMainFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_retail_cashier_main;
    }

    @Override
    protected void initData() {
        RetailCommodityBillFragment bill = RetailCommodityBillFragment.newInstance();
        // The bill gets a helper bound to this screen's button row before it is attached.
        bill.setHandleViewHelper(new CashierDeskHandleViewHelper(findViewById(R.id.ll_handle_buttons)));
        // commitNow attaches both children synchronously, before initData returns.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_bill, bill)
                .add(R.id.fl_commodity_list, CommodityListFragment.newInstance(IndustryMode.MODE_RETAIL))
                .commitNow();
    }

    /** 商品退货: 以清单中的商品做退货结算 */
    public void startRefundFragment() {
        // The bill is looked up by its tag through the CommodityBillHelper singleton. If no
        // callback is registered under that tag, the request is ignored.
        CommodityBillHelper.OnCommodityBillCallback bill =
                CommodityBillHelper.getInstance().getCallback(CashierDeskHandleViewHelper.TAG_RETAIL_COMMODITY_BILL);
        if (bill != null) {
            bill.returnGoods();
        }
    }

    /**
     * No main-activity events are handled here.
     */
    @Override
    public void onEventMainThread(MainActivityEvent event) {
    }
}
