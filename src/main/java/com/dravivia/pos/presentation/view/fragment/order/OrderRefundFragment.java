/*
 * Lists each line of one order that still has quantity left to return as a checked checkbox, and
 * shows the total of the checked lines. Confirm builds a SettleModel for an order-based return and
 * opens CashierSettlementActivity. An event with id 3 carrying this order's number then tells the
 * detail page and pops this page. lines and boxes are filled in step, so index i of one matches
 * index i of the other. closeCallback runs whenever the view is destroyed.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.events.CashierGoodsReturnCommodityListEvent;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * 按单退货: 勾选要退的商品(每行退剩余未退的数量), 按原单结算退款; 结算页退款完成后通知详情页并关闭
 */
public class OrderRefundFragment extends BaseBackFragment<CashierGoodsReturnCommodityListEvent> {

    private static final String ORDER = "ORDER";

    private OrderDetailDto order;
    /**
     * Held only in this field and not in the arguments, so a fragment rebuilt from its arguments
     * has none. onDestroyView therefore checks it for null.
     */
    private ICommonCallback<Object> closeCallback;
    private final List<CashierCommodityModel> lines = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private TextView tvRefundAmount;

    public static OrderRefundFragment newInstance(OrderDetailDto order, ICommonCallback<Object> closeCallback) {
        OrderRefundFragment fragment = new OrderRefundFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORDER, order);
        fragment.setArguments(args);
        fragment.closeCallback = closeCallback;
        return fragment;
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_order_refund;
    }

    @Override
    protected void initData() {
        // Requires the fragment to be built through newInstance, since the order is read from its
        // arguments.
        order = (OrderDetailDto) getArguments().getSerializable(ORDER);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        findViewById(R.id.tv_refund_back).setOnClickListener(v -> pop());
        findViewById(R.id.tv_refund_confirm).setOnClickListener(v -> goToSettle());

        LinearLayout list = findViewById(R.id.ll_refund_lines);
        List<OrderDetailDto.OrderCommodity> details = order.getOrderDetails();
        // Expects convert to return one model per detail in the same order, because details.get(i)
        // is read with the models index.
        List<CashierCommodityModel> models = OrderDetailDto.convert(details);
        for (int i = 0; i < models.size(); i++) {
            // What is left to return: bought minus already returned, at the price paid.
            double left = ArithmeticUtils.sub(details.get(i).getCount(), details.get(i).getRefundCount());
            // Fully returned lines are skipped. Example: a count of 3 with a refund count of 1
            // gives a row for 2, while 3 and 3 gives no row.
            if (left <= 0) {
                continue;
            }
            CashierCommodityModel model = models.get(i);
            model.setCommodityNumber(left);
            // Refunds are priced at the sales price actually paid, not at the original price.
            model.setRefundPrice(model.getCommoditySalesPrice());
            lines.add(model);
            CheckBox box = new CheckBox(mContext);
            box.setChecked(true);
            box.setText(model.getCommodityName() + "  ×" + StringUtil.keepNoDecimal(left) + "  " + StringUtil.keepTwoDecimal(model.getCommoditySalesPrice()));
            box.setOnCheckedChangeListener((b, checked) -> refreshAmount());
            boxes.add(box);
            list.addView(box);
        }
        refreshAmount();
    }

    /**
     * Keeps list order. It relies on boxes and lines having equal length.
     */
    private List<CashierCommodityModel> selected() {
        List<CashierCommodityModel> result = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                result.add(lines.get(i));
            }
        }
        return result;
    }

    /**
     * Example: 2 × 8.50 plus 1 × 3.00 gives 20.00. Each line is rounded to two decimals before it
     * is added.
     */
    private double refundAmount(List<CashierCommodityModel> models) {
        double amount = 0;
        for (CashierCommodityModel model : models) {
            amount = ArithmeticUtils.add(amount, ArithmeticUtils.mul(model.getRefundPrice(), model.getCommodityNumber(), 2));
        }
        return amount;
    }

    private void refreshAmount() {
        tvRefundAmount.setText(StringUtil.keepTwoDecimal(refundAmount(selected())));
    }

    private void goToSettle() {
        List<CashierCommodityModel> models = selected();
        // An empty selection stops here with a toast, so the settle page never gets an empty
        // return.
        if (models.isEmpty()) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_order_refund_select_goods));
            return;
        }
        double amount = refundAmount(models);
        CashierSettleDataModel data = new CashierSettleDataModel();
        // The three amounts are the same, because no further discount applies to a return.
        data.setBeforeDiscountToatalAmount(amount);
        data.setAfterDiscountToatalAmount(amount);
        data.setSettleOrderAmount(amount);

        SettleModel settleModel = new SettleModel();
        settleModel.setCashierSettleDataModel(data);
        settleModel.setOrderDetails(models);
        settleModel.setOrderType(OrderType.TYPE_andantuihuo);
        // The original order's number, type, pay way and paid amount travel with the return so the
        // settle page can refund against that order.
        settleModel.setOrignalOrderNo(order.getOrderNo());
        settleModel.setOrignalOrderType(order.getOrderType());
        settleModel.setPayWay(order.getPayWay());
        settleModel.setOriginalAmount(order.getPaidAmount());
        settleModel.setOrderRefundMemberPhone(StringUtil.toSafeString(order.getCustomerPhone()));
        // A member id of 0 or less is sent as null, meaning no member.
        settleModel.setMemberId(order.getMemberId() > 0 ? order.getMemberId() : null);
        Intent intent = new Intent(mActivity, CashierSettlementActivity.class);
        intent.putExtra(CashierSettlementActivity.SETTLE_DATA, settleModel);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(CashierGoodsReturnCommodityListEvent event) {
        // Event 3 with this order's number: the settle page has made the refund.
        if (event != null && event.getEventId() == 3 && order.getOrderNo().equals(event.getData())) {
            OrderDetailFragment.refundSuccess(order.getId());
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, whether the refund finished or the user went back.
        if (closeCallback != null) {
            closeCallback.callback(null);
        }
        super.onDestroyView();
    }
}
