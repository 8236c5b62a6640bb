/*
 * Multi-type RecyclerView adapter for the retail bill, drawing each goods line with one of two
 * child delegates. Delegate events reach the subclass through the abstract hooks.
 * setupItemViewDelegate must run before the list binds and before setNeedShowFocus or
 * setCurFocusIndex, because those forward to the delegates it creates.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.adapter;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter.ChildItemV1Delagate;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter.ChildItemV2Delagate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 零售清单: 每个商品一行, 无附加内容的行与带加料/口味的行各用一个子项样式
 */
public abstract class RetailCommodityBillAdapter extends MultiItemTypeAdapter<CashierCommodityModel> {

    /**
     * Both delegates are null until setupItemViewDelegate runs.
     */
    protected ChildItemV1Delagate mChildItemV1;
    protected ChildItemV2Delagate mChildItemV2;

    public RetailCommodityBillAdapter(Context context, List<CashierCommodityModel> datas) {
        super(context, datas);
    }

    protected abstract void onChildItemClick(View childItemView, CashierCommodityModel childItem, int subPosition);

    protected abstract void onAdapterNotify();

    protected abstract void onGroupItemClick(int groupPosition, CashierCommodityModel groupItem);

    /**
     * Each delegate's notify and button events are routed to onAdapterNotify and onChildItemClick.
     * Which delegate draws a given row is decided by each delegate's own view-type check in
     * MultiItemTypeAdapter.
     */
    public void setupItemViewDelegate() {
        mChildItemV1 = new ChildItemV1Delagate(mContext) {
            @Override
            public void adapterNotify() {
                onAdapterNotify();
            }

            @Override
            protected void onAdapterItemBtnClick(View v, CashierCommodityModel model, int position) {
                onChildItemClick(v, model, position);
            }
        };
        mChildItemV2 = new ChildItemV2Delagate(mContext) {
            @Override
            public void adapterNotify() {
                onAdapterNotify();
            }

            @Override
            protected void onAdapterItemBtnClick(View v, CashierCommodityModel model, int position) {
                onChildItemClick(v, model, position);
            }
        };
        addItemViewDelegate(mChildItemV1);
        addItemViewDelegate(mChildItemV2);
    }

    /**
     * Focus settings go to both delegates so the highlight is right whichever delegate draws the
     * focused row.
     */
    public void setNeedShowFocus(boolean needShowFocus) {
        mChildItemV1.setNeedShowFocus(needShowFocus);
        mChildItemV2.setNeedShowFocus(needShowFocus);
    }

    public void setCurFocusIndex(int focusIndex) {
        mChildItemV1.setCurFocusIndex(focusIndex);
        mChildItemV2.setCurFocusIndex(focusIndex);
    }

    /**
     * Refreshes the whole list rather than a single row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
