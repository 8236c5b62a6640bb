/*
 * Shows the goods whose names contain characters the scale cannot display, as one text row each,
 * and lets the user continue. llItems is assigned only in initDatas, so setData must come after
 * the dialog has built its views. Confirm signals the caller through the second result callback
 * and then dismisses.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.PLUDaHuaUtil;

import java.util.List;

/**
 * 大华秤商品名称检查结果: 列出含有秤无法显示的字的商品 (PLU、名称、无法显示的字)，确定后继续上传
 */
public class DaHuaEsGoodNameCheckResultDialog extends BaseDialog {

    private LinearLayout llItems;

    public DaHuaEsGoodNameCheckResultDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_selection;
    }

    @Override
    protected void initDatas() {
        llItems = findViewById(R.id.ll_items);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_electronic_balance_name_check_title);
        // Confirm passes null because the callback only signals that the user chose to go on; it
        // carries no data.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (resultCallback2 != null) {
                resultCallback2.onResult(null);
            }
            dismiss();
        });
    }

    public void setData(List<PLUDaHuaUtil.ChinessConvertCodeResult> results) {
        // Rows from an earlier call are cleared first, so a second call replaces the list instead
        // of appending to it.
        llItems.removeAllViews();
        for (PLUDaHuaUtil.ChinessConvertCodeResult result : results) {
            TextView row = new TextView(getContext());
            // The three fields are separated by two spaces on a single row.
            row.setText(result.getCommodityPlu() + "  " + result.getCommodityName() + "  " + result.getExceptionWords());
            llItems.addView(row);
        }
    }
}
