/*
 * Shows one commodity's name, and its bar code and inventory in a formatted message, to three
 * decimals, using the shared confirm layout. Both buttons only dismiss. setGoodsBean must be
 * called before the dialog is shown, because initDatas reads the model without a null check.
 */
package com.dravivia.pos.presentation.view.dialog.commodity.inventory;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 长按商品查看库存: 商品名、条码和当前库存
 */
public class GoodsQueryInventoryDialog extends BaseDialog<BaseEvent> {

    /**
     * Must be set before the dialog is shown. initDatas calls it directly, so a null value throws.
     */
    private CashierCommodityModel mGoods;

    public GoodsQueryInventoryDialog(Context context) {
        super(context, true);
    }

    public void setGoodsBean(CashierCommodityModel goods) {
        mGoods = goods;
    }

    @Override
    protected int getLayoutResId() {
        // Reuses the confirm layout, so its title and message views hold the name and the stock
        // text.
        return R.layout.dialog_retail_confirm;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(StringUtil.toSafeString(mGoods.getCommodityName()));
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(mContext.getString(R.string.retail_inventory_message,
                StringUtil.toSafeString(mGoods.getBarCode()), StringUtil.keepThreeDecimal(mGoods.getInventoryNumber())));
        // Neither button reports a result; the dialog is for display only.
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> dismiss());
    }
}
