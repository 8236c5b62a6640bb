/*
 * Shows first-level goods categories as tabs, with the row at mSelectIndex in blue and the others
 * in dark grey. A click records the row's position and passes the model to the subclass's
 * onItemClick. setSelectIndex sets the highlight from outside and redraws every row.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 一级商品分类标签: 点击选中并回调; 有二级分类的标签名后加 "▾"
 */
public abstract class CommodityCategoryListAdapter extends CommonAdapter<CommodityCategoryModel> {

    /**
     * Starts at 0, so the first tab is highlighted until a click or setSelectIndex changes it.
     */
    private int mSelectIndex;

    public CommodityCategoryListAdapter(Context context, List<CommodityCategoryModel> datas) {
        super(context, R.layout.item_retail_category_tab, datas);
    }

    public abstract void onItemClick(CommodityCategoryModel model, int position);

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, CommodityCategoryModel model, int position) {
        TextView tv = holder.getView(R.id.tv_category_name);
        tv.setText(model.getCategoryName() + (model.isHaveSubclass() ? " ▾" : ""));
        tv.setTextColor(position == mSelectIndex ? Color.BLUE : Color.DKGRAY);
        holder.itemView.setOnClickListener(v -> {
            // The click stores the position but triggers no redraw here, so the colours move on
            // the next refresh, such as a setSelectIndex call.
            mSelectIndex = holder.getAdapterPosition();
            onItemClick(model, mSelectIndex);
        });
    }
}
