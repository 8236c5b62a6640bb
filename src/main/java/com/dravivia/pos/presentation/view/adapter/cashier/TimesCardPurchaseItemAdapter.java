/*
 * Lists times cards that can be bought, each with its name, price and a tick. Selection is stored
 * on each TimesCardModel, so several cards can be chosen at once. The caller reads the choice back
 * from the list returned by getAdapterDates.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 可购买的次卡: 点击一行切换选中
 */
public class TimesCardPurchaseItemAdapter extends CommonAdapter<TimesCardModel> implements PullRefreshLoadMoreHelper.IAdapter {

    public TimesCardPurchaseItemAdapter(Context context, List<TimesCardModel> datas) {
        super(context, R.layout.adapter_item_times_card_purchase, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TimesCardModel item, int position) {
        holder.setText(R.id.tv_times_card_name, StringUtil.toSafeString(item.getName()));
        holder.setText(R.id.tv_times_card_price, StringUtil.keepTwoDecimal(item.getPrice()));
        holder.setVisible(R.id.iv_times_card_selected, item.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // Toggles the model's flag and redraws all rows, since the tick is drawn only from
            // that flag.
            item.setSelected(!item.isSelected());
            notifyDataSetChanged();
        });
    }

    @Override
    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public List getAdapterDates() {
        // Returns the CommonAdapter's own data list, the one the rows are bound from.
        return mDatas;
    }
}
