package com.dravivia.pos.presentation.view.dialog.cashier;

/**
 * 修改商品价格弹窗. Only its result callback type is used so far (MemberLoginDialog holds one).
 */
public class CashierModifyCommodityPriceDialog {

    public interface OnResultCallback {
        void onResult(double price);
    }
}
