/*
 * Shows each of the account's shops as an item_account_shop row with only its name bound. There is
 * no click handling here, and the list passed in becomes the adapter's data.
 */
package com.dravivia.ai.self.cashier.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.pos.domain.model.model.account.ShopInfoModel;

import java.util.List;

/**
 * 账号下的门店 (名称)
 */
public class AccountShopListAdapter extends BaseQuickAdapter<ShopInfoModel, BaseViewHolder> {
    public AccountShopListAdapter(List<ShopInfoModel> data) {
        super(R.layout.item_account_shop, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShopInfoModel item) {
        holder.setText(R.id.tv_shop_name, item.getName());
    }
}
