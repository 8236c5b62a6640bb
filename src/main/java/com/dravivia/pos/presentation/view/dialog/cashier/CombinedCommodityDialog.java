/*
 * Confirmation step for combo products: show() builds the dialog for one product id, initDatas
 * wires the buttons and asks a new presenter for the combo's contents, and the answer fills the
 * message with either the item count or the error text. Confirm closes the dialog and hands the
 * product id back through resultCallback2; cancel only closes it.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CombinedCommodityDetailModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCombinedDetailsParam;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.List;

/**
 * 组合商品(类型 3)加入清单前的确认框: 显示组合内的商品数, 确定后回调
 */
public class CombinedCommodityDialog extends BaseDialog<BaseEvent> implements CashierDeskPreseter.QueryCombinedDetailsView {

    private final long mCommodityId;
    private TextView tvMessage;

    /**
     * Private, so instances come only from show(), which attaches the callback before showing.
     */
    private CombinedCommodityDialog(Context context, long commodityId) {
        super(context);
        mCommodityId = commodityId;
    }

    public static boolean isCombined(int commodityType) {
        // Only type 3 counts as combined; every other value gives false.
        return commodityType == 3;
    }

    public static void show(Context context, long commodityId, OnResultCallback2 callback) {
        CombinedCommodityDialog dialog = new CombinedCommodityDialog(context, commodityId);
        dialog.setResultCallback2(callback);
        dialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_confirm;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.retail_combined_commodity_title);
        // Kept so the presenter callbacks can fill it when the answer arrives.
        tvMessage = findViewById(R.id.tv_dialog_message);
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> {
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(mCommodityId);
            }
        });
        // The query runs each time initDatas runs, with the id sent as a string.
        QueryCombinedDetailsParam param = new QueryCombinedDetailsParam();
        param.setCommodityId(String.valueOf(mCommodityId));
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .queryCombinedDetails(param);
    }

    @Override
    public void queryCombinedDetailsSuccess(List<CombinedCommodityDetailModel> data) {
        // A null result counts as zero items.
        tvMessage.setText(mContext.getString(R.string.retail_combined_commodity_count, data == null ? 0 : data.size()));
    }

    @Override
    public void queryCombinedDetailsFail(int code, String msg) {
        // The error text replaces the message, and the confirm button still works.
        tvMessage.setText(msg);
    }
}
