/*
 * Drives the checkout step of a self-service cashier screen. Barcodes arrive from a text field and
 * two scanner readers, go to a commodity lookup service, and the goods to be paid for build up in
 * settleGoods. From that list the code fills one shared CashierSettleDataModel with amounts and
 * wraps it in a SettleModel. That model either opens the settlement activity or goes to a callback
 * for quick phone-code payment or member stored-value payment. Member login goes through a member
 * presenter built on first use, and stored-value order results come back through the
 * OfflineStoredValuePayMakeOrderView methods. The isSearching flag drops scans while a lookup
 * runs, and isMemberPay blocks duplicate wallet orders.
 */
package com.dravivia.ai.self.cashier.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;

import com.orhanobut.logger.Logger;
import com.xuexiang.xui.utils.CollectionUtils;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePresenter;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.FaceResult;
import com.dravivia.ai.self.cashier.store.AccountAgent;
import com.dravivia.ai.self.cashier.utils.AiUtils;
import com.dravivia.base.utils.ButtonSoundManager;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.CouponMatchResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.MakeOrderDataParam;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.helper.edittext.BarcodeEditTextHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.CashierConfigureHelper;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.NumberPlateManager;
import com.dravivia.pos.presentation.view.business.common.OverAllConfigurationHandler;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.CheckBarCodeService;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.ScanCodeQueryCommodityService;
import com.dravivia.pos.presentation.view.fragment.settle.SettleCenterBase;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;
import com.dravivia.pos.presentation.view.fragment.settle.quick.QuickSettleHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：结算
 */
public class SettlementPresenter extends BasePresenter implements CashierDeskPreseter.OfflineStoredValuePayMakeOrderView {

    /**
     * Used as the log tag and as the observer key given to NumberPlateManager.setObserver in
     * queryNumberPlateConfigInfo.
     */
    private static final String TAG = "SettlementPresenter";

    /**
     * 商品清单列表
     */
    private final List<CashierCommodityModel> settleGoods;

    /**
     * 收银结算数据模型
     */
    private final CashierSettleDataModel cashierSettleDataModel;

    /**
     * 当前行业模式（默认为零售模式）
     */
    private final IndustryMode industryMode = IndustryMode.MODE_RETAIL;

    /**
     * 当前订单的号码牌
     */
    private String numberPlate;

    /**
     * 扫码接收输入框
     */
    private EditText receiveScanCode;

    /**
     * Helper bound to receiveScanCode; clearBarcode is called on it as soon as each entry is read,
     * so the next scan starts from an empty field.
     */
    private BarcodeEditTextHelper scanCodeHelper;

    /**
     * Last barcode accepted by the text-field or decode-reader path and returned by
     * getReceiveBarCode; the barcode-reader path passes its code straight to the lookup without
     * storing it here.
     */
    private String receiveBarCode;

    /**
     * 扫码接收搜索的标志
     */
    private boolean isSearching;

    /**
     * 新增商品回调
     */
    private ValueChangedCallback<SettlementPresenter> onAddGoodsCallback;

    /**
     * loginParam is rebuilt on every memberLogin call; mRepository and mCashierMemberPresenter are
     * created once by initPresenter and reused for all later logins.
     */
    private CashierMemberLoginParam loginParam;
    private com.dravivia.pos.presentation.presenter.MemberPresenter mCashierMemberPresenter;
    private MemberRepository mRepository;
    /**
     * Passed into MemberPresenterImpl only when initPresenter first builds it, so
     * setCashierMemberLoginView has to be called before the first member login for that view to
     * receive results.
     */
    private com.dravivia.pos.presentation.presenter.MemberPresenter.CashierMemberLoginView cashierMemberLoginView;

    /**
     * Image keys are handed out by getImageKey (highest key plus one, starting at 1); non-empty
     * values are joined with commas into SettleModel.aiImgs in goToSettle.
     */
    public Map<Integer, String> imageMap = new HashMap<>();
    /**
     * Records the isBackStage flag of the most recent memberLogin call.
     */
    private boolean isBackStageLogin = false;
    /**
     * Set only through startMemberPay; cleared when ordering fails, the result is null or the
     * result has order type 2, and left set after a successful order.
     */
    public boolean isMemberPay;
    /**
     * Coupon and its discount; when non-null the discount is subtracted from the settle amount and
     * both are copied into the SettleModel and the order parameters. Null means no coupon and a
     * zero discount.
     */
    public CouponMatchResult couponMatchResult;
    /**
     * Checked right after onAddGoodsCallback runs; when true it is reset and the current payment
     * or login attempt stops.
     */
    public boolean existUnknown;
    /**
     * Snapshot used by isRetryPay: a new payment counts as a repeat only against these goods and
     * this member, and only while lastPayTime is positive and less than 10,000 ms old.
     */
    public List<CashierCommodityModel> lastPayGoods = new ArrayList<>();
    public MemberInfoModel lastPayMember;
    public long lastPayTime;
    // 号码牌状态结果回调
    public ICommonCallback<Boolean> onNumberPlateStatusResultCallback;


    /**
     * initScanCodeService must run here because it assigns receiveScanCode, which onResume uses,
     * and starts both scanner readers that onDestroy closes.
     */
    public SettlementPresenter(LifecycleOwner lifecycleOwner, View view) {
        super(lifecycleOwner, view);
        settleGoods = new ArrayList<>();
        cashierSettleDataModel = new CashierSettleDataModel();
        initScanCodeService();
        queryCashierConfig();
    }

    /**
     * Releases the scan guard at once and puts focus back on the hidden scan field, so scanner
     * input typed as text lands there after the screen returns.
     */
    @Override
    protected void onResume() {
        canSearch(true);
        receiveScanCode.requestFocus();
    }

    /**
     * Closes the two readers started in initScanCodeService.
     */
    @Override
    protected void onDestroy() {
        TelPoTool.getInstance().closeDecodeReader();
        TelPoTool.getInstance().closeBarcodeReader();
    }

    /**
     * Sets up three scan inputs (the text field, the decode reader and the barcode reader), all
     * feeding one ScanCodeQueryCommodityService. Each input ignores a code while isSearching is
     * set; otherwise it sets the flag and starts a lookup, and the service releases the flag
     * through setCanSearch.
     */
    private void initScanCodeService() {
        CheckBarCodeService checkBarCodeService = new CheckBarCodeService(context());
        checkBarCodeService.setAddNewCommodityListener(null);

        // 扫码查询商品服务类
        final ScanCodeQueryCommodityService scanCodeService = new ScanCodeQueryCommodityService(context());
        scanCodeService.setIndustryMode(industryMode);
        scanCodeService.setCheckBarCodeService(checkBarCodeService);
        // The service reports back here: setCanSearch releases the scan guard, a payment code
        // starts a quick phone-pay order, and a member code starts a member login.
        scanCodeService.setResultStatusListener(new ScanCodeQueryCommodityService.ResultStatusListener() {
            @Override
            public void setCanSearch(boolean canSearch) {
                SettlementPresenter.this.canSearch(canSearch);
            }

            // 创建收款码的订单流程
            @Override
            public void createMobilePayOrder(String mobilePayCode) {
                startCreateMobilePayOrder(mobilePayCode);
            }

            // Passes true as isNfcCard, so memberLogin skips its mobile-number format check for
            // scanned member codes.
            @Override
            public void memberBarcode(String phoneOrMemberCard) {
                YgLog.d("\u4f1a\u5458\u626b\u7801\u767b\u9646...");
                // 开始会员登陆查询接口...
                memberLogin(phoneOrMemberCard, false, true);
            }

        });

        receiveScanCode = (EditText) findView(R.id.receive_scan_code);

        // Keeps the scan field focused: whenever it loses focus while the UI is visible, focus is
        // requested again 100 ms later, so scanner keystrokes are not lost to other views.
        receiveScanCode.setOnFocusChangeListener((v, hasFocus) -> {
            YgLog.d("\u626b\u7801\u63a5\u6536\u8f93\u5165\u6846\u662f\u5426\u83b7\u5f97\u7126\u70b9 >> " + hasFocus);
            if (isUiVisible && !hasFocus) {
                TaskRunner.exeDelayedInMainThread(v::requestFocus, 100);
            }

        });

        // Text-field path: the barcode is handed to the check service and the field cleared before
        // the isSearching test, so even a dropped scan leaves the field empty.
        scanCodeHelper = EditTextHelper.initScanCodeSearchEditText(activity(),
                receiveScanCode, receiveBarCode -> {
                    YgLog.d("barcode3 = " + receiveBarCode);
                    checkBarCodeService.setBarCode(receiveBarCode);

                    scanCodeHelper.clearBarcode();

                    if (isSearching) {
                        YgLog.d("barcode ### \u6b63\u5728\u67e5\u8be2\uff0c\u8bf7\u7a0d\u540e...");
                        return;
                    }

                    // The guard is set before the lookup starts, so a second scan arriving while
                    // it runs is dropped instead of queued.
                    isSearching = true;
                    this.receiveBarCode = receiveBarCode;
                    scanCodeService.queryByBarCode(receiveBarCode, 0, true);

                });

        //扫码枪扫码回调
        TelPoTool.getInstance().startDecodeReader(context());
        // Decode-reader path: the click sound plays only for a scan that is accepted, after the
        // isSearching test.
        TelPoTool.getInstance().listenDecodeReaderO(receiveBarCode -> {
            YgLog.d("barcode1 = " + receiveBarCode);
            if (isSearching) {
                YgLog.d("barcode ### \u6b63\u5728\u67e5\u8be2\uff0c\u8bf7\u7a0d\u540e...");
                return;
            }
            this.receiveBarCode = receiveBarCode;
            checkBarCodeService.setBarCode(receiveBarCode);
            ButtonSoundManager.getInstance().play();
            isSearching = true;
            scanCodeService.queryByBarCode(receiveBarCode, 0, true);

        });

        //扫码枪扫码回调
        TelPoTool.getInstance().startBarcodeReader();
        // Barcode-reader path: unlike the other two, it updates the check service's barcode even
        // when the scan is then dropped by the isSearching test.
        TelPoTool.getInstance().setCordReader0(barCode -> {
            YgLog.d("barcode1 = " + barCode);
            checkBarCodeService.setBarCode(barCode);
            if (isSearching) {
                YgLog.d("barcode ### \u6b63\u5728\u67e5\u8be2\uff0c\u8bf7\u7a0d\u540e...");
                return;
            }
            isSearching = true;
            scanCodeService.queryByBarCode(barCode, 0, true);
        });
    }

    /**
     * The parameter hides the field of the same name. True releases the guard at once; false keeps
     * it set and schedules its release on the main thread 2000 ms later, so every scan in that
     * window is dropped.
     */
    private void canSearch(boolean isSearching) {
        if (isSearching) {
            this.isSearching = false;
        } else {
            TaskRunner.exeDelayedInMainThread(() -> this.isSearching = false, 2000);
        }
    }

    // 创建收款码的订单流程
    private void startCreateMobilePayOrder(String mobilePayCode) {
        // Runs only when the pay switch view is selected. It syncs the goods, then builds a
        // SettleModel without opening the settlement screen and passes it to quickPay with the
        // scanned payment code.
        YgLog.d("\u626b\u5230\u4ed8\u6b3e\u7801\u540e\u53d1\u8d77\u624b\u673a\u652f\u4ed8\u8ba2\u5355\u6d41\u7a0b...");

        if (!findView(R.id.zhifu_switch).isSelected()) {
            YgLog.d("\u81ea\u52a8\u652f\u4ed8\u5df2\u7981\u6b62\uff0c\u7ec8\u6b62\u652f\u4ed8...");
            return;
        }

        //先确保购物项等信息已经添加到本地后台
        onAddGoodsCallback.onValueChanged(SettlementPresenter.this);

        //存在未知商品时，先不进行往下的操作
        if (existUnknown) {
            // Resetting the flag means the next scan of a payment code goes ahead once the unknown
            // goods are dealt with.
            existUnknown = false;
            return;
        }

        List<CashierCommodityModel> goodsList = settleGoods;
        if (CollectionUtils.isEmpty(goodsList)) {
            YgLog.d("\u6e05\u5355\u4e2d\u6ca1\u6709\u53ef\u7ed3\u7b97\u5546\u54c1...");
            Prompt.toast(R.string.yg_ai_qingxxxsp);
            return;
        }

        // 次数卡订单类型检查
        int orderType = TimesCardCommon.isContainTimesCardConsume(goodsList)
                ? OrderType.TYPE_cikaxiaofie : OrderType.TYPE_CASHIER;

        // Passing false keeps goToSettle from starting the activity; it returns the model to this
        // callback instead, or null when the goods list is empty.
        goToSettle(orderType, "", 0, "", false, new ICommonCallback<SettleModel>() {
            @Override
            public void callback(SettleModel model) {
                MLog.d(TAG, "goToSettle \u300b\u300b\u300bcallback \u300b\u300b\u300b");
                if (model == null) {
                    return;
                }
                model.setMobilePayCode(mobilePayCode);
                quickPay(model);
            }
        });
    }

    /**
     * The TelPoTool code-paying flag allows only one quick payment at a time: it returns at once
     * if the flag is set, otherwise sets it before starting. The handler's progress hooks also
     * show and hide this presenter's loading view.
     */
    protected void quickPay(SettleModel model) {
        MLog.d(TAG, "quickPay \u300b\u300b\u300b");
        if (TelPoTool.getInstance().isCodePaying()) return;
        TelPoTool.getInstance().setCodePaying(true);
        new QuickSettleHandler() {

            @Override
            public void showProgress() {
                super.showProgress();
                SettlementPresenter.this.showLoading();
            }

            @Override
            public void hideProgress() {
                super.hideProgress();
                SettlementPresenter.this.dismissLoading();
            }

            @Override
            public Activity getActivity() {
                return SettlementPresenter.this.activity();
            }

        }.startWork(model, SettlePayType.TYPE_PHONE);
    }

    /**
     * 查询收银台配置
     */
    private void queryCashierConfig() {
        new OverAllConfigurationHandler().queryCashierData(context(), false);
    }

    /**
     * The callback receives this presenter and runs at the start of each payment or login flow to
     * bring the screen's goods into settleGoods.
     */
    public void setOnAddGoodsCallback(ValueChangedCallback<SettlementPresenter> onAddGoodsCallback) {
        this.onAddGoodsCallback = onAddGoodsCallback;
    }

    /**
     * 新增商品
     *
     * @param goodsList：新增的商品清单
     */
    public void addToSettleGoods(List<CashierCommodityModel> goodsList) {
        // Appends without merging, so adding an item already in the list gives two entries.
        settleGoods.addAll(goodsList);
    }

    /**
     * 清空清单
     */
    public void clearSettleGoods() {
        settleGoods.clear();
    }

    /**
     * 前往结算
     */
    public void goToSettle() {
        // Default settle: a normal cashier order that opens the settlement activity; the callback
        // is a no-op because it only receives null on this path.
        goToSettle(OrderType.TYPE_CASHIER, "", 0, "", true, new ICommonCallback<SettleModel>() {

            @Override
            public void callback(SettleModel settleModel) {

            }
        });
    }

    /**
     * 前往结算
     */
    public void goToSettle(int orderType,
                           String orignalOrderNo,
                           int orignalOrderType,
                           String refundMemberPhone,
                           boolean isSSSIntentToSettleCenter,
                           ICommonCallback<SettleModel> callback) {
        // Flow: check the list is not empty, set discount types, recompute amounts, build a
        // SettleModel, then finish inside saveUploadAiShot's callback, where images are attached
        // and the model is either sent to the activity or returned to the caller.
        List<CashierCommodityModel> goodsList = settleGoods;
        YgLog.d("go to settle >> " + goodsList);

        // With no goods the caller still gets a callback with null, so flows waiting on it can
        // stop.
        if (goodsList == null || goodsList.size() == 0) {

            Prompt.toast(R.string.yg_ai_qingxxxsp);

            if (callback != null) {
                callback.callback(null);
            }
            return;
        }

        // Discount types are set on the goods before the totals are computed, since both totals
        // are calculated from this same list.
        CommodifyBillCommonHandler.setupGoodsDiscountType(goodsList);

        boolean isLogin = MemberCache.getInstance().isLogin();
        // 准备结算数据信息
        updateOrderSettleModel(isLogin);

        YgLog.d("\u8ba2\u5355\u7ed3\u7b97\u4fe1\u606f ### cashierSettleDataModel = " + cashierSettleDataModel);

        // 前往结算
        final SettleModel data = new SettleModel();
        // The same cashierSettleDataModel instance is passed on every call and refilled by
        // updateOrderSettleModel each time.
        data.setCashierSettleDataModel(cashierSettleDataModel);
        data.setOrderDetails(goodsList);

        data.setOrderType(orderType);
        data.setOrignalOrderNo(orignalOrderNo);
        data.setOrignalOrderType(orignalOrderType);
        data.setDeskModel(null);
        data.setWaiterModel(null);
        // Null unless setNumberPlate was called or memberWalletPay generated a plate.
        data.setCardNumber(numberPlate);
        data.setOrderRefundMemberPhone(refundMemberPhone);
        data.setIndustryMode(industryMode);
        data.setCouponModel(couponMatchResult == null ? null : couponMatchResult.getCouponModel());
        // Stays null rather than 0.0 when there is no coupon.
        data.setCouponDiscountAmount(couponMatchResult == null ? null : Double.valueOf(couponMatchResult.getDiscountAmount()));

        saveUploadAiShot(new ICommonCallback<String>() {

            @Override
            public void callback(String image) {
                // Example: imageMap {1:"a", 2:"", 3:"b"} with an empty image gives "a,b," and the
                // trailing comma is removed, giving "a,b"; with image "x" the result is "a,b,x";
                // an empty map and empty image give "".
                StringBuilder builder = new StringBuilder();
                if (!imageMap.isEmpty()) {
                    for (String imageKey : imageMap.values()) {
                        if (StringUtil.isNotEmpty(imageKey)) {
                            builder.append(imageKey).append(",");
                        }
                    }
                }
                if (builder.length() > 0 && StringUtil.isEmpty(image)) {
                    // 去掉末尾的逗号
                    builder.deleteCharAt(builder.length() - 1);
                } else if (StringUtil.isNotEmpty(image)) {
                    builder.append(image);
                }
                data.aiImgs = builder.toString();
                YgLog.d("\u8ba2\u5355\u7ed3\u7b97\u4fe1\u606f ### SettleModel = " + data);

                // Settlement screen: the callback gets null and the activity starts with request
                // code 99. Quick pay: the callback gets the built model.
                if (isSSSIntentToSettleCenter) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                    YgLog.d("\u8fdb\u5165\u7ed3\u7b97\u9875\u9762...");
                    // 正常结算
                    Intent mIntent = new Intent(context(), CashierSettlementActivity.class);
                    mIntent.putExtra("SETTLE_DATA", data);
                    activity().startActivityForResult(mIntent, 99);
                } else {
                    YgLog.d("\u4f7f\u7528\u624b\u673a\u652f\u4ed8\u5feb\u901f\u7ed3\u7b97...");
                    if (callback != null) {
                        callback.callback(data);
                    }
                }
            }
        }, 0, null);
    }

    /**
     * Fills the shared model in order: member flag, totals before and after discount, their
     * difference as the bill discount, point deduction, and finally the amount to pay. Example:
     * before 100.00, after 90.00 gives discount 10.00; with points 5.00 and coupon 3.00 the amount
     * to pay is 90.00 - 5.00 - 3.00 = 82.00.
     */
    protected void updateOrderSettleModel(boolean isMemberLogin) {

        // 是否已登陆会员
        cashierSettleDataModel.setMemberLogin(isMemberLogin);

        // 计算商品优惠前的总价
        cashierSettleDataModel.setBeforeDiscountToatalAmount(calcuCommBeforeDiscountTotalAmount().doubleValue());

        // 计算商品优惠后的总价
        cashierSettleDataModel.setAfterDiscountToatalAmount(calcuCommAfterDiscountTotalAmount().doubleValue());

        // 计算账单整单优惠的金额
        String numberStr = ArithmeticUtils.sub(
                String.valueOf(cashierSettleDataModel.getBeforeDiscountToatalAmount()),
                String.valueOf(cashierSettleDataModel.getAfterDiscountToatalAmount()), 2);
        cashierSettleDataModel.setDiscountAmount(SafeUtil.toDouble(numberStr));

        // 设置积分抵扣金额
        cashierSettleDataModel.setDeductionPointAmount(isMemberLogin ? MemberCache.getInstance().getDeductionPointAmount() : 0.0);

        // 计算实际支付金额
        String afterPointAmount = ArithmeticUtils.sub(String.valueOf(cashierSettleDataModel.getAfterDiscountToatalAmount()),
                String.valueOf(cashierSettleDataModel.getDeductionPointAmount()), 2);
        numberStr = ArithmeticUtils.sub(afterPointAmount,
                String.valueOf(couponMatchResult != null ? couponMatchResult.getDiscountAmount() : 0.0), 2);
        cashierSettleDataModel.setSettleOrderAmount(SafeUtil.toDouble(numberStr));

        Logger.d("\u8ba1\u7b97\u6536\u94f6\u7ed3\u7b97\u91d1\u989d ### " + cashierSettleDataModel);
    }

    /**
     * 计算商品优惠前的总价
     */
    protected BigDecimal calcuCommBeforeDiscountTotalAmount() {
        Logger.d("\u8ba1\u7b97\u5546\u54c1\u5217\u8868\u5546\u54c1\u6298\u6263\u524d\u7684\u603b\u4ef7");
        // Same helper as the after-discount total, differing only in the first argument; both read
        // the current settleGoods.
        return CashierCommodityListHelper.onCaculateTotalAmount(1, settleGoods);
    }

    /**
     * 计算商品优惠后的总价
     */
    protected BigDecimal calcuCommAfterDiscountTotalAmount() {
        Logger.d("\u8ba1\u7b97\u5546\u54c1\u5217\u8868\u5546\u54c1\u6298\u6263\u540e\u7684\u603b\u4ef7");
        return CashierCommodityListHelper.onCaculateTotalAmount(2, settleGoods);
    }

    /**
     * faceResult must not be null. True only when all hold: a previous member and goods exist, the
     * card code or phone matches that member, the goods are the same, and lastPayTime is under 10
     * s old. Example: same card, same goods, paid 3 s ago gives true; 12 s ago gives false.
     */
    public boolean isRetryPay(FaceResult faceResult) {
        // 重复支付检测
        return lastPayMember != null
                && !lastPayGoods.isEmpty()
                && ((faceResult.code != null && faceResult.code.equals(lastPayMember.getNfcCardNo()))
                ||(faceResult.phone != null && faceResult.phone.equals(lastPayMember.getPhone())))
                && AiUtils.isSameGoods(lastPayGoods, settleGoods)
                && lastPayTime > 0
                && System.currentTimeMillis() - lastPayTime < 10000;

    }

    /**
     * Records the current member and a copy of the current goods list for isRetryPay; lastPayTime
     * is not changed here.
     */
    public void resetLastMemberPay() {
        lastPayMember = MemberCache.getMember();
        lastPayGoods.clear();
        lastPayGoods.addAll(settleGoods);
    }

    /** Sets isMemberPay unless it is already set; the order callbacks run on several threads. */
    private synchronized boolean startMemberPay() {
        if (isMemberPay) return false;
        isMemberPay = true;
        return true;
    }

    /**
     * Returns true once ordering has started, not when payment is done; the outcome arrives later
     * in offlineStoredValuePayMakeOrderSuccess or offlineStoredValuePayMakeOrderFail, which also
     * hide the loading view.
     */
    public boolean memberWalletPay(double totalPrice) {
        MLog.d(TAG, "memberWalletPay \u300b\u300b\u300btotalPrice = " + totalPrice);
        List<CashierCommodityModel> goodsList = settleGoods;

        YgLog.d("member wallet pay >> " + goodsList);
        if (goodsList == null || goodsList.size() == 0) {
            Prompt.toast(R.string.yg_ai_qxjrspz);
            return false;
        }

        // Starts from the member's total balance; the recharge and gift balances are only logged.
        double balance = MemberCache.getMember().getMemberBalance();
        MLog.d(TAG, "memberWalletPay \u300b\u300b\u300bbalance = " + MemberCache.getMember().getMemberBalance());// 总余额
        MLog.d(TAG, "memberWalletPay \u300b\u300b\u300brechargeBalance = " + MemberCache.getMember().getBalance());// 充值余额
        MLog.d(TAG, "memberWalletPay \u300b\u300b\u300bgiveBalance = " + MemberCache.getMember().getGiveBalance());// 赠送余额

        // With subsidy and first-subsidy both enabled, the subsidy balance is added before the
        // check. Example: balance 20.00, subsidy 15.00, price 30.00 gives 35.00, so payment
        // proceeds.
        if (CashierConfigureHelper.getInstance().isSubsidy()) {
            if (CashierConfigureHelper.getInstance().isFirstSubsidy()) {
                double subsidyBalance = MemberCache.getMember().getSubsidyBalance();
                if (subsidyBalance > 0 && subsidyBalance >= totalPrice) {
                    balance = ArithmeticUtils.add(balance, MemberCache.getMember().getSubsidyBalance());
                } else {
                    balance = ArithmeticUtils.add(balance, subsidyBalance);
                }
            }
        }
        // Not enough balance: the shortfall is spoken and false is returned without showing
        // loading or creating an order.
        if (balance < totalPrice) {
            MLog.d(TAG, "memberWalletPay \u300b\u300b\u300b\u4f59\u989d\u4e0d\u8db3 \u300b\u300b\u300b");
            VoiceSpeakHelper.getInstance().startSpeak(context().getString(R.string.yg_ai_yuebuzu));
            return false;
        } else {
            showLoading();
            CashierDeskRepository repo = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
            CashierDeskPreseterImpl makeOrderPresenter = new CashierDeskPreseterImpl(repo, this);
            // 支付下单
            final CashierSettleMakeOrderParam[] param = new CashierSettleMakeOrderParam[1];
            if (NumberPlateManager.getInstance().isAutoGen()) {
                // 自动生成号码牌
                MLog.d(TAG, "memberWalletPay \u300b\u300b\u300b\u81ea\u52a8\u751f\u6210\u53f7\u7801\u724c \u300b\u300b\u300b");
                if (TextUtils.isEmpty(numberPlate)) {
                    // 查询最新的号牌
                    NumberPlateManager.getInstance().generate(AccountAgent.getShopId(), number -> {
                        numberPlate = number;
                        createMakeOrderParam(SettlePayType.TYPE_STORED_VALUE, new ICommonCallback<CashierSettleMakeOrderParam>() {
                            @Override
                            public void callback(CashierSettleMakeOrderParam param1) {
                                param[0] = param1;
                                param1.setNumber(numberPlate);
                                // startMemberPay lets only the first callback through, so two
                                // callbacks arriving together produce only one stored-value order.
                                if (!startMemberPay()) return;
                                makeOrderPresenter.offlineStoredValuePayMakeOrder(param[0]);
                            }
                        });
                    });
                } else {
                    createMakeOrderParam(SettlePayType.TYPE_STORED_VALUE, new ICommonCallback<CashierSettleMakeOrderParam>() {
                        @Override
                        public void callback(CashierSettleMakeOrderParam param1) {
                            param[0] = param1;
                            param1.setNumber(numberPlate);
                            if (!startMemberPay()) return;
                            makeOrderPresenter.offlineStoredValuePayMakeOrder(param[0]);
                        }
                    });
                }
            } else {
                // 非自动生成号码牌
                MLog.d(TAG, "memberWalletPay \u300b\u300b\u300b\u975e\u81ea\u52a8\u751f\u6210\u53f7\u7801\u724c \u300b\u300b\u300b");
                createMakeOrderParam(SettlePayType.TYPE_STORED_VALUE, new ICommonCallback<CashierSettleMakeOrderParam>() {
                    @Override
                    public void callback(CashierSettleMakeOrderParam param1) {
                        param[0] = param1;
                        param1.setNumber(numberPlate);
                        if (!startMemberPay()) return;
                        makeOrderPresenter.offlineStoredValuePayMakeOrder(param[0]);
                    }
                });
            }
            return true;
        }
    }

    /**
     * Reuses goToSettle in quick mode, with the member's phone as the refund phone, to get a
     * SettleModel; when the goods list is empty goToSettle gives null and the callback is never
     * called.
     */
    private void createMakeOrderParam(SettlePayType settlePayType, ICommonCallback<CashierSettleMakeOrderParam> callback) {
        goToSettle(OrderType.TYPE_CASHIER, "", 0, MemberCache.getMember().getPhone(), false, new ICommonCallback<SettleModel>() {

            @Override
            public void callback(SettleModel settleModel) {
                if (settleModel == null) {
                    return;
                }
                double orderOrignalTotalAmount = settleModel.getCashierSettleDataModel().getBeforeDiscountToatalAmount();
                double shouldReceivedAmount = settleModel.getCashierSettleDataModel().getSettleOrderAmount();
                double discountAmount = settleModel.getCashierSettleDataModel().getDiscountAmount();
                List<CashierCommodityModel> commodityModels = settleModel.getOrderDetails();
                int orderType = settleModel.getOrderType();
                MemberInfoModel memberInfoModel = settleModel.getCashierSettleDataModel().getMemberInfoModel();
                double memberRechargeGiveAmount = settleModel.getCashierSettleDataModel().getMemberRechrageGiveAmount();
                // goToSettle is called here with TYPE_CASHIER, so this is false and the rounding
                // and reduce amounts stay 0; the amount to receive then equals the settle amount
                // (82.00 stays 82.00).
                boolean isReturnRight = orderType == OrderType.TYPE_shangpingtuihuo
                        || orderType == OrderType.TYPE_andantuihuo
                        || orderType == OrderType.TYPE_MEMBER_REFUND;
                boolean isMemberRecharge = orderType == OrderType.TYPE_HUYUANCHONGZHI;
                double molingAmount = 0;
                double reduceAmount = 0;

                if (isReturnRight) {
                    molingAmount = settleModel.getCashierSettleDataModel().getmMolingAmount();
                    reduceAmount = settleModel.getCashierSettleDataModel().getmReduceAmount();
                }

                // Amount to receive is the settle amount minus rounding minus reduction, e.g.
                // 82.00 - 0.50 - 1.00 = 80.50 for a refund-type order.
                shouldReceivedAmount = ArithmeticUtils.sub(ArithmeticUtils.sub(shouldReceivedAmount, molingAmount), reduceAmount);

                MakeOrderDataParam paramModel = new MakeOrderDataParam();
                paramModel.setOrderType(orderType);
                paramModel.setMemberRecharge(isMemberRecharge);
                paramModel.setMemberInfoModel(memberInfoModel);
                paramModel.setMemberRechargeGiveAmount(memberRechargeGiveAmount);
                paramModel.setOrderOrignalTotalAmount(orderOrignalTotalAmount);
                paramModel.setShouldReceivedAmount(shouldReceivedAmount);
                // Actual received and change are both zero because the member's stored value pays
                // the whole amount.
                paramModel.setActualReceivedAmount(0d);
                paramModel.setReduceAmount(reduceAmount);
                paramModel.setZhaolingAmount(0.0);
                paramModel.setDiscountAmount(discountAmount);
                paramModel.setMolingAmount(molingAmount);
                paramModel.setSettleModel(settleModel);

                paramModel.setIndustryMode(industryMode);
                paramModel.setSettleType(settlePayType);
                paramModel.setOrderDetails(commodityModels);
                paramModel.aiImgs = settleModel.aiImgs;
                paramModel.setCouponModel(couponMatchResult == null ? null : couponMatchResult.getCouponModel());
                paramModel.setCouponDiscountAmount(couponMatchResult == null ? null : Double.valueOf(couponMatchResult.getDiscountAmount()));
                // 创建订单参数
                CashierSettleMakeOrderParam param = SettleCenterBase.createMakeOrderParam(paramModel);

                callback.callback(param);
            }
        });
    }

    @Override
    public void offlineStoredValuePayMakeOrderSuccess(CashierSettleOrderModel result) {
        dismissLoading();
        // 下单成功
        if (result != null) {
            // 更新会员积分
            if (MemberCache.getInstance().isLogin()) {
                MemberCache.getInstance().setPointGet(String.valueOf(result.getPoint()));
                long surplusPoint = (long) ((long) (result.getPoint() + MemberCache.getInstance().getPoint())
                        - MemberCache.getInstance().getDeductionPointValue());
                MemberCache.getInstance().setSurpplusPoint(String.valueOf(surplusPoint));

                // 更新会员余额
                String sub = ArithmeticUtils.sub(String.valueOf(MemberCache.getInstance().getBalance()),
                        String.valueOf(result.getPaidAmount()), 2);
                MemberCache.getInstance().setBalance(SafeUtil.toDouble(sub));
            }

            // For order type 2 nothing is printed or reported; only isMemberPay is cleared so
            // another wallet payment can start.
            if (result.getOrderType() != 2) {
                // 储值支付成功后，自动打印小票
                TicketPrintHelper.get(context()).settleSuccessPrintTicket(false, SettlePayType.TYPE_STORED_VALUE, result, settleGoods, null);
                // 返回结算成功
                callback.onReceiveEvent(1111, result);
            } else {
                isMemberPay = false;
            }
        } else {
            // A null result counts as failure: the flag is cleared and event 1111 carries "fail".
            isMemberPay = false;
            callback.onReceiveEvent(1111, "fail");
        }
    }

    @Override
    public void offlineStoredValuePayMakeOrderFail(int code, String msg) {
        // Shows the server message, clears isMemberPay so the member can try again, and reports
        // event 1111 with "fail".
        dismissLoading();
        Prompt.toast(msg);
        isMemberPay = false;
        callback.onReceiveEvent(1111, "fail");
    }

    /**
     * When both are present the card code wins over the phone and marks the login as a card login.
     * Returns false without contacting the server when there is no credential, goods are unknown,
     * the list is empty or the payment looks like a repeat; true means a login request was sent
     * and its result goes to cashierMemberLoginView.
     */
    public boolean memberLogin(FaceResult faceResult, boolean isBackStage) {
        String password = "";
        boolean isNfcCard = false;
        if (StringUtil.isNotEmpty(faceResult.phone)) {
            password = faceResult.phone;
        }
        if (StringUtil.isNotEmpty(faceResult.code)) {
            password = faceResult.code;
            isNfcCard = true;
        }
        if (StringUtil.isEmpty(password)) return false;

        //先确保购物项等信息已经添加到本地后台
        onAddGoodsCallback.onValueChanged(SettlementPresenter.this);

        //存在未知商品时，先不进行往下的操作
        if (existUnknown) {
            existUnknown = false;
            return false;
        }

        List<CashierCommodityModel> goodsList = settleGoods;
        if (CollectionUtils.isEmpty(goodsList)) {
            YgLog.d("\u6e05\u5355\u4e2d\u6ca1\u6709\u53ef\u7ed3\u7b97\u5546\u54c1...");
            VoiceSpeakHelper.getInstance().startSpeak(context().getString(R.string.yg_ai_please_check_goods));
            return false;
        }

        // Only this face-result login checks for repeat payments; the string overload does not.
        if (isRetryPay(faceResult)) {
            VoiceSpeakHelper.getInstance().startSpeak(context().getString(R.string.yg_ai_please_not_pay));
            return false;
        }

        isBackStageLogin = isBackStage;

        showLoading();
        loginParam = new CashierMemberLoginParam();
        loginParam.setPhoneNumber(password);
        loginParam.setShopId(WtContext.getInstance().getShopId());
        loginParam.setNfcCardNo(isNfcCard);
        // 是否后台登陆
        if (isBackStage) {
            // initPresenter builds the presenter only once, so calling it again has no further
            // effect.
            initPresenter();
        }
        initPresenter();
        mCashierMemberPresenter.memberLogin(loginParam);
        return true;
    }

    public void memberLogin(String password, boolean isBackStage, boolean isNfcCard) {
        // A value that is not a mobile number is rejected with a toast unless it is a card number.
        if (!StringUtil.isMobileNO(password) && !isNfcCard) {
            ToastCommom.ToastShow(context(), context().getString(com.dravivia.pos.R.string.cashier_text_member_login_phone_error));
            return;
        }
        //先确保购物项等信息已经添加到本地后台
        onAddGoodsCallback.onValueChanged(SettlementPresenter.this);

        //存在未知商品时，先不进行往下的操作
        if (existUnknown) {
            existUnknown = false;
            return;
        }

        List<CashierCommodityModel> goodsList = settleGoods;
        if (CollectionUtils.isEmpty(goodsList)) {
            YgLog.d("\u6e05\u5355\u4e2d\u6ca1\u6709\u53ef\u7ed3\u7b97\u5546\u54c1...");
            VoiceSpeakHelper.getInstance().startSpeak(context().getString(R.string.yg_ai_please_check_goods));
            return;
        }

        isBackStageLogin = isBackStage;

        showLoading();
        loginParam = new CashierMemberLoginParam();
        loginParam.setPhoneNumber(password);
        loginParam.setShopId(WtContext.getInstance().getShopId());
        loginParam.setNfcCardNo(isNfcCard);
        // 是否后台登陆
        if (isBackStage) {
            initPresenter();
        }
        initPresenter();
        mCashierMemberPresenter.memberLogin(loginParam);
    }

    /**
     * Builds the repository and presenter on first use only; a view set after this has no effect
     * on the existing presenter.
     */
    private void initPresenter() {
        if (mRepository == null) {
            mRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        }

        if (mCashierMemberPresenter == null) {
            mCashierMemberPresenter = new MemberPresenterImpl(cashierMemberLoginView, mRepository);
        }
    }

    public String getReceiveBarCode() {
        return receiveBarCode;
    }

    public void setCashierMemberLoginView(com.dravivia.pos.presentation.presenter.MemberPresenter.CashierMemberLoginView cashierMemberLoginView) {
        this.cashierMemberLoginView = cashierMemberLoginView;
    }

    /**
     * Next key after the largest one in use, e.g. keys {1, 4} give 5; an empty map gives 1.
     */
    public int getImageKey() {
        if (!imageMap.isEmpty()) {
            List<Integer> keyList = new ArrayList<>(imageMap.keySet());
            return Collections.max(keyList) + 1;
        } else {
            return 1;
        }
    }

    /**
     * Passes an empty string to both callbacks from a TaskRunner.async task; imageCallBack is
     * posted back with MainHandler.runOnUiThread, commonCallback is called directly inside the
     * task.
     */
    public void saveUploadAiShot(ICommonCallback<String> commonCallback, int imageKey, final ICommonCallback<String> imageCallBack) {
        TaskRunner.async(() -> {
            if (commonCallback != null) {
                commonCallback.callback("");
            }
            if (imageCallBack != null) {
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageCallBack.callback("");
                    }
                });
            }
        });
    }

    /**
     * Must be set before settling for the coupon to count, because updateOrderSettleModel and
     * createMakeOrderParam read the field each time they run.
     */
    public void setCouponMatchResult(CouponMatchResult couponMatchResult) {
        this.couponMatchResult = couponMatchResult;
    }

    /**
     * 查询号码牌配置信息
     */
    public void queryNumberPlateConfigInfo() {
        MLog.d(TAG, "\u67e5\u8be2\u53f7\u7801\u724c\u914d\u7f6e\u4fe1\u606f \u300b\u300b\u300b");
        final NumberPlateManager manager = NumberPlateManager.getInstance();
        // The observer is registered before the query starts, so the status result is not missed;
        // it reports true only when plates are enabled and the plate type is 0, and ignores a null
        // model.
        manager.setObserver(TAG, model -> {
            if (model == null) {
                return;
            }
            // 是否启用号码牌
            boolean isNumberPlate = (model.isEnableNumberPlate() && model.getNumberPlateType() == 0);
            if (onNumberPlateStatusResultCallback != null) {
                onNumberPlateStatusResultCallback.callback(isNumberPlate);
            }
        });
        manager.queryNumberPlateStatus(WtContext.getInstance().getShopId());
    }

    /**
     * A plate set here is used for later orders, and memberWalletPay generates a plate only while
     * this is empty.
     */
    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }
}
