/*
 * Renders a restaurant bill as collapsible header rows above the retail bill's goods rows. A
 * header delegate is registered ahead of the inherited retail delegates. It takes every row that
 * is not a CHILD and labels it with its name, a count of main-dish rows taken from
 * getOriginalSource, and a +/- collapse sign; header clicks go to onGroupItemClick. The batch and
 * relation-table setters pass each flag to the two inherited child-item delegates so both row
 * styles stay in step.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupCollapsedStatus;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupDataCoreHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupMemberType;
import com.dravivia.pos.presentation.view.fragment.retail.left.adapter.RetailCommodityBillAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 餐饮桌台清单: 分组行(按下单状态或联台桌位)可折叠, 其下为零售清单的商品行
 */
public abstract class RestaurantCommodityBillAdapter extends RetailCommodityBillAdapter {

    private GroupDataCoreHandler<CashierCommodityModel> mGroupDataCoreHandler;
    private boolean isBatch;

    public RestaurantCommodityBillAdapter(Context context, List<CashierCommodityModel> datas) {
        super(context, datas);
    }

    /**
     * Subclasses supply the full list that header counts are taken from; it is read on every
     * header bind, so it must be non-null and current whenever the list redraws.
     */
    protected abstract List<CashierCommodityModel> getOriginalSource();

    /** The group rows come before the goods rows of the retail bill. */
    @Override
    public void setupItemViewDelegate() {
        addItemViewDelegate(new ItemViewDelegate<CashierCommodityModel>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_cashier_item_restaurant_group;
            }

            @Override
            public boolean isForViewType(CashierCommodityModel item, int position) {
                return item.getGroupMemberType() != GroupMemberType.CHILD;
            }

            @Override
            public void convert(ViewHolder holder, CashierCommodityModel model, int position) {
                // Counts rows with commodityExtraType 1 that share this header's group status in
                // the full source list, not in the adapter's own rows; e.g. a header named A with
                // three such rows renders "A (3)".
                int count = 0;
                for (CashierCommodityModel item : getOriginalSource()) {
                    if (item.getCommodityExtraType() == 1 && item.getGroupWithChildStatus() == model.getGroupWithChildStatus()) {
                        count++;
                    }
                }
                holder.setText(R.id.tv_group_name, model.getGroupName() + " (" + count + ")");
                holder.setText(R.id.tv_group_status, model.getGroupCollapsedStatus() == GroupCollapsedStatus.COLLAPSED ? "+" : "-");
                // getAdapterPosition is read at click time rather than captured at bind time, so
                // the position stays right after rows are inserted or removed above this header.
                holder.itemView.setOnClickListener(v -> onGroupItemClick(holder.getAdapterPosition(), model));
            }
        });
        super.setupItemViewDelegate();
    }

    public void setGroupDataCoreHandler(GroupDataCoreHandler<CashierCommodityModel> groupDataCoreHandler) {
        mGroupDataCoreHandler = groupDataCoreHandler;
    }

    /**
     * The mode is not stored here; only the two child delegates hold it.
     */
    public void setRelationTableMode(boolean relationTableMode) {
        mChildItemV1.setRelationTableMode(relationTableMode);
        mChildItemV2.setRelationTableMode(relationTableMode);
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        // The flag is kept here for isBatch() and also pushed into both child delegates, so each
        // row style draws the same mode.
        isBatch = batch;
        mChildItemV1.setBatch(batch);
        mChildItemV2.setBatch(batch);
    }

    public void setNoFocus() {
        mChildItemV1.setNoFocus();
        mChildItemV2.setNoFocus();
    }
}
