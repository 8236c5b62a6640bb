/*
 * Shows a dialog where goods picked from a search list are added to the bill, with one row per
 * bill entry above the list that takes one unit off when tapped. The manualList passed in belongs
 * to the caller and is changed in place. add finds the entry by commodity id, or inserts a priced
 * clone with count zero, and then raises its count. reduce lowers the count and drops the entry at
 * zero. Both then call changed, which rebuilds the rows and notifies the listener, so showBill may
 * only run after onCreate has created billRows.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.widget.ManualGoodsView;
import com.dravivia.ai.self.cashier.widget.SearchGoodsView;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.List;

/**
 * 手动加购: 在商品搜索 (SearchGoodsView) 中点选商品加入账单 (已在账单中的数量加一), 账单中的手动商品可逐件减少
 */
public class BillGoodsDialog extends BaseAiDialog {
    /**
     * The caller's own list; every add and reduce edits it directly, and the dialog keeps no copy.
     */
    private final List<CashierCommodityModel> manualList;
    /**
     * Called after each add or reduce with the fixed value 0, so only the call itself carries
     * meaning.
     */
    private ValueChangedCallback<Integer> onBillChangedListener;
    private LinearLayout billRows;

    public BillGoodsDialog(Activity activity, List<CashierCommodityModel> manualList) {
        super(activity);
        this.manualList = manualList;
    }

    public BillGoodsDialog setOnBillChangedListener(ValueChangedCallback<Integer> listener) {
        onBillChangedListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.yg_ai_bill_goods_title);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        billRows = new LinearLayout(getContext());
        billRows.setOrientation(LinearLayout.VERTICAL);
        content.addView(billRows);
        SearchGoodsView search = new SearchGoodsView(getContext(), null);
        search.setOnGoodsClickListener((adapter, view, position) -> add(search.goodsAt(position)));
        search.findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
        // Height 0 with weight 1 lets the search view fill whatever height the bill rows leave
        // free.
        content.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Draws rows for entries already in manualList when the dialog opens.
        showBill();
    }

    /**
     * The loop does not stop at the first match, so the last entry with an equal id wins. An entry
     * whose id is null never matches, so goods without an id get a new entry on every tap.
     */
    private void add(CashierCommodityModel goods) {
        CashierCommodityModel inBill = null;
        for (CashierCommodityModel item : manualList) {
            if (item.getCommodityId() != null && item.getCommodityId().equals(goods.getCommodityId())) {
                inBill = item;
            }
        }
        if (inBill == null) {
            // A new entry is a clone, priced by PriceTool, with count reset to 0 so the shared
            // increment below brings it to 1.
            inBill = goods.clone();
            PriceTool.updateSalePrice(inBill);
            inBill.count = 0;
            manualList.add(inBill);
        }
        inBill.count += 1;
        // The commodity number is kept equal to count after every change.
        inBill.setCommodityNumber(inBill.count);
        changed();
    }

    /**
     * Example: an entry at count 2 drops to 1 and stays; at count 1 it drops to 0, is removed from
     * manualList, and its row vanishes on the rebuild.
     */
    private void reduce(CashierCommodityModel goods) {
        goods.count -= 1;
        goods.setCommodityNumber(goods.count);
        if (goods.count <= 0) {
            manualList.remove(goods);
        }
        changed();
    }

    private void changed() {
        showBill();
        if (onBillChangedListener != null) {
            onBillChangedListener.onValueChanged(0);
        }
    }

    /**
     * Rebuilds all rows from scratch, and each row's click reduces the entry it was built from;
     * rows match the list only because every change comes back here.
     */
    private void showBill() {
        billRows.removeAllViews();
        for (CashierCommodityModel goods : manualList) {
            addButton(billRows, "- " + goods.getCommodityName() + " x" + ManualGoodsView.countText(goods.count), v -> reduce(goods));
        }
    }
}
