/*
 * One row for a manually added bill item: name with count, line amount, and a remove label. The
 * remove click passes whatever goods was last injected, or null if inject was never called, so
 * inject must come first.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.math.BigDecimal;

/**
 * 手动加入账单的一个商品: 名称, 数量, 金额, 移除键
 */
public class ManualGoodsView extends LinearLayout {
    private final TextView nameView;
    private final TextView amountView;
    private CashierCommodityModel goods;
    private ValueChangedCallback<CashierCommodityModel> onRemoveGoodsListener;

    public ManualGoodsView(Context context) {
        super(context);
        nameView = new TextView(context);
        amountView = new TextView(context);
        TextView removeView = new TextView(context);
        removeView.setText(R.string.yg_ai_remove);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(amountView);
        addView(removeView);
        // With no listener set, tapping remove does nothing.
        removeView.setOnClickListener(v -> {
            if (onRemoveGoodsListener != null) onRemoveGoodsListener.onValueChanged(goods);
        });
    }

    public void inject(CashierCommodityModel goods) {
        this.goods = goods;
        nameView.setText(goods.getCommodityName() + " x" + countText(goods.count));
        // Line amount is the unit sale price times count before formatting; for example, 10 x
        // 0.355 gives 3.55.
        amountView.setText(PriceTool.formatYuan(goods.getCommoditySalesPrice() * goods.count));
    }

    public void setOnRemoveGoodsListener(ValueChangedCallback<CashierCommodityModel> listener) {
        this.onRemoveGoodsListener = listener;
    }

    /** 件数不带小数, 称重数量原样 (如 2, 0.355) */
    public static String countText(double count) {
        // stripTrailingZeros turns 2.0 into 2, and toPlainString avoids forms like 1E+1, so 10.0
        // prints as 10.
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }
}
