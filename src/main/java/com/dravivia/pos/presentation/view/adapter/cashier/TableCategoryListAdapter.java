/*
 * Shows dining-area tabs with the selected one in blue. A click stores the row's position, redraws
 * every tab so the highlight moves at once, and then hands the area and position to onItemClick.
 * setSelectIndex moves the highlight from outside.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.DeskCategoryModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 桌台区域标签: 点击选中并回调
 */
public abstract class TableCategoryListAdapter extends CommonAdapter<DeskCategoryModel> {

    /**
     * Defaults to 0, so the first area tab is highlighted before any click.
     */
    private int mSelectIndex;

    public TableCategoryListAdapter(Context context, List<DeskCategoryModel> datas) {
        super(context, R.layout.item_retail_category_tab, datas);
    }

    public abstract void onItemClick(DeskCategoryModel model, int position);

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, DeskCategoryModel model, int position) {
        TextView tv = holder.getView(R.id.tv_category_name);
        tv.setText(model.getAreaName());
        tv.setTextColor(position == mSelectIndex ? Color.BLUE : Color.DKGRAY);
        holder.itemView.setOnClickListener(v -> {
            mSelectIndex = holder.getAdapterPosition();
            // Redrawing before the callback means the new highlight is already in place when the
            // subclass reacts.
            notifyDataSetChanged();
            onItemClick(model, mSelectIndex);
        });
    }
}
