/*
 * Drives the row for choosing which commodities to print. init() binds the views, opens a
 * selection dialog on tap, and shows both the selected count and the shop's total commodity count.
 * The dialog is created only on first use and holds the selection. getSelectedCommodity reads from
 * it, and its result callback refreshes the count.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.business.common.QueryShopCommodityCountHandler;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.PriceLabelSelCommodityDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签打印的商品: 店铺商品数量，选择要打印的商品 (PriceLabelSelCommodityDialog)
 */
public class SelectPrintCommodityHandler {

    private final Context mContext;
    private final View mRootView;
    private PriceLabelSelCommodityDialog mDialog;
    private TextView tvSelectedCount;

    public SelectPrintCommodityHandler(Context context, View rootView) {
        mContext = context;
        mRootView = rootView;
    }

    /**
     * This must run before refreshSelectedCount or any dialog result, because tvSelectedCount is
     * only looked up here.
     */
    public void init() {
        tvSelectedCount = mRootView.findViewById(R.id.tv_selected_commodity_count);
        mRootView.findViewById(R.id.rl_select_print_commodity).setOnClickListener(v -> {
            // One dialog is kept across taps, so earlier selections survive when it is reopened.
            if (mDialog == null) {
                mDialog = new PriceLabelSelCommodityDialog(mContext);
                mDialog.setResultCallback2(result -> refreshSelectedCount());
            }
            mDialog.show();
        });
        refreshSelectedCount();
        queryShopCommodityCount();
    }

    public void queryShopCommodityCount() {
        // The total count loads through a callback. On error the count text is left as it was.
        new QueryShopCommodityCountHandler() {
            @Override
            public void onSuccess(int count) {
                ((TextView) mRootView.findViewById(R.id.tv_shop_commodity_count))
                        .setText(mContext.getString(R.string.setting_label_common_text_25, String.valueOf(count)));
            }

            @Override
            public void onError(int code, String message) {
            }
        }.query();
    }

    public List<CashierCommodityModel> getSelectedCommodity() {
        // Until the row is first tapped there is no dialog, so the selection is an empty list
        // rather than null.
        return mDialog == null ? new ArrayList<>() : mDialog.getSelectedCommodity();
    }

    private void refreshSelectedCount() {
        tvSelectedCount.setText(mContext.getString(R.string.cashier_text_setting_select_print_commodity_count_text_01,
                String.valueOf(getSelectedCommodity().size())));
    }
}
