/*
 * Binds each invitation's shop name into an item_account_invitation row. Taps on the accept and
 * refuse views go to a single OnItemActionClick, along with the tapped view and the row's
 * ShopInfoModel.
 */
package com.dravivia.ai.self.cashier.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.pos.domain.model.model.account.ShopInfoModel;
import com.dravivia.pos.presentation.view.adapter.OnItemActionClick;

import java.util.List;

/**
 * 门店的邀请: 门店名称, 接受与拒绝
 */
public class AccountInvitationListAdapter extends BaseQuickAdapter<ShopInfoModel, BaseViewHolder> {
    /**
     * May be null or replaced at any time; each tap reads the current value, so a listener set
     * after binding still receives taps.
     */
    private OnItemActionClick onItemActionClick;

    public AccountInvitationListAdapter(List<ShopInfoModel> data) {
        super(R.layout.item_account_invitation, data);
    }

    public void setOnItemActionClick(OnItemActionClick onItemActionClick) {
        this.onItemActionClick = onItemActionClick;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShopInfoModel item) {
        holder.setText(R.id.tv_shop_name, item.getName());
        // Both views call the same handler with the same item, so the view passed is the only
        // thing that tells accept from refuse.
        holder.getView(R.id.tv_accept_action).setOnClickListener(v -> {
            if (onItemActionClick != null) onItemActionClick.onItemActionClick(v, item);
        });
        holder.getView(R.id.tv_refuse_action).setOnClickListener(v -> {
            if (onItemActionClick != null) onItemActionClick.onItemActionClick(v, item);
        });
    }
}
