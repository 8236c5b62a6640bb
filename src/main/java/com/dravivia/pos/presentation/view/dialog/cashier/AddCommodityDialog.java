package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 扫码查不到本店商品时的提示框: 显示条码, 商品库中有该条码时显示其名称
 */
public class AddCommodityDialog extends BaseDialog<BaseEvent> {

    private String mBarCode;
    private CommodityDto mCommodityDto;

    public AddCommodityDialog(Context context, boolean cancel) {
        super(context, cancel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_confirm;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.retail_add_commodity_title);
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> dismiss());
        refresh();
    }

    public void setCommodityBarCode(String barCode) {
        mBarCode = barCode;
        refresh();
    }

    public void setCommodityDto(CommodityDto dto) {
        mCommodityDto = dto;
        refresh();
    }

    private void refresh() {
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        if (tvMessage == null) {
            return;
        }
        String name = mCommodityDto == null ? "" : " " + CommodityDto.convert(mCommodityDto).getCommodityName();
        tvMessage.setText(mContext.getString(R.string.retail_add_commodity_message, mBarCode) + name);
    }
}
