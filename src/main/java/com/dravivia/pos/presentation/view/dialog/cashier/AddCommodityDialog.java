/*
 * Dialog that adds a product by barcode: the caller passes the barcode and optionally a known
 * product, refresh() writes them into the message and the input fields, and the confirm button
 * sends shop id, barcode, name and price to a new CashierDeskPreseterImpl. The presenter answers
 * through the two view callbacks at the end: success closes the dialog and hands the new product
 * to resultCallback2, while failure only shows the message, so the user can correct the fields and
 * try again.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.param.cashier.AddCommodityByScanBarCodeParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 扫码查不到本店商品时的新增商品框: 显示条码, 填写名称和售价(商品库中有该条码时带出), 确定后扫码加商品,
 * 新商品回调给清单
 */
public class AddCommodityDialog extends BaseDialog<BaseEvent> implements CashierDeskPreseter.AddCommodityByScanBarCodeView {

    private String mBarCode;
    /**
     * Known product for this barcode, used only to prefill name and price; null leaves the fields
     * as they are.
     */
    private CommodityDto mCommodityDto;

    public AddCommodityDialog(Context context, boolean cancel) {
        super(context, cancel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_add_commodity;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.retail_add_commodity_title);
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> {
            AddCommodityByScanBarCodeParam param = new AddCommodityByScanBarCodeParam();
            param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
            param.setBarcode(mBarCode);
            param.setName(((EditText) findViewById(R.id.et_commodity_name)).getText().toString().trim());
            param.setSellPrice(SafeUtil.toDouble(((EditText) findViewById(R.id.et_commodity_price)).getText().toString()));
            // A new presenter is made on each tap, with this dialog as the view that receives the
            // result.
            new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                    .addCommodityByScanBarCode(param);
        });
        // Fills in values from setters that ran before the layout existed.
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
        // Before initDatas the message view is not found, so the setters only store their values
        // and the refresh() at the end of initDatas shows them.
        if (tvMessage == null) {
            return;
        }
        // The barcode is formatted into the message and is null if none was set.
        tvMessage.setText(mContext.getString(R.string.retail_add_commodity_message, mBarCode));
        if (mCommodityDto != null) {
            // While a known product is held, every refresh overwrites both fields, including
            // anything the user has typed.
            CashierCommodityModel known = CommodityDto.convert(mCommodityDto);
            ((EditText) findViewById(R.id.et_commodity_name)).setText(known.getCommodityName());
            ((EditText) findViewById(R.id.et_commodity_price)).setText(String.valueOf(known.getCommoditySalesPrice()));
        }
    }

    @Override
    public void addCommodityByScanBarCodeSuccess(CashierCommodityModel data) {
        // Closes first, then passes the created product to the caller.
        dismiss();
        if (resultCallback2 != null) {
            resultCallback2.onResult(data);
        }
    }

    @Override
    public void addCommodityByScanBarCodeFail(int code, String msg) {
        showMessage(msg);
    }
}
