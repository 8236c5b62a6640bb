/*
 * Drives the phone-payment settle screen: it shows the amount due, creates the order on the server
 * when the on-screen keyboard's OK key is pressed, then opens a scan-code screen and, depending on
 * the configured channel, pushes a payment QR code to the customer display. A successful order is
 * kept in mCashierSettleOrderModel, and later PhonePayEvent messages (a success event or a push
 * carrying an order number) finish the sale through handPaySuccessProcess and
 * showSettleSuccessView. In return-goods mode the amounts are locked and a refund order is sent
 * instead, whose success goes straight to the success view. The QR channel value decides which
 * scan screen opens, whether a QR query is made and which payment info getMobilePayInfo reports.
 */
package com.dravivia.pos.presentation.view.fragment.settle.mobile;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.GelfNetLogger;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.MobilePayModel;
import com.dravivia.pos.domain.model.model.cashier.QueryPhonePayWtPayCodeResult;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryPhonePayWtPayCodeParm;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.PhonePayEvent;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.PhonePaySuccessDialog;
import com.dravivia.pos.presentation.view.fragment.settle.BaseSettleFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 手机支付
 *
 */
public class SettlePhonePayFragment extends BaseSettleFragment<PhonePayEvent>
        implements CashierDeskPreseter.OfflinePhonePayMakeOrderView, CashierDeskPreseter.QueryPhonePayWtPayCodeView,
        CashierDeskPreseter.OfflineCashPayRetrunGoodsMakeOrderView {

    private static final String TAG = "SettlePhonePayFragment";

    /**
     * Sends the sale and refund order requests; it and the QR-code presenter are separate
     * instances built on the same repository with this fragment as their view.
     */
    private CashierDeskPreseter makeOrderPresenter;
    private CashierDeskPreseter queryPhonePayWtPayCodeUrlPresenter;

    //找零金额
    private TextView tv_zhaoling_amount;
    /**
     * Anonymous subclass made in initKeyBoardAndEditTextHelper; its OK key is the only way this
     * fragment starts an order.
     */
    private BaseKeyboardHelper mBaseKeyboardHelper;
    private CashierKeyBoardEditTextInputHelper mCashierKeyBoardEditTextInputHelper;

    // -1 -- 仅主扫支付
    // 0 -- 主扫支付 + 用户扫官方通道收款码
    // 1 -- 用户扫商家收款二维码
    private int mQrCodePayChannel = -1;

    /**
     * Order returned by a successful make-order call; the QR query and the order-number push in
     * event 4 both read it, so neither has an order to work with before it is set.
     */
    private CashierSettleOrderModel mCashierSettleOrderModel;

    //官方通道收款二维码--用户扫码支付时，使用
    private String weitooQrCodeImageUrl = "";
    //商家微信收款二维码--用户扫商家收款码时，使用
    private String mWechantQrCodeImageUrl = "";
    //商家支付宝收款二维码--用户扫商家收款码时，使用
    private String mAlipayQrCodeImageUrl = "";

    /**
     * Runs on the main looper, so the delayed event post in startScanCodeFragment is made from the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true on a successful make-order reply and false on a failed one; read back through
     * isMobileMakeOrderSuccess.
     */
    private boolean isMakeOrderSuccess = false;

    public static SettlePhonePayFragment newInstance() {
        SettlePhonePayFragment fragment = new SettlePhonePayFragment();
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_settle_pay;
    }

    @Override
    protected void initData() {
        // The settle type and the QR channel are set before the views are built, and initViews
        // runs before the keyboard helper because it assigns et_collection_amount.
        mSettleType = SettlePayType.TYPE_PHONE;

        initPayQrCodeType();

        initViews();
        initKeyBoardAndEditTextHelper();
        initPresenter();

        //退货
        if (isReturnGoods) {
            // For returns the fields show the negation of the base totals and the change is fixed
            // at zero.
            et_collection_amount.setText(StringUtil.keepTwoDecimal(-mOrignalTotalAmount));
            tv_discount_after_amount.setText(StringUtil.keepTwoDecimal(-mOrignalTotalAmount));
            tv_orignal_should_received_amount.setText(StringUtil.keepTwoDecimal(-mOrderOrignalTotalAmount));
            tv_zhaoling_amount.setText(StringUtil.keepTwoDecimal(0.0));

            // Removing the key listeners stops typing into the amount fields; the keyboard handler
            // below also ignores non-OK keys while isReturnGoods is set.
            et_collection_amount.setKeyListener(null);
            et_reduce_amount.setKeyListener(null);
        }
    }

    private void initPayQrCodeType() {
        // Reads the channel once at start-up; startScanCodeFragment reads it again, so a
        // configuration change made in between is used for the actual order.
        mQrCodePayChannel = MobilePayConfigurationHelper.getInstance().getUserScanCodeWay();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onEventMainThread(PhonePayEvent event) {
        if (null == event) {
            return;
        }

        switch (event.getEventId()) {
            case 1:
                handPaySuccessProcess((CashierSettleOrderModel) event.getData());
                break;
            case 2:
                showQrCodeOnAdScreen();
                break;
            case 3:
                hideQrCodeOnAdScreen();
                break;

            // 顾客扫官方通道收款码，支付成功接收推送消息
            case 4:
                String orderNo = (String) event.getData();
                Logger.d("顾客扫码官方通道支付二维码支付成功推送消息 ### orderNo = " + orderNo);
                Logger.d("顾客扫码官方通道支付二维码支付成功推送消息 ### mCashierSettleOrderModel = " + mCashierSettleOrderModel);
                // A push is acted on only when an order has been made and its number matches, so a
                // push for another order, or one that arrives before the make-order reply, does
                // nothing.
                if(mCashierSettleOrderModel != null && mCashierSettleOrderModel.getOrderNo().equals(orderNo)) {
                    handPaySuccessProcess(mCashierSettleOrderModel);
                    Logger.d("顾客扫码官方通道支付二维码支付成功推送消息 ### orderNo = " + orderNo + "该订单支付成功");
                }
                break;
            default:
                break;
        }
    }

    private void initPresenter() {
        CashierDeskRepository repositoryImpl = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        makeOrderPresenter = new CashierDeskPreseterImpl(repositoryImpl, this);
        // Both presenters get this fragment as the view, so every callback below arrives on this
        // instance whichever presenter raised it.
        queryPhonePayWtPayCodeUrlPresenter = new CashierDeskPreseterImpl(repositoryImpl, this);
    }

    private void initViews() {
        et_collection_amount = (EditText) findViewById(R.id.et_collection_amount);
        tv_zhaoling_amount = (TextView) findViewById(R.id.tv_zhaoling_amount);

        initCommonViews();

        initMolingViews(findViewById(R.id.ll_moling_view));

        // Order data is loaded before the rounding helper receives the amounts in
        // setAmount2MolingHelper.
        getOrderData();

        mSettleMoLingHelper.setReturnGoods(isReturnGoods);
        setAmount2MolingHelper();

        // The collection field is disabled and unfocusable because phone payment always collects
        // exactly the amount due; shouldReceivedAmountChanged fills it.
        et_collection_amount.clearFocus();
        et_collection_amount.setFocusable(false);
        et_collection_amount.setEnabled(false);

        setCollectionViewUi();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible focus goes back to the hidden field rather than
        // to an amount field.
        etHide.requestFocus();
    }

    private void initKeyBoardAndEditTextHelper() {
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_collection_amount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_reduce_amount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, et_discount_amount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(mActivity, etHide);

        EditTextHelper.confirmInputNumberDecimal(mContext, et_collection_amount, 6, 2);
        EditTextHelper.confirmInputNumberDecimal(mContext, et_reduce_amount, 6, 2);
        EditTextHelper.confirmInputNumber(mContext, et_discount_amount, 3);

        mCashierKeyBoardEditTextInputHelper = new CashierKeyBoardEditTextInputHelper(mActivity);
        mBaseKeyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType keyBoardInputType, String input) {
                if(keyBoardInputType == KeyBoardInputType.TYPE_OK) {
                    // OK triggers makeOrder even in return-goods mode; every other key edits the
                    // focused field with two decimals, and only for a normal sale.
                    makeOrder();
                } else {
                    if(!isReturnGoods) {
                        mCashierKeyBoardEditTextInputHelper.onKeyClick(keyBoardInputType, input, 2);
                    }
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType keyBoardInputType, String input) {
                // Long presses are likewise ignored in return-goods mode.
                if(!isReturnGoods) {
                    mCashierKeyBoardEditTextInputHelper.onKeyLongClick(keyBoardInputType);
                }
            }
        };

        mBaseKeyboardHelper.setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        mBaseKeyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_settle_btn));
    }



    private void startScanCodeFragment(CashierSettleOrderModel model) {
        // Channel values: -1 opens the active-scan screen only; 0 opens it and also shows the
        // official channel QR; 1 opens the active-scan screen if phone payment is open, otherwise
        // the customer-scan screen, and loads the merchant Alipay and WeChat QR URLs.
        mQrCodePayChannel = MobilePayConfigurationHelper.getInstance().getUserScanCodeWay();

        Logger.d("手机支付 客显屏收款码配置 ### mQrCodePayChannel = " + mQrCodePayChannel);
        switch (mQrCodePayChannel) {
            case 0:
                start(SettlePhonePayScanCodeFragment.newInstance(model));
                Logger.d("手机支付 ### 主扫支付 + 用户扫官方通道收款码");
                break;
            case 1:
                if(MobilePayConfigurationHelper.getInstance().isOpenPhonePayment()) {
                    start(SettlePhonePayScanCodeFragment.newInstance(model));
                    Logger.d("手机支付 ### 主扫支付 + 用户可以扫商家收款二维码支付");
                } else {
                    start(SettlePhonePayUserScanCodeFragment.newInstance(model));
                    Logger.d("手机支付 ### 用户可以扫商家收款二维码支付（不支持主扫支付）");
                }

                mAlipayQrCodeImageUrl = MobilePayConfigurationHelper.getInstance().getMerchantAlipayQrCodeImageUrl();
                mWechantQrCodeImageUrl = MobilePayConfigurationHelper.getInstance().getMerchantWechantQrCodeImageUrl();
                break;
            case -1:
                start(SettlePhonePayScanCodeFragment.newInstance(model));
                Logger.d("手机支付 ### 主扫支付");
                break;
        }

        // Only channels 0 and 1 put a QR code on the customer display. For 0 this starts the async
        // QR query; for 1 it pushes at once with the merchant URLs just loaded.
        if(mQrCodePayChannel == 0
                || mQrCodePayChannel == 1) {
            showQrCodeOnAdScreenHandle();
            
            //延时1秒后发出收款码通道通知
            mHandler.postDelayed(() -> EventBus.getDefault().post(new PhonePayEvent(
                    5, Integer.valueOf(mQrCodePayChannel))), 1000L);
        }
    }

    @Override
    protected void shouldReceivedAmountChanged() {
        super.shouldReceivedAmountChanged();

        // No change is given for phone payment, so the actual amount always equals the amount due;
        // for example 12.5 due gives actual 12.5 and change 0.
        et_collection_amount.setText(StringUtil.keepTwoDecimal(mShouldReceivedAmount));

        //手机支付没有找零
        mActualReceivedAmount = mShouldReceivedAmount;
        mZhaolingAmount = 0.0;

        et_collection_amount.setText(StringUtil.keepTwoDecimal(mActualReceivedAmount));
        tv_zhaoling_amount.setText(StringUtil.keepTwoDecimal(mZhaolingAmount));
    }

    private void makeOrder() {
        // Returns without a request when canSettle fails, so no order or progress state changes.
        if(!canSettle()) {
            return;
        }

        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        if(!isReturnGoods) {//普通手机支付
            // The order is sent from the callback in every case; the plate number is added only
            // when generation succeeded and returned a non-empty string.
            getNumberPlate(new IGenerateResult() {
                @Override
                public void onResult(boolean result, String number) {
                    CashierSettleMakeOrderParam param = createMakeOrderParam();
                    if(result) {
                        if (!TextUtils.isEmpty(number)) {
                            param.setNumber(number);
                        }
                    } 
                    
                    Logger.d("手机支付 参数 ### " + param.toString());
                    makeOrderPresenter.offlinePhonePayMakeOrder(param);
                }
            });
        } else {//退货 手机支付
            ReturnGoodsSettleMakeOrderParam param = createRetrunGoodsMakeOrderParam();
            if(mSettleModel != null) {
                //非外卖订单的退货单据
                if(mSettleModel.getTakeOutOrder() == null || !mSettleModel.getTakeOutOrder()) {
                    if(mSettleModel.getPayWay() == 3) {
                        param.setRefundType(1);
                    } else if(mSettleModel.getPayWay() == 4) {
                        param.setRefundType(2);
                    } else {//直接将订单本来的支付类型传给服务端
                        param.setRefundType(mSettleModel.getPayWay());
                    }
                    param.setIp(GelfNetLogger.getHostIP());
                    param.setIsOriginalRefund(true);
                }
            }

            Logger.d("手机支付退款 参数 ### " + param.toString());
            makeOrderPresenter.offlineCashPayRetrunGoodsMakeOrder(param);
        }
    }

    @Override
    protected void showSettleSuccessView(CashierSettleOrderModel result) {
        super.showSettleSuccessView();

        // With a discount above zero the voice prompt includes the discount and the member login
        // state; otherwise it speaks only the amount received.
        if(mTotalPreferentialAmount > 0.0) {//有优惠
            //顾客账号是否登录
            VoiceSpeakHelper.getInstance().HasDiscountSettleSuccess(MemberCache.getInstance().isLogin(),
                    String.valueOf(StringUtil.keepTwoDecimal(result.getShouldReceivedAmount())),
                    String.valueOf(StringUtil.keepTwoDecimal(mTotalPreferentialAmount)));
        } else {//无优惠
            VoiceSpeakHelper.getInstance().phonePaySettleSuccess(
                    StringUtil.keepTwoDecimal(new BigDecimal(result.getShouldReceivedAmount())));
        }

        // The success dialog, post-settle handling and hiding the display QR all run inside the
        // print callback, so they happen only after the ticket step reports back.
        settleSuccessPrintTicketWithTypePhonePay(false, result, new ICommonCallback() {
            @Override
            public void callback(Object data) {
                PhonePaySuccessDialog dialog = new PhonePaySuccessDialog(mActivity, result);
                dialog.show();
                dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object dialogResult) {
                        // Closing the dialog hands control back to onSettleSuccessDialogDismiss.
                        SettlePhonePayFragment.this.onSettleSuccessDialogDismiss();
                    }
                });

                afterSettleSuccessHandle();
                hideQrCodeOnAdScreen();
            }
        });
    }

    /****************************server message*************************/
    @Override
    public void offlinePhonePayMakeOrderSuccess(CashierSettleOrderModel mCashierSettleOrderModel) {
        hideProgress();

        // A null reply counts as a failure: a toast is shown, the order is not stored and the flag
        // keeps its previous value.
        if(mCashierSettleOrderModel == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            Logger.d("订单手机支付结算失败");
            return;
        }

        Logger.d("订单手机支付结算成功 ### CashierSettleOrderModel = " + mCashierSettleOrderModel.toString());
        isMakeOrderSuccess = true;
        // Stored before startScanCodeFragment, whose channel-0 path queries the QR code by this
        // order's number and amount.
        this.mCashierSettleOrderModel = mCashierSettleOrderModel;
        startScanCodeFragment(mCashierSettleOrderModel);
    }

    @Override
    public void offlinePhonePayMakeOrderFail(int errCode, String errMsg) {
        hideProgress();
        // Error handling is left to checkMakeOrderErrorResult; the flag is cleared so the base
        // class sees no successful mobile order.
        checkMakeOrderErrorResult(errCode, errMsg);
        isMakeOrderSuccess = false;
    }

    //支付成功处理
    private void handPaySuccessProcess(CashierSettleOrderModel model) {
        //获取积分-多少
        if(MemberCache.getInstance().isLogin()) {
            // For a logged-in member, surplus = points earned + current points - points deducted,
            // truncated to long; for example 10 earned, 100 held and 30 deducted leaves 80.
            MemberCache.getInstance().setPointGet(String.valueOf(model.getPoint()));
            long surplusPoint = (long) ((long) (model.getPoint() + MemberCache.getInstance().getPoint())
                    - MemberCache.getInstance().getDeductionPointValue());
            MemberCache.getInstance().setSurpplusPoint(String.valueOf(surplusPoint));
        }
        showSettleSuccessView(model);
    }

    /**
     * 根据订单号查询官方通道收款二维码
     */
    private void queryWtPhonePayCodeUrl(){
        QueryPhonePayWtPayCodeParm param = new QueryPhonePayWtPayCodeParm();
        param.setHqId(WtContext.getInstance().getTotalShopId());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setOrderType("OFFLINE");
        param.setSn(WtContext.getInstance().getDeviceNo());
        param.setOtherPayChannel(MobilePayConfigurationHelper.getInstance().isOtherChannel());
        // Depends on mCashierSettleOrderModel, so it is only reached from the channel-0 path after
        // a successful make-order reply.
        param.setOrderNo(mCashierSettleOrderModel.getOrderNo());
        param.setAmount(mCashierSettleOrderModel.getPaidAmount());

        queryPhonePayWtPayCodeUrlPresenter.queryPhonePayWtPayCodeUrl(param);
    }

    @Override
    public void queryPhonePayWtPayCodeSuccess(QueryPhonePayWtPayCodeResult result) {
        if(result == null || result.resp_data == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_query_wt_qr_code_fail));
            Logger.d("根据订单号查询官方通道收款二维码失败");
            return;
        }

        Logger.d("根据订单号查询官方通道收款二维码成功 weitooQrCodeImageUrl = " + result.resp_data.getUrl());
        // The URL is stored before the push, so getMobilePayInfo reports it for channel 0.
        weitooQrCodeImageUrl = result.resp_data.getUrl();

        showQrCodeOnAdScreen();
    }

    @Override
    public void queryPhonePayWtPayCodeFail(int errCode, String errMsg) {
        Logger.d("根据订单号查询官方通道收款二维码失败 errCode = "+errCode + " errMsg = " + errMsg);
        // A failed query leaves the previous URL in place, initially the empty string, and shows
        // the server message as it is.
        ToastCommom.ToastShow(mContext, errMsg);
    }

    /**
     * 在客显屏上显示官方通道收款二维码或者商家二维码
     */
    private void showQrCodeOnAdScreenHandle() {
        if (mQrCodePayChannel == 0) {//用户扫官方通道收款二维码
            queryWtPhonePayCodeUrl();
        } else if (mQrCodePayChannel == 1) {//用户扫商家二维码
            showQrCodeOnAdScreen();
        }
    }

    /**
     * 在客显屏上显示收款码
     */
    protected void showQrCodeOnAdScreen() {
        // Event 2 also reaches this push, and the query success above calls it once the URL is
        // known.
        onPush2AdScreen();
    }
    
    /**
     * 隐藏收款码
     */
    public void hideQrCodeOnAdScreen() {
        // Called by event 3 and after a successful settle, to remove the QR code from the customer
        // display.
        onPush2AdScreen(false);
    }

    @Override
    protected MobilePayModel getMobilePayInfo() {
        //手机支付方式
        MobilePayModel model = new MobilePayModel();
        switch (mQrCodePayChannel) {
            case 0:
                model.setMobilePayType(2);
                model.setWtPayCodeImageUrl(weitooQrCodeImageUrl);
                break;
            case 1:
                model.setMobilePayType(3);
                model.setMerchantAliPayCodeImageUrl(mAlipayQrCodeImageUrl);
                model.setMerchantWechatPayCodeImageUrl(mWechantQrCodeImageUrl);
                break;
            case -1:
                model.setMobilePayType(1);
                break;
        }

        return model;
    }

    @Override
    protected boolean isMobileMakeOrderSuccess() {
        return isMakeOrderSuccess;
    }

    /*******************************手机支付退货**********************/
    @Override
    public void offlineCashPayRetrunGoodsMakeOrderSuccess(CashierSettleOrderModel model) {
        hideProgress();
        if(model == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            Logger.d("退货订单现金结算失败");
            return;
        }

        Logger.d("退货订单现金结算成功 ### CashierSettleOrderModel = " + model.toString());
        // The refund voice prompt uses the original total, not the amount in the returned model.
        VoiceSpeakHelper.getInstance().backCommoditySuccess(StringUtil.keepTwoDecimal(mOrignalTotalAmount));

        // A refund needs no scan step or push event, so success goes straight to the success view.
        showSettleSuccessView(model);
    }

    @Override
    public void offlineCashPayRetrunGoodsMakeOrderFail(int errCode, String errMsg) {
        hideProgress();
        // Only a toast with the server message is shown; no order state is changed on a refund
        // failure.
        ToastCommom.ToastShow(mContext, errMsg);
    }

}
