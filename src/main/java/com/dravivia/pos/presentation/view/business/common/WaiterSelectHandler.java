/*
 * Drives a horizontal single-select list of the shop's waiters. The constructor binds an adapter
 * to mWaiters and starts the waiter query straight away; its result replaces the list. The choice
 * is held only as an id in mSelectedId, so it can be set from a commodity's salesman or directly
 * before the waiters arrive, and getCurWaiter resolves it against whatever list is loaded.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.param.cashier.QueryWaiterParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务员单选列表 (商品编辑, 整单服务员): 从后台取店内服务员, 预选该商品的销售员或已选的服务员
 */
public class WaiterSelectHandler implements CashierDeskPreseter.QueryWaiterView {

    /**
     * Backing list of the adapter; changed only in place so the adapter keeps the same reference.
     */
    private final List<WaiterModel> mWaiters = new ArrayList<>();
    private final CommonAdapter<WaiterModel> mAdapter;
    /**
     * null means no waiter is selected.
     */
    private Long mSelectedId;

    public WaiterSelectHandler(Context context, RecyclerView recyclerView) {
        mAdapter = new CommonAdapter<WaiterModel>(context, R.layout.item_retail_select_chip, mWaiters) {
            @Override
            protected void convert(ViewHolder holder, WaiterModel waiter, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(waiter.getName());
                // Each waiter needs a non-null id, because equals is called on it here and in
                // getCurWaiter.
                tv.setTextColor(waiter.getId().equals(mSelectedId) ? Color.BLUE : Color.DKGRAY);
                tv.setOnClickListener(v -> {
                    // Tapping the selected waiter clears the choice, and tapping another switches
                    // to it, so at most one is selected.
                    mSelectedId = waiter.getId().equals(mSelectedId) ? null : waiter.getId();
                    notifyDataSetChanged();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        QueryWaiterParam param = new QueryWaiterParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        // Each new handler sends its own waiter query for the current shop.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this).queryWaiter(param);
    }

    /**
     * A commodity without a salesman clears the selection; commodity must not be null.
     */
    public void setCommodity(CashierCommodityModel commodity) {
        setSelectedId(commodity.getSalesmanId());
    }

    /**
     * Sets the choice without redrawing the list, so the colours update on the next bind.
     */
    public void setSelectedId(Long selectedId) {
        mSelectedId = selectedId;
    }

    /**
     * Returns null when nothing is selected or the selected id is not in the loaded list, for
     * example before the query returns.
     */
    public WaiterModel getCurWaiter() {
        for (WaiterModel waiter : mWaiters) {
            if (waiter.getId().equals(mSelectedId)) {
                return waiter;
            }
        }
        return null;
    }

    @Override
    public void queryWaiterSuccess(List<WaiterModel> data) {
        mWaiters.clear();
        // A null result leaves the list empty.
        if (data != null) {
            mWaiters.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryWaiterFail(int code, String msg) {
        // Failure is always toasted and leaves the list as it was.
        ToastCommom.ToastShow(msg);
    }
}
