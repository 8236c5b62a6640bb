/*
 * Lets the user pick which commodity categories a kitchen-print configuration covers. Each tap
 * writes straight to KitchenCommodityCategoryDao, and the checked state of every row is read back
 * from that table. Confirm then reports the stored count for the configuration and shop.
 * setConfigurationId must be called before the dialog is shown, because both the rows and the
 * count are keyed by it.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityCategoryDao;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.business.common.CategoryQueryHandler;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.List;

/**
 * 厨打方案选择打印的商品分类: 点击分类切换选中并保存；确定时回调已选分类数量
 */
public class PrintSelCommodityCategoryDialog extends BaseDialog {

    /**
     * Defaults to 0 until setConfigurationId is called. Every DAO read and write in this dialog
     * uses it.
     */
    private long mConfigurationId;
    private LinearLayout llItems;

    public PrintSelCommodityCategoryDialog(Context context) {
        super(context);
    }

    public void setConfigurationId(long configurationId) {
        mConfigurationId = configurationId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_selection;
    }

    @Override
    protected void initDatas() {
        llItems = findViewById(R.id.ll_items);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_printer_select_commodity_category);
        // The count comes from the database, not from the rows on screen, so it includes every
        // category saved for this configuration and shop.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (resultCallback2 != null) {
                resultCallback2.onResult(KitchenCommodityCategoryDao.findAllSize(mConfigurationId, WtContext.getInstance().getShopId()));
            }
            dismiss();
        });
        // The rows are built only when the handler delivers the category list to onSuccess.
        new CategoryQueryHandler() {
            @Override
            protected void onSuccess(List<CommodityCategoryModel> list) {
                showCategories(list);
            }
        }.query();
    }

    private void showCategories(List<CommodityCategoryModel> list) {
        final long shopId = WtContext.getInstance().getShopId();
        // Clears old rows first, so a second delivery replaces the list instead of adding to it.
        llItems.removeAllViews();
        for (CommodityCategoryModel model : list) {
            CheckedTextView row = new CheckedTextView(getContext());
            row.setText(model.getCategoryName());
            // A row starts checked only when a stored entry exists for this configuration, shop
            // and category.
            row.setChecked(KitchenCommodityCategoryDao.query(mConfigurationId, shopId, model.getId()) != null);
            // A tap saves or deletes at once, so the change stays in the database even if the
            // dialog is closed without confirming.
            row.setOnClickListener(v -> {
                if (row.isChecked()) {
                    KitchenCommodityCategoryDao.delete(mConfigurationId, shopId, model.getId());
                } else {
                    KitchenCommodityCategoryDao.save(mConfigurationId, shopId, model.getId(), model.getCategoryName());
                }
                // The check mark flips only after the DAO call, to match the new stored state.
                row.setChecked(!row.isChecked());
            });
            llItems.addView(row);
        }
    }
}
