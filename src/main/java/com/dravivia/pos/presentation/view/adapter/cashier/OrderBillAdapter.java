/*
 * Lists orders and refunds and tracks one selected row. Binding fills four text views from each
 * OrderModel and paints the selected row. A click moves the selection, redraws, and tells the
 * OnItemSelectCallback which row was left and which was chosen. The constructor's list is stored
 * as given and is also returned by getAdapterDates, so PullRefreshLoadMoreHelper works on the same
 * list the rows are bound from.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.adapter.OnItemSelectCallback;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.fragment.order.OrderComm;

import java.util.List;

/**
 * 订单列表: 订单号、时间、类型、支付方式和金额; 点击一行选中它(高亮)并回调
 */
public class OrderBillAdapter extends RecyclerView.Adapter<OrderBillAdapter.Holder> implements PullRefreshLoadMoreHelper.IAdapter {

    private final Context context;
    private final List<OrderModel> models;
    private OnItemSelectCallback onItemSelected;
    /**
     * -1 means no row is selected; any other value is an adapter position.
     */
    private int selected = -1;

    public OrderBillAdapter(Context context, List<OrderModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setOnItemSelected(OnItemSelectCallback onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /** 清除选中 */
    public void resetSelected() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_item_order_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderModel model = models.get(position);
        holder.tvOrderNo.setText(model.getOrderNo());
        holder.tvTime.setText(model.getCreateTime());
        holder.tvType.setText(OrderComm.getOrderType(context, model.getOrderType(), model.isOrder()) + "  " + OrderComm.getPayWay(context, model.getPayWay()));
        // Orders show the paid amount, and anything else shows the refund as a negative: a refund
        // amount of 12.5 is passed as -12.5.
        holder.tvAmount.setText(StringUtil.keepTwoDecimal(model.isOrder() ? model.getPaidAmount() : -model.getRefundAmount()));
        // Every bind sets the background, so a recycled holder never keeps an old highlight.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#E8EBFF") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Kept so the row that lost the selection can still be reported after the field
            // changes.
            int previous = selected;
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (onItemSelected != null) {
                // There is no dismiss call when nothing was selected before or when the same row
                // is clicked again, but onItemSelect still fires in both cases.
                if (previous >= 0 && previous != selected) {
                    onItemSelected.onItemDissmiss(previous);
                }
                onItemSelected.onItemSelect(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public List getAdapterDates() {
        return models;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvOrderNo;
        final TextView tvTime;
        final TextView tvType;
        final TextView tvAmount;

        Holder(View itemView) {
            super(itemView);
            tvOrderNo = itemView.findViewById(R.id.tv_item_order_no);
            tvTime = itemView.findViewById(R.id.tv_item_order_time);
            tvType = itemView.findViewById(R.id.tv_item_order_type);
            tvAmount = itemView.findViewById(R.id.tv_item_order_amount);
        }
    }
}
