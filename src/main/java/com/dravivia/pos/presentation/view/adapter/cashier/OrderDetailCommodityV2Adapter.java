/*
 * Fills the goods rows of an order detail, and the caller must set the mode before the list binds.
 * setupItemViewDelegate must run first, since rows are inflated from rowLayout. The refund and
 * member-recharge setters decide which fields each row reads. In member-recharge mode the
 * commodity list only decides whether the single row appears, and the row's values come from the
 * two stored amounts.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;

import java.util.List;

/**
 * 订单详情的商品行: 名称、单价、数量、金额; 退单显示退款数量和金额; 会员充值单只有一行(充值金额 / 赠送金额)
 */
public class OrderDetailCommodityV2Adapter extends RecyclerView.Adapter<OrderDetailCommodityV2Adapter.Holder> {

    private final Context context;
    private final List<OrderDetailDto.OrderCommodity> commodities;
    private boolean refundOrder;
    private boolean memberRechargeOrRefund;
    private double memberRechargeAmount;
    private double memberGiveBalance;
    /**
     * Stays 0 until setupItemViewDelegate assigns the row layout, and onCreateViewHolder inflates
     * whatever it holds.
     */
    private int rowLayout;

    public OrderDetailCommodityV2Adapter(Context context, List<OrderDetailDto.OrderCommodity> commodities) {
        this.context = context;
        this.commodities = commodities;
    }

    /** 确定行的样式(商品行) */
    public void setupItemViewDelegate() {
        rowLayout = R.layout.adapter_item_order_detail_commodity;
    }

    public void setRefundOrder(boolean refundOrder) {
        this.refundOrder = refundOrder;
    }

    public void setMemberRechargeOrRefund(boolean memberRechargeOrRefund) {
        this.memberRechargeOrRefund = memberRechargeOrRefund;
    }

    public void setMemberRechargeAmount(double memberRechargeAmount) {
        this.memberRechargeAmount = memberRechargeAmount;
    }

    public void setMemberGiveBalance(double memberGiveBalance) {
        this.memberGiveBalance = memberGiveBalance;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The recharge row reuses the goods columns: price shows the recharge amount, count shows
        // the gift balance, and amount shows the two combined through ArithmeticUtils.add.
        if (memberRechargeOrRefund) {
            holder.name.setText(R.string.cashier_text_order_info_member_recharge_amount);
            holder.price.setText(StringUtil.keepTwoDecimal(memberRechargeAmount));
            holder.count.setText(StringUtil.keepTwoDecimal(memberGiveBalance));
            holder.amount.setText(StringUtil.keepTwoDecimal(ArithmeticUtils.add(memberRechargeAmount, memberGiveBalance)));
            return;
        }
        OrderDetailDto.OrderCommodity line = commodities.get(position);
        // Refund orders read the refunded count and price instead of the sold ones, so the amount
        // below is that line's refund.
        double count = refundOrder ? line.getRefundCount() : line.getCount();
        double price = refundOrder ? line.getRefundPrice() : line.getPrice();
        holder.name.setText(line.getName());
        holder.price.setText(StringUtil.keepTwoDecimal(price));
        // Whole counts drop the decimals and fractional ones get three: 2.0 goes to keepNoDecimal,
        // while a weighed 1.25 goes to keepThreeDecimal.
        holder.count.setText(count == Math.floor(count) ? StringUtil.keepNoDecimal(count) : StringUtil.keepThreeDecimal(count));
        // The line amount is computed from the shown price and count with ArithmeticUtils.mul,
        // passing 2 as its last argument.
        holder.amount.setText(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(price, count, 2)));
    }

    @Override
    public int getItemCount() {
        // Member-recharge mode shows one row when the list has any entry and none when it is
        // empty, while other modes show one row per commodity.
        return memberRechargeOrRefund ? Math.min(1, commodities.size()) : commodities.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView count;
        final TextView amount;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_goods_name);
            price = itemView.findViewById(R.id.tv_item_goods_price);
            count = itemView.findViewById(R.id.tv_item_goods_count);
            amount = itemView.findViewById(R.id.tv_item_goods_amount);
        }
    }
}
