/*
 * Carries out a quick payment by phone. makeOrder runs the base pre-order step, and
 * makeOrderRequest then builds the order parameter and sends it through a CashierDeskPreseter,
 * which answers through the OfflinePhonePayMakeOrderView callbacks here. On success the returned
 * order is stored and payOrder builds a PhonePayHelper around it to charge the mobile pay code
 * taken from the settle model. The helper's callbacks drive progress, voice prompts and the
 * failure tip. paySuccess leads to showSettleSuccessView, which updates member points, announces
 * the amount, prints the ticket, shows the success dialog and runs the shared post-payment
 * cleanup.
 */
package com.dravivia.pos.presentation.view.fragment.settle.quick;

import android.app.Activity;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.NumberPlateManager;
import com.dravivia.pos.presentation.view.dialog.cashier.PhonePaySuccessDialog;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantMainFragment;
import com.dravivia.pos.presentation.view.fragment.settle.common.SettlementHandler;
import com.dravivia.pos.presentation.view.fragment.settle.mobile.PhonePayHelper;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 手机支付
 *
 */
public class MobileQuick extends BaseQuick implements CashierDeskPreseter.OfflinePhonePayMakeOrderView {

    private static final String TAG = "MobileQuick";

    /**
     * 手机支付 业务计算公共 辅助类
     */
    private PhonePayHelper mPhonePayHelper;

    /**
     * The order returned by the create-order call; payOrder and paySuccess read it, so payOrder
     * must run only after offlinePhonePayMakeOrderSuccess has set it.
     */
    private CashierSettleOrderModel mSettleOrderModel;

    private CashierDeskPreseter preseter;


    /**
     * The presenter is built in the constructor, with this object as its view, so it exists before
     * makeOrder can send a request.
     */
    public MobileQuick(QuickSettleHandler handler) {
        super(handler);
        initPresenter();
    }

    private void initPresenter(){
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        preseter = new CashierDeskPreseterImpl(cashierDeskRepository,this);
    }


    @Override
    public void makeOrder() {
        super.makeOrder();
        excuteMakeOrderBefore();
    }

    @Override
    public void makeOrderRequest() {
        super.makeOrderRequest();
        try {
            // Progress is hidden on every exit path: in the catch below, or in either presenter
            // callback.
            mQuickHandler.showProgress();

            CashierSettleMakeOrderParam orderParam = createMakeOrderParam();
            // The plate is attached only when auto-generation is on and the handler holds a
            // non-empty plate, such as one set by QuickSettleHandler's generate callback.
            if (NumberPlateManager.getInstance().isAutoGen()
                && !TextUtils.isEmpty(mQuickHandler.numberPlate)) {
                orderParam.setNumber(mQuickHandler.numberPlate);
            }

            Logger.d("手机支付 参数 ### " + orderParam.toString());
            preseter.offlinePhonePayMakeOrder(orderParam);
        } catch (Exception e) {
            e.printStackTrace();
            mQuickHandler.hideProgress();

            if (mCreateOrderCallback != null) {
                mCreateOrderCallback.onError();
            }
        }
    }

    @Override
    public void offlinePhonePayMakeOrderSuccess(CashierSettleOrderModel orderModel) {
        Logger.t(TAG).d("手机支付创建订单... 成功...");
        mQuickHandler.hideProgress();
        // Stored before payOrder, because createPayHandler and paySuccess both read this field.
        mSettleOrderModel = orderModel;

        if (mCreateOrderCallback != null) {
            mCreateOrderCallback.onCreateOrderSuccess(orderModel);
        }

        // Payment starts right after the order is created, with no further step in between.
        payOrder();
    }

    @Override
    public void offlinePhonePayMakeOrderFail(int errCode, String errMsg) {
        Logger.t(TAG).d("手机支付创建订单... 失败... errCode = " + errCode + " errMsg = " + errMsg);
        mQuickHandler.hideProgress();
        // The server's error message is shown to the cashier as a toast.
        ToastCommom.ToastShow(App.getContext(), errMsg);

        if (mCreateOrderCallback != null) {
            mCreateOrderCallback.onError();
        }
    }

    @Override
    public void payOrder() {
        super.payOrder();

        //创建处理器
        createPayHandler(mSettleOrderModel);
        //刷卡被扫
        String mobilePayCode = mQuickHandler.mSettleModel.getMobilePayCode();
        // The pay code is read from the settle model now, after the order exists.
        mPhonePayHelper.callPay(mobilePayCode);
    }

    /**
     * 创建支付处理器
     */
    private void createPayHandler(final CashierSettleOrderModel mSettleOrderModel) {
        // A new helper is built on each payOrder call, bound to the order just created. paySuccess
        // reads the field rather than the parameter, and both hold the same order because
        // createPayHandler is given that field.
        mPhonePayHelper = new PhonePayHelper(App.getContext(), mSettleOrderModel, 1) {

            @Override
            protected void showProgressView() {
                mQuickHandler.showProgress();
            }

            @Override
            protected void hideProgressView() {
                mQuickHandler.hideProgress();
            }

            @Override
            protected void paySuccess() {
                showSettleSuccessView(MobileQuick.this.mSettleOrderModel);
            }

            @Override
            protected void payComplete() {
            }

            @Override
            protected void waitPayment() {
                VoiceSpeakHelper.getInstance().phonePayWaitPayment();
            }

            @Override
            protected void paymentFail() {
                VoiceSpeakHelper.getInstance().phonePayFail();
                // The failure tip is shown on the handler's activity.
                SettlementHandler.showPaymentFailTips(mQuickHandler.getActivity(), false);
            }
        };
    }

    /**
     * 支付结算成功
     *
     */
    protected void showSettleSuccessView(CashierSettleOrderModel mSettleOrderModel) {
        // Earned points are recorded first. Surplus is earned plus current points, cast to long,
        // minus the deduction value, so 10 earned, 200 held and 50 deducted gives 160. This must
        // happen before afterSettleSuccessHandle signs the member out.
        if (MemberCache.getInstance().isLogin()) {
            MemberCache.getInstance().setPointGet(mSettleOrderModel.getPoint() + "");
            long result = (long) ((long) (mSettleOrderModel.getPoint() + MemberCache.getInstance().getPoint())
                    - MemberCache.getInstance().getDeductionPointValue());
            MemberCache.getInstance().setSurpplusPoint(result + "");
        }

        //语音提示
        CashierSettleDataModel mCashierSettleDataModel = mQuickHandler.mSettleModel.getCashierSettleDataModel();
        // The discount is the pre-discount total minus the settle order amount; 100 − 85 gives 15,
        // which selects the discount prompt with both amounts kept to two decimals, while 0 or
        // less uses the plain prompt.
        double mPreerentialPrice
            = mCashierSettleDataModel.getBeforeDiscountToatalAmount() - mCashierSettleDataModel.getSettleOrderAmount();

        if (mPreerentialPrice > 0) {
            //有优惠金额，播报语音提示
            VoiceSpeakHelper.getInstance().HasDiscountSettleSuccess(
                MemberCache.getInstance().isLogin(),
                String.valueOf(StringUtil.keepTwoDecimal(mSettleOrderModel.getShouldReceivedAmount())),
                String.valueOf(StringUtil.keepTwoDecimal(mPreerentialPrice)));
        } else {
            //无优惠的提示
            VoiceSpeakHelper.getInstance().phonePaySettleSuccess(
                StringUtil.keepTwoDecimal(new BigDecimal(mSettleOrderModel.getShouldReceivedAmount()))
            );
        }


        //打印小票
        printTicket(false, mSettleOrderModel);

        //显示支付成功页面
        final Activity context = mQuickHandler.getActivity();
        // The dialog appears only when an activity is available; printing and the post-payment
        // handling still run without it.
        if (context != null) {
            PhonePaySuccessDialog successDialog = new PhonePaySuccessDialog(context, mSettleOrderModel);
            successDialog.show();
            // When the dialog returns a result, restaurant mode reopens the table page 500 ms
            // later on the main handler, and an OrderBillEvent(2) is posted in every mode.
            successDialog.setResultCallback2(o -> {
                if (mQuickHandler.mSettleModel.getIndustryMode() == IndustryMode.MODE_RESTAURANT) {
                    MainHandler.get().postDelayed(() -> RestaurantMainFragment.startTable(), 500);
                }

                EventBus.getDefault().post(new OrderBillEvent(2));
            });
        }

        //支付成功 事件广播
        afterSettleSuccessHandle();
    }

}
