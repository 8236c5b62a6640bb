/*
 * Shows the goods lines of a take-out order. Rows exist only after setupItemViewDelegate registers
 * the single delegate, which accepts every item and binds name, add-ons, count, price and total.
 * setRefund is read as rows bind, so it must be set before binding or be followed by a refresh.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel.TakeOutCommodityVOS;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 外卖订单详情的商品行: 名称, 加料 (如 "珍珠x2"), 数量, 单价, 金额; 退款单的金额带负号
 */
public class TakeOutOrderDetailCommodityAdapter extends MultiItemTypeAdapter<TakeOutCommodityVOS> {

    private boolean isRefund;

    public TakeOutOrderDetailCommodityAdapter(Context context, List<TakeOutCommodityVOS> datas) {
        super(context, datas);
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public void setupItemViewDelegate() {
        addItemViewDelegate(new ItemViewDelegate<TakeOutCommodityVOS>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_item_take_out_order_commodity;
            }

            @Override
            public boolean isForViewType(TakeOutCommodityVOS item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, TakeOutCommodityVOS item, int position) {
                // A missing count or price counts as 0, so the line total becomes 0 rather than
                // failing.
                double count = item.getCount() == null ? 0 : item.getCount();
                double price = item.getPrice() == null ? 0 : item.getPrice();
                StringBuilder charging = new StringBuilder();
                if (item.getCharging() != null) {
                    for (TakeOutCommodityVOS add : item.getCharging()) {
                        // Each add-on becomes its name, an x and its count without decimals, and
                        // every entry after the first is preceded by a full-width comma.
                        charging.append(charging.length() == 0 ? "" : "，").append(add.getCommodityName()).append("x")
                                .append(StringUtil.keepNoDecimal(add.getCount() == null ? 0 : add.getCount()));
                    }
                }
                holder.setText(R.id.tv_name, StringUtil.toSafeString(item.getCommodityName()));
                holder.setText(R.id.tv_charging, charging.toString());
                // With no add-ons the text is empty and the view is hidden, so recycled rows do
                // not keep an old add-on line.
                holder.setVisible(R.id.tv_charging, charging.length() > 0);
                holder.setText(R.id.tv_count, StringUtil.keepNoDecimal(count));
                holder.setText(R.id.tv_price, StringUtil.keepTwoDecimal(price));
                // Refunds add a minus sign to the text, while the computed number itself stays
                // positive.
                holder.setText(R.id.tv_total, (isRefund ? "-" : "") + StringUtil.keepTwoDecimal(ArithmeticUtils.mul(count, price, 2)));
            }
        });
    }
}
