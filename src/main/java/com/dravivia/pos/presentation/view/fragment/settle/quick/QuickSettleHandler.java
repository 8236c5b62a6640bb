package com.dravivia.pos.presentation.view.fragment.settle.quick;

import android.app.Activity;
import android.content.res.Resources;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.presentation.view.business.common.NumberPlateManager;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

/**
 * 快捷支付
 *
 */
public class QuickSettleHandler {

    private static final String TAG = "QuickSettleHandler";

    public SettleModel mSettleModel;
    public SettlePayType settlePayType;
    public String numberPlate;

    /**
     * Set only for TYPE_PHONE; while it is null, createOrder does nothing.
     */
    private BaseQuick mQuick;

    public void startWork(SettleModel settleModel, SettlePayType payType) {
        Logger.t(TAG).d("startWork...");
        mSettleModel = settleModel;
        settlePayType = payType;
        numberPlate = settleModel.getCardNumber();

        if (payType == SettlePayType.TYPE_PHONE) {
            // Created before initNumberPlate so it is ready when createOrder runs.
            mQuick = new MobileQuick(this);
        }

        initNumberPlate();
    }

    private void initNumberPlate() {
        Logger.t(TAG).d("initNumberPlate... mSettleModel = " + mSettleModel);
        if (mSettleModel == null) return;

        int type = mSettleModel.getOrderType();
        Logger.t(TAG).d("orderType = " + type);
        // An order type of 0 ends the flow here, as does any type other than cashier or times-card
        // consumption.
        if (type == 0) return;

        if (type != OrderType.TYPE_CASHIER
            && type != OrderType.TYPE_cikaxiaofie)
            return;

        //支持自动生成
        if (NumberPlateManager.getInstance().isAutoGen()) {
            // The generated number overwrites the card number before prepareOrder runs, so the
            // request carries the generated plate.
            NumberPlateManager.getInstance().generate(WtContext.getInstance().getShopId(),
                new NumberPlateManager.IGenerateResult() {
                    @Override
                    public void result(String number) {
                        numberPlate = number;
                        prepareOrder();
                    }
                });
        } else {
            prepareOrder();
        }
    }

    private void prepareOrder() {
        Logger.t(TAG).d("prepareOrder...");
        if (settlePayType == SettlePayType.TYPE_PHONE) {
            queryMobileConfiguration();
        } else {
            createOrder();
        }
    }

    /**
     * 手机支付 判断商户是否开通手机支付
     */
    private void queryMobileConfiguration() {
        Logger.t(TAG).d("queryMobileConfiguration...");
        MobilePayConfigurationHelper configurationHelper = MobilePayConfigurationHelper.getInstance();
        boolean openPhonePayment = configurationHelper.isOpenPhonePayment();
        // openPhonePayment was read before init is called, so while it is false this call still
        // shows the hint toast and creates no order.
        if (openPhonePayment == false) {
            if (configurationHelper.isCacheEmpty()) {
                //未获取到结果
                configurationHelper.init();
            }
        }

        if (openPhonePayment == true) {
            //创建订单
            createOrder();
        } else {
            //Toast提示
            ToastCommom.ToastShow(App.getContext(),
                getResources().getString(R.string.cashier_text_quick_settle_hint_02));
        }
    }

    private void createOrder(){
        Logger.t(TAG).d("createOrder...");
        // With no implementation for the pay type, no order is made.
        if (mQuick == null) return;

        mQuick.makeOrder();
    }

    public void showProgress(){

    }

    public void hideProgress(){

    }

    public Activity getActivity(){
        return null;
    }

    /**
     * Resources come from the application context, so no activity is needed to read strings.
     */
    public static Resources getResources(){
        return App.getContext().getResources();
    }
}
