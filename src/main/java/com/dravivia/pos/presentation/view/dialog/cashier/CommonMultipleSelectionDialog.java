/*
 * Base for multi-select dialogs: initDatas sets the title from getTitle and then calls
 * initSubViews, where a subclass passes its items to setDatasSource. Each row toggles its item's
 * own select flag directly, so the subclass reads the choices back from the same objects in
 * onComfrimButtonClickListener, which runs before the dialog closes.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.BaseSelectObject;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.List;

/**
 * 多选弹窗: 点击一项切换其选中状态，确定时回调并关闭
 */
public abstract class CommonMultipleSelectionDialog extends BaseDialog {

    private LinearLayout llItems;

    public CommonMultipleSelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_common_selection;
    }

    @Override
    protected void initDatas() {
        llItems = findViewById(R.id.ll_items);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            onComfrimButtonClickListener();
            dismiss();
        });
        initSubViews();
    }

    protected void setDatasSource(List<? extends BaseSelectObject> datas) {
        // Rebuilds every row; it needs initDatas to have run first, since llItems is null before
        // that.
        llItems.removeAllViews();
        for (BaseSelectObject item : datas) {
            CheckedTextView row = new CheckedTextView(getContext());
            row.setText(item.getShowName());
            row.setChecked(item.isSelect());
            row.setOnClickListener(v -> {
                // Flips the model first and then mirrors it on the row, so the model and the check
                // mark stay in step.
                item.setSelect(!item.isSelect());
                row.setChecked(item.isSelect());
            });
            llItems.addView(row);
        }
    }

    protected abstract void initSubViews();

    protected abstract String getTitle();

    protected abstract void onComfrimButtonClickListener();
}
