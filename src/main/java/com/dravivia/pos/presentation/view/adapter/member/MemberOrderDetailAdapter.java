/*
 * Lists the goods of a member's consumption order, one row per CashierCommodityModel, showing
 * name, quantity and sales price.
 */
package com.dravivia.pos.presentation.view.adapter.member;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 会员消费订单的商品行: 名称, 数量, 售价
 */
public class MemberOrderDetailAdapter extends CommonAdapter<CashierCommodityModel> {

    public MemberOrderDetailAdapter(Context context, List<CashierCommodityModel> datas) {
        super(context, R.layout.adapter_item_member_order_detail, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashierCommodityModel item, int position) {
        holder.setText(R.id.tv_commodity_name, StringUtil.toSafeString(item.getCommodityName()));
        // Every quantity gets three decimals, whole numbers included, unlike the refund list,
        // which switches by goods type.
        holder.setText(R.id.tv_commodity_number, StringUtil.keepThreeDecimal(item.getCommodityNumber()));
        // The price column shows the item's sales price, not a line total.
        holder.setText(R.id.tv_commodity_price, StringUtil.keepTwoDecimal(item.getCommoditySalesPrice()));
    }
}
