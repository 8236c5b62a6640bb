/*
 * A commodity search dialog that gathers a list of goods for price-label printing instead of
 * returning a single pick. Each result from the parent search arrives through resultCallback2 and
 * is added to models unless a good with the same id is already there. A badge shows how many goods
 * are collected. Tapping the selected list opens PriceLabelPrintDialog with the list, and a
 * returned result code of 1 replaces the list with the edited one.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.model.setting.PriceLabelPrintGood;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.commodity.archives.CommodityArchivesSearchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  价签打印商品选择弹出框
 */
public class PriceLabelSearchCommodityDialog extends CommodityArchivesSearchDialog {
    private TextView tvSelectedDotView;
    /**
     * The goods collected so far, kept in the order they were first picked, with no two entries
     * sharing a commodity id.
     */
    private List<PriceLabelPrintGood> models = new ArrayList<>();

    public PriceLabelSearchCommodityDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_price_label_commodity_search;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Set after super.initDatas() so that the parent's setup cannot overwrite the value.
        isNeedDismiss = false;
        // initViews runs after the parent's setup because it looks up views in this dialog's
        // layout.
        initViews();
        setOnResultCallback2(new BaseDialog.OnResultCallback2() {
            @Override
            public void onResult(Object result) {
                Logger.d("价签打印商品选择 result = " + result);
                // Results that are null or not a CommodityArchivesModel are ignored, and the badge
                // is left unchanged.
                if (result != null && (result instanceof CommodityArchivesModel)) {
                    CommodityArchivesModel commodityArchivesModel = (CommodityArchivesModel) result;
                    //已经在列表里
                    PriceLabelPrintGood goodModel = isContain(commodityArchivesModel);
                    if (goodModel == null) {
                        goodModel = new PriceLabelPrintGood(commodityArchivesModel);
                        models.add(goodModel);
                    }else{
                        goodModel.setPrintCount(goodModel.getPrintCount());
                    }
                    updateCommodityModels();
                }
            }
        });
    }

    private void initViews() {
        tvSelectedDotView = (TextView) findViewById(R.id.tv_selected_dot_view);
        findViewById(R.id.rl_selected_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PriceLabelPrintDialog priceLabelPrintDialog = new PriceLabelPrintDialog(mContext);
                priceLabelPrintDialog.show();
                priceLabelPrintDialog.setModels(models);
                priceLabelPrintDialog.setResultCallback3(new BaseDialog.OnResultCallback3() {
                    @Override
                    public void onResult(int resultCode, Object data) {
                        // The list is replaced only when resultCode is 1 and data is non-null. Any
                        // other result leaves models as it was.
                        if (data == null) {
                            return;
                        }
                        if (resultCode == 1) {
                            models.clear();
                            models.addAll((List<PriceLabelPrintGood>) data);
                            updateCommodityModels();
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the badge when the list is empty and otherwise shows the count. For example, three
     * collected goods show a visible badge reading "3".
     */
    private void updateCommodityModels() {
        tvSelectedDotView.setVisibility(models.size() == 0 ? View.GONE : View.VISIBLE);
        tvSelectedDotView.setText(String.valueOf(models.size()));
    }

    /**
     * Returns the collected good whose commodity id equals the given one, or null when none
     * matches or the argument is null.
     */
    private PriceLabelPrintGood isContain(CommodityArchivesModel commodityArchivesModel) {
        if (commodityArchivesModel == null) {
            return null;
        }
        for (PriceLabelPrintGood model : models) {
            if (model.getCommodityArchivesModel().getId().equals(commodityArchivesModel.getId())) {
                return model;
            }
        }
        return null;
    }


}
