/*
 * Shows one stored plate as a title with its number, a text block of goods lines ending in the
 * subtotal, and a remove key, all built in code. inject sets the number, keeps the snapshot key as
 * the view tag and fills goodsList, then render rebuilds both texts; updateCommodity swaps the
 * goods and renders again. A remove click detaches the view from a LinearLayout parent and then
 * tells the listener, passing the tagged key and this view's own goods list.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.utils.AiUtils;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 已存下的一个餐盘: 序号, 其中的商品与小计, 移除键. 移除时把餐盘的快照 key 与商品交给监听
 */
public class PlateBillView extends LinearLayout {
    /**
     * Owned by this view and rebuilt by inject; getGoodsList and the remove callback hand out this
     * same list.
     */
    private final List<CashierCommodityModel> goodsList = new ArrayList<>();
    private final TextView titleView;
    private final TextView goodsView;
    private int number;
    private OnRemovePlateListener onRemovePlateListener;

    public interface OnRemovePlateListener {
        void onRemove(int key, List<CashierCommodityModel> goods);
    }

    public PlateBillView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        goodsView = new TextView(context);
        TextView removeView = new TextView(context);
        removeView.setText(R.string.yg_ai_remove);
        addView(titleView);
        addView(goodsView);
        addView(removeView);
        removeView.setOnClickListener(v -> {
            // Detaching happens before the callback, so the view is already gone when the listener
            // runs; a parent that is not a LinearLayout keeps it.
            if (getParent() instanceof LinearLayout) ((LinearLayout) getParent()).removeView(this);
            // The tag is unboxed here, so inject must have run before a remove click; the listener
            // receives the list this view holds, not a separate one.
            if (onRemovePlateListener != null) onRemovePlateListener.onRemove((Integer) getTag(), goodsList);
        });
    }

    /** number 为显示的序号, key 为快照 key; goods 复制一份 */
    public void inject(int number, int key, List<CashierCommodityModel> goods) {
        this.number = number;
        setTag(key);
        // Cleared first so a second inject replaces the goods instead of adding to them.
        goodsList.clear();
        for (CashierCommodityModel item : goods) goodsList.add(item.clone());
        render();
    }

    public void setOnRemovePlateListener(OnRemovePlateListener listener) {
        this.onRemovePlateListener = listener;
    }

    /** 商品换成门店商品的最新资料后重新显示 */
    public void updateCommodity() {
        for (int i = 0; i < goodsList.size(); i++) {
            // Each entry is replaced in place by what AiUtils.findManualList returns for it, so
            // the list keeps its size and order.
            goodsList.set(i, AiUtils.findManualList(goodsList.get(i)));
        }
        render();
    }

    public List<CashierCommodityModel> getGoodsList() {
        return goodsList;
    }

    private void render() {
        titleView.setText(getContext().getString(R.string.yg_ai_plate_number, number));
        StringBuilder sb = new StringBuilder();
        // The subtotal sums sales price times count over every line, e.g. 12.5 x 2 plus 3.0 x 1
        // gives 28.0; with no goods only the formatted 0 is shown.
        double total = 0;
        for (CashierCommodityModel item : goodsList) {
            sb.append(item.getCommodityName()).append(" x").append(ManualGoodsView.countText(item.count)).append('\n');
            total += item.getCommoditySalesPrice() * item.count;
        }
        sb.append(PriceTool.formatYuan(total));
        goodsView.setText(sb);
    }
}
