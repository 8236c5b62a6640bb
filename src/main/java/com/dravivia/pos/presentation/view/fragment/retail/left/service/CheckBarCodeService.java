/*
 * Looks up an unknown barcode in the commodity library through CashierDeskPreseterImpl and reports
 * to AddNewCommodityListener with the dialog flag true on each result. A found item is passed as a
 * dto with a null barcode. A missing item, an empty response or a failed request passes the
 * barcode with a null dto. Call setBarCode and setAddNewCommodityListener before check, because
 * check does nothing without a listener.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.service;

import android.content.Context;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.param.cashier.CheckBarCodeParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

/**
 * 扫码查不到商品时校验条码: 商品库中有该条码则带出商品资料, 否则只带条码, 交给新增商品流程
 */
public class CheckBarCodeService implements CashierDeskPreseter.CheckBarCodeView {

    private String mBarCode;
    private AddNewCommodityListener mAddNewCommodityListener;

    public CheckBarCodeService(Context context) {
    }

    public void setBarCode(String barCode) {
        mBarCode = barCode;
    }

    public void setAddNewCommodityListener(AddNewCommodityListener listener) {
        mAddNewCommodityListener = listener;
    }

    public void check() {
        if (mAddNewCommodityListener == null) {
            return;
        }
        CheckBarCodeParam param = new CheckBarCodeParam();
        // The shop id is sent as a string.
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setBarcode(mBarCode);
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .checkBarCode(param);
    }

    @Override
    public void checkBarCodeSuccess(BaseModel<CommodityDto> data) {
        // A null response and a response without data are both treated as not found.
        CommodityDto dto = data == null ? null : data.getData();
        if (dto == null) {
            mAddNewCommodityListener.onAddNewCommodity(true, mBarCode, null);
        } else {
            mAddNewCommodityListener.onAddNewCommodity(true, null, dto);
        }
    }

    @Override
    public void checkBarCodeFail(int code, String msg) {
        // A failed request falls back to the not-found path, so goods can still be added by
        // barcode.
        mAddNewCommodityListener.onAddNewCommodity(true, mBarCode, null);
    }

    public interface AddNewCommodityListener {
        void onAddNewCommodity(boolean isShowAddCommodityDialog, String barcode, CommodityDto dto);
    }
}
