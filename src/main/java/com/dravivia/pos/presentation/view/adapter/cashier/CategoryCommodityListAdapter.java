/*
 * Binds cashier commodities to grid cells that show the name and the formatted sale price. It also
 * gives PullRefreshLoadMoreHelper the backing list and a refresh hook.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 商品网格: 名称和售价(称重商品标 /kg)
 */
public class CategoryCommodityListAdapter extends CommonAdapter<CashierCommodityModel> implements PullRefreshLoadMoreHelper.IAdapter {

    public CategoryCommodityListAdapter(Context context, List<CashierCommodityModel> datas) {
        super(context, R.layout.item_retail_commodity_grid, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashierCommodityModel model, int position) {
        holder.setText(R.id.tv_commodity_name, model.getCommodityName());
        // Commodity type 2 gets the /kg suffix after the price; every other type shows the price
        // alone.
        holder.setText(R.id.tv_commodity_price, StringUtil.keepTwoDecimal(model.getCommoditySalesPrice())
                + (model.getCommodityType() == 2 ? "/kg" : ""));
    }

    @Override
    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public List getAdapterDates() {
        // Returns the adapter's own list, not a copy, so changes made through it show up once
        // notifyChange runs.
        return mDatas;
    }
}
