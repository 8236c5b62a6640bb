/*
 * Searches the shop's commodities by the text in the search box and shows the results in a
 * four-column grid. Every text change runs search(): an empty key clears the grid, any other key
 * asks the presenter for page 1. The reply replaces mCommodities and redraws the grid. Tapping an
 * item posts it to the bill for the industry mode given to newInstance. Any
 * CashierCommoditySearchEvent, including the one onRefreshData posts, reruns the search with the
 * current text.
 */
package com.dravivia.pos.presentation.view.fragment.retail.right;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommoditySearchEvent;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.adapter.cashier.CategoryCommodityListAdapter;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.BaseCommodityBillFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 商品搜索: 按名称/条码模糊查询本店商品, 点选加入当前清单; 事件 1/2 重新查询
 */
public class CommoditySearchV2Fragment extends BaseMainFragment<CashierCommoditySearchEvent>
        implements CashierDeskPreseter.QueryCommodityByBarCodeOrNameView {

    /**
     * Only page 1 is ever requested, so matches beyond the first 60 are never shown.
     */
    private static final int PAGE_SIZE = 60;
    private IndustryMode industryMode;
    private EditText etKey;
    private CategoryCommodityListAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter. It is therefore cleared and refilled in
     * place, never reassigned.
     */
    private final List<CashierCommodityModel> mCommodities = new ArrayList<>();
    private CashierDeskPreseter mPresenter;

    /**
     * The mode is kept in a plain field set here. It decides which bill receives tapped items.
     */
    public static CommoditySearchV2Fragment newInstance(IndustryMode mode) {
        CommoditySearchV2Fragment fragment = new CommoditySearchV2Fragment();
        fragment.industryMode = mode;
        return fragment;
    }

    /** 通知已打开的搜索页重新查询 */
    public static void onRefreshData() {
        EventBus.getDefault().post(new CashierCommoditySearchEvent(2));
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_retail_commodity_search;
    }

    @Override
    protected void initData() {
        // One presenter serves the fragment's whole life and is reused by every search.
        mPresenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        etKey = findViewById(R.id.et_search_key);
        etKey.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so each keystroke sends a new query.
                search();
            }
        });
        findViewById(R.id.tv_search_back).setOnClickListener(v -> pop());
        RecyclerView rcv = findViewById(R.id.rcv_search_list);
        rcv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new CategoryCommodityListAdapter(mContext, mCommodities);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A negative position is ignored; RecyclerView reports -1 for a holder that is no
                // longer bound.
                if (position >= 0) {
                    BaseCommodityBillFragment.postAddCommodityEvent(industryMode, mCommodities.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rcv.setAdapter(mAdapter);
    }

    private void search() {
        String key = etKey.getText().toString().trim();
        // An empty or all-space key clears the grid without a network call.
        if (key.isEmpty()) {
            mCommodities.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        QueryCommodityByBarCodeOrNameParam param = new QueryCommodityByBarCodeOrNameParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setKey(key);
        param.setSize(String.valueOf(PAGE_SIZE));
        param.setPage("1");
        mPresenter.queryCommodityByBarCodeOrName(param);
    }

    @Override
    public void onEventMainThread(CashierCommoditySearchEvent event) {
        // The event's value is never read. etKey is null until initData has run, so any event
        // arriving earlier is ignored.
        if (event != null && etKey != null) {
            search();
        }
    }

    @Override
    public void queryCommodityByBarCodeOrNameSuccess(PageModel<CashierCommodityModel> data) {
        // The list is cleared even when data is null, so an empty reply empties the grid.
        mCommodities.clear();
        if (data != null && data.getList() != null) {
            mCommodities.addAll(data.getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryCommodityByBarCodeOrNameFail(int code, String msg) {
        // On failure the previous results stay on screen.
        ToastCommom.ToastShow(mContext, msg);
    }
}
