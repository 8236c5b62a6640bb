/*
 * Binds each returned goods line and routes its five controls to abstract handlers that the
 * subclass implements. The adapter itself changes no data. Selection, count edits and removal
 * happen in the handlers, which must update the model and refresh the list before the row shows
 * the change.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 退货商品列表: 每行可选中/取消, 删除, 数量加减或点数量直接输入; 显示退款单价与退款金额 (加料文字在名称下)
 */
public abstract class RefundCommodityV2Adapter extends CommonAdapter<CashierCommodityModel> {

    public RefundCommodityV2Adapter(Context context, List<CashierCommodityModel> datas) {
        super(context, R.layout.adapter_item_refund_commodity_v2, datas);
    }

    protected abstract void onItemRemove(CashierCommodityModel item, int position);

    protected abstract void onItemSelectChanged(CashierCommodityModel item, int position);

    protected abstract void onItemNumberReduce(CashierCommodityModel item, int position);

    protected abstract void onItemNumberAdd(CashierCommodityModel item, int position);

    protected abstract void onItemNumberModify(TextView view, CashierCommodityModel item, int position);

    @Override
    protected void convert(ViewHolder holder, CashierCommodityModel item, int position) {
        // The select icon's look follows its selected state, which is taken from the model on
        // every bind.
        holder.getView(R.id.iv_select).setSelected(item.isSelect());
        holder.setText(R.id.tv_name, StringUtil.toSafeString(item.getCommodityName()));
        holder.setText(R.id.tv_charging, StringUtil.toSafeString(item.getChargingRaltionInfo()));
        holder.setText(R.id.tv_refund_price, StringUtil.keepTwoDecimal(item.getRefundPrice()));
        // Type 2 goods show three decimals and a kg suffix, and every other type shows a whole
        // number.
        holder.setText(R.id.tv_number, item.getCommodityType() == 2 ? StringUtil.keepThreeDecimal(item.getCommodityNumber()) + "kg"
                : StringUtil.keepNoDecimal(item.getCommodityNumber()));
        // The line total comes from CashierCommodityListHelper's refund calculation for this item,
        // not from the shown price and count.
        holder.setText(R.id.tv_total, StringUtil.keepTwoDecimal(CashierCommodityListHelper.onCaculateCommodityRefundTotalAmount(item)));
        // Each handler gets the position as it was when the row was bound.
        holder.getView(R.id.iv_select).setOnClickListener(v -> onItemSelectChanged(item, position));
        holder.getView(R.id.iv_delete).setOnClickListener(v -> onItemRemove(item, position));
        holder.getView(R.id.iv_reduce).setOnClickListener(v -> onItemNumberReduce(item, position));
        holder.getView(R.id.iv_add).setOnClickListener(v -> onItemNumberAdd(item, position));
        TextView number = holder.getView(R.id.tv_number);
        // The number edit handler also receives the TextView that was tapped.
        number.setOnClickListener(v -> onItemNumberModify(number, item, position));
    }
}
