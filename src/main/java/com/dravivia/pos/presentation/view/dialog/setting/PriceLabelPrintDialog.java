/*
 * Keeps a private copy of the chosen goods in models and mirrors it as one clickable row per good.
 * Tapping a row removes that good from both the list and the layout. Confirm dismisses first and
 * then gives the callback a fresh copy of what is left, so the caller's list is not tied to the
 * dialog. setModels uses llItems, which is set in initDatas.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.PriceLabelPrintGood;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选择打印价签的商品: 点击一行移出；确定时回调 (1, 剩下的商品)
 */
public class PriceLabelPrintDialog extends BaseDialog {

    private final List<PriceLabelPrintGood> models = new ArrayList<>();
    private LinearLayout llItems;

    public PriceLabelPrintDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_selection;
    }

    @Override
    protected void initDatas() {
        llItems = findViewById(R.id.ll_items);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.cashier_text_price_label_print_selected);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (resultCallback3 != null) {
                resultCallback3.onResult(1, new ArrayList<>(models));
            }
        });
    }

    public void setModels(List<PriceLabelPrintGood> goods) {
        // The caller's list is copied, so removals made here leave it unchanged.
        models.clear();
        models.addAll(goods);
        llItems.removeAllViews();
        for (PriceLabelPrintGood good : goods) {
            TextView row = new TextView(getContext());
            row.setText(good.getCommodityArchivesModel().getName() + " x" + good.getPrintCount());
            row.setOnClickListener(v -> {
                // List.remove(Object) drops the first element equal to good.
                models.remove(good);
                llItems.removeView(row);
            });
            llItems.addView(row);
        }
    }
}
