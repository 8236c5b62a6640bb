/*
 * Wires the retail cashier buttons to the bill callback registered under TAG_RETAIL_COMMODITY_BILL
 * in CommodityBillHelper. Each click looks that callback up again, so clicks do nothing before the
 * bill registers and after CommodityBillHelper.cleanCache drops it. Hung orders live in a static
 * first-in-first-out list shared by every instance. The hang button either hangs the current bill
 * or recalls the oldest hung order, and refreshHangOrderBtnView keeps its label in step.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import android.view.View;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.HangOrderModel;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 零售收银台的操作按钮(结算、服务员、退货、挂单/取单), 通过清单注册的回调操作清单
 */
public class CashierDeskHandleViewHelper implements View.OnClickListener {

    /**
     * The retail bill must register its callback under this same key for these buttons to act.
     */
    public static final String TAG_RETAIL_COMMODITY_BILL = "TAG_RETAIL_COMMODITY_BILL";

    /** 挂起的订单, 取单时按先进先出取回 */
    private static final List<HangOrderModel> sHangOrders = new ArrayList<>();

    private final View btnSettle;
    private final View btnWaiter;
    private final View btnReturn;
    private final TextView btnHangOrder;

    public CashierDeskHandleViewHelper(View rootView) {
        btnSettle = rootView.findViewById(R.id.btn_settle);
        btnWaiter = rootView.findViewById(R.id.btn_waiter);
        btnReturn = rootView.findViewById(R.id.btn_return_goods);
        btnHangOrder = rootView.findViewById(R.id.btn_hang_order);
        btnSettle.setOnClickListener(this);
        btnWaiter.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnHangOrder.setOnClickListener(this);
        // The label print button is only listened to, not kept, since its visibility is never
        // changed.
        rootView.findViewById(R.id.btn_label_print).setOnClickListener(this);
    }

    private CommodityBillHelper.OnCommodityBillCallback bill() {
        return CommodityBillHelper.getInstance().getCallback(TAG_RETAIL_COMMODITY_BILL);
    }

    @Override
    public void onClick(View v) {
        CommodityBillHelper.OnCommodityBillCallback bill = bill();
        // With no registered bill, every button click is ignored.
        if (bill == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_settle) {
            bill.toSettle();
        } else if (id == R.id.btn_waiter) {
            bill.setWaiter();
        } else if (id == R.id.btn_return_goods) {
            bill.returnGoods();
        } else if (id == R.id.btn_label_print) {
            bill.printLable();
        } else if (id == R.id.btn_hang_order) {
            onHangOrder(bill);
        }
    }

    /** 清单有商品时挂单, 清单为空时取回最早挂起的订单 */
    private void onHangOrder(CommodityBillHelper.OnCommodityBillCallback bill) {
        // A bill with goods is hung and then cleared. An empty bill instead recalls the oldest
        // hung order, which goes out as a CashierCommodityBillEvent over EventBus rather than
        // through the callback.
        if (!CollectionUtil.isEmpty(bill.getBillCommodity())) {
            sHangOrders.add(bill.getHangOrderModel());
            bill.cleanBill();
            ToastCommom.ToastShow("挂单成功");
        } else if (!sHangOrders.isEmpty()) {
            EventBus.getDefault().post(new CashierCommodityBillEvent(13, sHangOrders.remove(0)));
        }
        refreshHangOrderBtnView();
    }

    public void setupSettleButtonClick() {
        // performClick goes through onClick, so settling follows the same registered-bill check.
        btnSettle.performClick();
    }

    public void queryHangOrderCount() {
        refreshHangOrderBtnView();
    }

    public void refreshHangOrderBtnView() {
        CommodityBillHelper.OnCommodityBillCallback bill = bill();
        boolean empty = bill == null || CollectionUtil.isEmpty(bill.getBillCommodity());
        // For example, an empty bill with two hung orders shows 取单(2). A bill with goods, or no
        // hung orders, shows 挂单.
        btnHangOrder.setText(empty && !sHangOrders.isEmpty() ? "取单(" + sHangOrders.size() + ")" : "挂单");
    }

    public void setWaiterButtonVisible(boolean visible) {
        btnWaiter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReturnButtonVisibel(boolean visible) {
        btnReturn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
