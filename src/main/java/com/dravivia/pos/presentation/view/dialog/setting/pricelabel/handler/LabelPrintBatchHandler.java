/*
 * Prints a list of goods one at a time through a shared PrintProcessor and brackets the run with
 * two hook methods that a subclass may override. setPrintData must be called before start, which
 * iterates mPrintData.
 */
package com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.List;

/**
 * 批量打印价签: 逐个商品交给 PrintProcessor，开始和结束时在主线程回调进度
 */
public class LabelPrintBatchHandler {

    public enum PrintType {
        /** 打印选择的商品 */
        TYPE_SEL_COMMODITY
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PrintProcessor mPrintProcessor;
    private List<CashierCommodityModel> mPrintData;

    public LabelPrintBatchHandler(Context context, PrintProcessor printProcessor) {
        mPrintProcessor = printProcessor;
    }

    public void setPrintType(PrintType printType) {
    }

    public void setPrintData(List<CashierCommodityModel> printData) {
        mPrintData = printData;
    }

    /**
     * 在调用线程上逐个打印
     */
    public void start() {
        // The hooks are posted to the main looper so they can touch views whichever thread runs
        // start; posts run in order, so show always comes before hide.
        mHandler.post(this::onShowProgress);
        // If a print throws, the loop stops before the hide hook is posted.
        for (CashierCommodityModel commodity : mPrintData) {
            mPrintProcessor.print(commodity);
        }
        mHandler.post(this::onHideProgress);
    }

    protected void onShowProgress() {
    }

    protected void onHideProgress() {
    }
}
