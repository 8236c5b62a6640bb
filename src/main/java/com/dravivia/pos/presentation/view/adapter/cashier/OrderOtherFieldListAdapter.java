/*
 * Lists an order's custom fields as plain text rows, one for each entry of the list given to the
 * constructor, which is stored as given.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.domain.model.model.commodity.OrderOtherFieldModel;

import java.util.List;

/**
 * 订单的自定义字段: 每项 "名称：值"
 */
public class OrderOtherFieldListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<OrderOtherFieldModel> fields;

    public OrderOtherFieldListAdapter(Context context, List<OrderOtherFieldModel> fields) {
        this.context = context;
        this.fields = fields;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView built in code, with no layout params or styling set here.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The key and value are joined by a full-width colon.
        OrderOtherFieldModel field = fields.get(position);
        ((TextView) holder.itemView).setText(field.getKey() + "：" + field.getValue());
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }
}
