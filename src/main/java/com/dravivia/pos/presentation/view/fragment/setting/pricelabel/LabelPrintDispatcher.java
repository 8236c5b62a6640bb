/*
 * Takes the commodities chosen in SelectPrintCommodityHandler and gives them to a
 * LabelPrintBatchHandler. That handler runs on a new thread, and its show and hide progress
 * callbacks are forwarded to overridable hooks. Both setters must be called before dispatch(),
 * because dispatch() uses the selector and the processor directly.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler.LabelPrintBatchHandler;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler.PrintProcessor;

import java.util.List;

/**
 * 把选择的商品交给价签打印 (子线程)，打印期间显示进度
 */
public class LabelPrintDispatcher {

    private final Context mContext;
    private SelectPrintCommodityHandler mCommoditySelector;
    private PrintProcessor mPrintProcessor;

    public LabelPrintDispatcher(Context context) {
        mContext = context;
    }

    public void setCommoditySelector(SelectPrintCommodityHandler commoditySelector) {
        mCommoditySelector = commoditySelector;
    }

    public void setPrintProcessor(PrintProcessor printProcessor) {
        mPrintProcessor = printProcessor;
    }

    public void dispatch() {
        List<CashierCommodityModel> commodities = mCommoditySelector.getSelectedCommodity();
        // With nothing selected, only a hint toast is shown and no print job starts.
        if (commodities.isEmpty()) {
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_price_label_print_hint_01));
            return;
        }
        // An anonymous subclass routes the batch handler's progress callbacks to this dispatcher's
        // hooks, with a fixed progress message.
        LabelPrintBatchHandler handler = new LabelPrintBatchHandler(mContext, mPrintProcessor) {
            @Override
            protected void onShowProgress() {
                LabelPrintDispatcher.this.onShowProgress(mContext.getString(R.string.cashier_text_price_label_print_hint_02));
            }

            @Override
            protected void onHideProgress() {
                LabelPrintDispatcher.this.onHideProgress();
            }
        };
        handler.setPrintType(LabelPrintBatchHandler.PrintType.TYPE_SEL_COMMODITY);
        handler.setPrintData(commodities);
        // Each dispatch starts its own thread running the handler's start(), so dispatch() returns
        // at once.
        new Thread(handler::start).start();
    }

    protected void onShowProgress(String msg) {
    }

    protected void onHideProgress() {
    }
}
