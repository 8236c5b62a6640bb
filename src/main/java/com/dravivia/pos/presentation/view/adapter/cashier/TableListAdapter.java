/*
 * Shows each table as a grid cell with its name, a status label looked up from the status code,
 * and diners over capacity. One extra button is shown for statuses 2 and 4 and is routed to
 * onTableExtraHandle. A tap on the cell goes to onItemClick, and the subclass decides what each
 * one does.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 桌台网格: 桌名、状态和人数; 未下单的桌台可撤单, 已结账的桌台可清台(附加按钮)
 */
public abstract class TableListAdapter extends CommonAdapter<DeskModel> implements PullRefreshLoadMoreHelper.IAdapter {

    /**
     * Indexed by status code: codes 1 to 5 have labels and 0 has none.
     */
    private static final String[] STATUS = {"", "空闲", "未下单", "已下单", "已结账", "停用"};

    public TableListAdapter(Context context, List<DeskModel> datas) {
        super(context, R.layout.item_retail_desk, datas);
    }

    public abstract void onTableExtraHandle(DeskModel model);

    public abstract void onItemClick(DeskModel model, int position);

    @Override
    protected void convert(ViewHolder holder, DeskModel model, int position) {
        int status = model.getStatus();
        holder.setText(R.id.tv_desk_name, model.getDeskName());
        // Codes outside the array, such as -1 or 6, show no label instead of throwing.
        holder.setText(R.id.tv_desk_status, status >= 0 && status < STATUS.length ? STATUS[status] : "");
        // For example, 3 diners at a 6-seat table read 3/6.
        holder.setText(R.id.tv_desk_diners, model.getDinersNum() + "/" + model.getCapacity());
        View extra = holder.getView(R.id.tv_desk_extra);
        extra.setVisibility(status == 2 || status == 4 ? View.VISIBLE : View.GONE);
        extra.setOnClickListener(v -> onTableExtraHandle(model));
        holder.itemView.setOnClickListener(v -> onItemClick(model, holder.getAdapterPosition()));
    }

    @Override
    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public List getAdapterDates() {
        return mDatas;
    }
}
