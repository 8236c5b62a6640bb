/*
 * Takes a pending renewal order from QR code to confirmed payment. The caller must set the shop
 * and the charge record before initDatas runs, because initDatas reads both. initDatas asks the
 * server for a payment URL, draws it as a QR bitmap and schedules the first status check. Each
 * answer from queryPayStatus either finishes the dialog or posts the same Runnable again, so each
 * answer schedules at most one next check. onStop removes any check still waiting in the main
 * handler.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivia.adscreen.utils.QRImageUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordVO;
import com.dravivia.pos.domain.model.model.account.QueryRenewFeeScanQRCodeResult;
import com.dravivia.pos.domain.model.model.account.ShopInfoBean;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeScanQRCodeParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 继续支付一笔待支付的续费订单: 显示付款二维码, 每 5 秒查询一次支付状态,
 * 状态为 3 (已支付) 时回调 true 并关闭
 */
public class ShopRenewFeeRecordPayDialog extends BaseDialog<BaseEvent> {

    private ShopInfoBean shopInfoBean;
    private PlatformChargeRecordVO record;
    /**
     * Kept as one instance so that removeCallbacks in onStop matches every pending post of it; a
     * new lambda on each post would not match.
     */
    private final Runnable queryTask = this::queryPayStatus;

    public ShopRenewFeeRecordPayDialog(Activity activity) {
        super(activity);
    }

    public void setShopInfoBean(ShopInfoBean shopInfoBean) {
        this.shopInfoBean = shopInfoBean;
    }

    public void setPlatformChargeRecord(PlatformChargeRecordVO record) {
        this.record = record;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_shop_renew_fee_record_pay;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tvShopName)).setText(shopInfoBean.getName());
        ((TextView) findViewById(R.id.tvPaidAmount)).setText(StringUtil.keepTwoDecimal(SafeUtil.toDouble(record.getPayAmount())));
        // The QR lookup sends both the record id and its order number.
        QueryRenewFeeScanQRCodeParam param = new QueryRenewFeeScanQRCodeParam();
        param.setOrderId(record.getId());
        param.setOrderNo(record.getOrderNo());
        RequestManager.newInstance().addCallback(new IRequestCallback<QueryRenewFeeScanQRCodeResult>() {
            @Override
            public void onSuccess(QueryRenewFeeScanQRCodeResult result) {
                // With no result or an empty URL, nothing is drawn and polling never starts, so
                // the dialog stays open without checking payment.
                if (result != null && StringUtil.isNotEmpty(result.getUrl())) {
                    ((ImageView) findViewById(R.id.ivPaymentQrCode)).setImageBitmap(QRImageUtil.createQRImage(result.getUrl(), 360, 360));
                    // The first status check runs 5 seconds after the code is drawn.
                    MainHandler.postDelay(queryTask, 5000L);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastCommom.show(mContext, msg);
            }
        }).getRenewFeeScanQRCode(param);
    }

    private void queryPayStatus() {
        RequestManager.newInstance().addCallback(new IRequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // A reply that arrives after dismissal is dropped, so a late answer neither fires
                // the callback nor restarts polling.
                if (!isShowing()) {
                    return;
                }
                // Any other status, including null, counts as not yet paid and schedules another
                // check 5 seconds later.
                if (status != null && status == 3) {
                    if (commonCallback != null) {
                        commonCallback.callback(true);
                    }
                    dismiss();
                } else {
                    MainHandler.postDelay(queryTask, 5000L);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error keeps polling while the dialog is visible rather than giving up.
                if (isShowing()) {
                    MainHandler.postDelay(queryTask, 5000L);
                }
            }
        }).queryRenewFeeOrderPayStatus(record.getOrderNo());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a check still waiting in the handler is removed; a request already in flight is
        // stopped by the isShowing checks.
        MainHandler.get().removeCallbacks(queryTask);
    }
}
