/*
 * Lists every store goods item of commodity type 2 as a button with its name and sale price. The
 * row whose commodity id equals the current goods is shown selected. Tapping a row hands a priced
 * clone to the listener and closes the dialog.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

/**
 * 秤重收银: 选择秤上的称重商品 (商品类型 2), 当前商品处于选中状态
 */
public class ChoiceWeightGoodsDialog extends BaseAiDialog {
    private final CashierCommodityModel current;
    private ValueChangedCallback<CashierCommodityModel> onChangedListener;

    public ChoiceWeightGoodsDialog(Activity activity, CashierCommodityModel current) {
        super(activity);
        this.current = current;
    }

    public void setOnChangedListener(ValueChangedCallback<CashierCommodityModel> listener) {
        onChangedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = setListContent(R.string.yg_ai_choice_weight_goods_title);
        // Each clone is priced once, here, so the listener receives the same object whose price
        // the row displays.
        for (CashierCommodityModel goods : AiSdkTool.allGoodsList) {
            if (goods.getCommodityType() != 2) continue;
            CashierCommodityModel priced = goods.clone();
            PriceTool.updateSalePrice(priced);
            Button row = addButton(rows, goods.getCommodityName() + "  " + PriceTool.formatYuan(priced.getCommoditySalesPrice()), v -> {
                // With no listener set, a tap only closes the dialog.
                if (onChangedListener != null) onChangedListener.onValueChanged(priced);
                dismiss();
            });
            // Matching is by commodity id, so a null current goods, or a null id on a row, leaves
            // that row unselected.
            row.setSelected(current != null && goods.getCommodityId() != null && goods.getCommodityId().equals(current.getCommodityId()));
        }
    }
}
