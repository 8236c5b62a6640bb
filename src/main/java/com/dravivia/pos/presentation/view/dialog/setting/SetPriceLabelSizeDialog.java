/*
 * Edits the width and height of a price label template in place. The model must be set before
 * initDatas runs, because initDatas fills both fields from it. On confirm, both fields are parsed
 * and any value that is not positive is refused with a message while the dialog stays open.
 * Otherwise the numbers are written back into the same model object, and that object is passed to
 * the callback after dismissing.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.widget.EditText;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 价签尺寸 (宽、高，毫米)。确定时写入模板并回调该模板
 */
public class SetPriceLabelSizeDialog extends BaseDialog {

    private CustPriceLabelModel priceLabelModel;

    public SetPriceLabelSizeDialog(Context context) {
        super(context);
    }

    public void setPriceLabelModel(CustPriceLabelModel priceLabelModel) {
        this.priceLabelModel = priceLabelModel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_set_price_label_size;
    }

    @Override
    protected void initDatas() {
        EditText etWidth = findViewById(R.id.et_label_width);
        EditText etHeight = findViewById(R.id.et_label_height);
        etWidth.setText(String.valueOf(priceLabelModel.getLabelWidth()));
        etHeight.setText(String.valueOf(priceLabelModel.getLabelHeight()));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            int width = SafeUtil.toInt(etWidth.getText().toString().trim());
            int height = SafeUtil.toInt(etHeight.getText().toString().trim());
            // Any width or height that parses to zero or less, for example 0 or -40, stops the
            // confirm, and nothing is written to the model.
            if (width <= 0 || height <= 0) {
                showMessage(mRes.getString(R.string.cashier_setting_text_need_set_label_size));
                return;
            }
            // The model is changed in place, so the caller's own reference already holds the new
            // size before the callback runs.
            priceLabelModel.setLabelWidth(width);
            priceLabelModel.setLabelHeight(height);
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(priceLabelModel);
            }
        });
    }
}
