/*
 * Drives a horizontal multi-select list of the shop's tastes for one commodity. The constructor
 * builds an adapter over mTastes and starts the taste query at once; the result replaces the list
 * and also fills TasteCacheHelper. The selection is kept as ids in mSelectedIds, apart from the
 * list, so setCommodity can run before or after the query returns and getTastesIds reads it at any
 * time.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.TasteModel;
import com.dravivia.pos.domain.model.param.cashier.QueryTasteParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品编辑中的口味多选列表: 从后台取店内口味, 预选该商品已有的口味
 */
public class TasteSelectHandler implements CashierDeskPreseter.QueryTasteView {

    /**
     * Backing list of the adapter; changed only in place, so the adapter keeps seeing it.
     */
    private final List<TasteModel> mTastes = new ArrayList<>();
    /**
     * Ids of the chosen tastes; an id may be here even when its taste is not in the loaded list.
     */
    private final List<Long> mSelectedIds = new ArrayList<>();
    private final CommonAdapter<TasteModel> mAdapter;

    public TasteSelectHandler(Context context, RecyclerView recyclerView) {
        mAdapter = new CommonAdapter<TasteModel>(context, R.layout.item_retail_select_chip, mTastes) {
            @Override
            protected void convert(ViewHolder holder, TasteModel taste, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(taste.getName());
                // Blue marks a selected taste and dark grey an unselected one, decided from the
                // ids at bind time.
                tv.setTextColor(mSelectedIds.contains(taste.getId()) ? Color.BLUE : Color.DKGRAY);
                tv.setOnClickListener(v -> {
                    // remove returns false when the id was not selected, so one call both
                    // deselects and detects; the add then makes the tap a toggle.
                    if (!mSelectedIds.remove(taste.getId())) {
                        mSelectedIds.add(taste.getId());
                    }
                    // Redraws all rows so the tapped chip's colour follows the new selection.
                    notifyDataSetChanged();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        QueryTasteParam param = new QueryTasteParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        // The query starts in the constructor, so each new handler sends its own request for the
        // current shop.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this).queryTaste(param);
    }

    /**
     * Replaces the selection with the commodity's taste ids, or empties it; commodity must not be
     * null. The list is not redrawn here.
     */
    public void setCommodity(CashierCommodityModel commodity) {
        mSelectedIds.clear();
        if (commodity.getTastes() != null) {
            mSelectedIds.addAll(commodity.getTastes());
        }
    }

    /**
     * Returns a copy, so the caller can keep or change it without touching the selection.
     */
    public List<Long> getTastesIds() {
        return new ArrayList<>(mSelectedIds);
    }

    @Override
    public void queryTasteSuccess(List<TasteModel> data) {
        mTastes.clear();
        if (data != null) {
            mTastes.addAll(data);
            // Only a non-null result reaches the shared cache; a null result empties this list but
            // leaves the cache as it was.
            TasteCacheHelper.getInstance().setTastes(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the list stays as it was, empty if nothing has loaded yet.
     */
    @Override
    public void queryTasteFail(int code, String msg) {
    }
}
