package com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupCollapsedStatus;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupDataCoreHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupMemberType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 餐饮桌台清单: 分组行(按下单状态或联台桌位)可折叠, 其下为商品行
 */
public abstract class RestaurantCommodityBillAdapter extends MultiItemTypeAdapter<CashierCommodityModel> {

    private ChildItemV1Delagate mChildItemV1;
    private ChildItemV2Delagate mChildItemV2;
    private GroupDataCoreHandler<CashierCommodityModel> mGroupDataCoreHandler;
    private boolean isBatch;

    public RestaurantCommodityBillAdapter(Context context, List<CashierCommodityModel> datas) {
        super(context, datas);
    }

    protected abstract List<CashierCommodityModel> getOriginalSource();

    protected abstract void onGroupItemClick(int pos, CashierCommodityModel model);

    protected abstract void onChildItemClick(View view, CashierCommodityModel model, int pos);

    protected abstract void onAdapterNotify();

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
                int count = 0;
                for (CashierCommodityModel item : getOriginalSource()) {
                    if (item.getCommodityExtraType() == 1 && item.getGroupWithChildStatus() == model.getGroupWithChildStatus()) {
                        count++;
                    }
                }
                holder.setText(R.id.tv_group_name, model.getGroupName() + " (" + count + ")");
                holder.setText(R.id.tv_group_status, model.getGroupCollapsedStatus() == GroupCollapsedStatus.COLLAPSED ? "+" : "-");
                holder.itemView.setOnClickListener(v -> onGroupItemClick(holder.getAdapterPosition(), model));
            }
        });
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

    public void setGroupDataCoreHandler(GroupDataCoreHandler<CashierCommodityModel> groupDataCoreHandler) {
        mGroupDataCoreHandler = groupDataCoreHandler;
    }

    public void setNeedShowFocus(boolean needShowFocus) {
        mChildItemV1.setNeedShowFocus(needShowFocus);
        mChildItemV2.setNeedShowFocus(needShowFocus);
    }

    public void setRelationTableMode(boolean relationTableMode) {
        mChildItemV1.setRelationTableMode(relationTableMode);
        mChildItemV2.setRelationTableMode(relationTableMode);
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        isBatch = batch;
        mChildItemV1.setBatch(batch);
        mChildItemV2.setBatch(batch);
    }

    public void setCurFocusIndex(int focusIndex) {
        mChildItemV1.setCurFocusIndex(focusIndex);
        mChildItemV2.setCurFocusIndex(focusIndex);
    }

    public void setNoFocus() {
        mChildItemV1.setNoFocus();
        mChildItemV2.setNoFocus();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
