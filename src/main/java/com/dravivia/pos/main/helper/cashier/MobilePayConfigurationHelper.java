/*
 * Keeps one process-wide cache of whether the store can take phone and card payments, plus the
 * store's phone-payment settings. init starts three server queries. The facilitator id and the
 * card-pay bank list come back through the presenter callbacks on this object, and the
 * payment-method model comes back through an inline interactor. Getters only read the volatile
 * fields, so until the replies land they return defaults: no mobile pay, no card pay, and whatever
 * an empty MobilePayConfigurationModel holds. Call init before relying on these values; calling it
 * again restarts the queries.
 */
package com.dravivia.pos.main.helper.cashier;

import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.domain.model.model.setting.MobilePayConfigurationModel;
import com.dravivia.pos.domain.model.param.setting.PhonePaymentMethodQueryParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * 手机支付(收钱啦)和刷卡支付的开通状态: 门店有服务商号即开通手机支付, 配置了收款银行即开通刷卡支付;
 * 以及门店设置的手机支付方式 (客显屏收款码、支付通道、商家收款码)
 */
public class MobilePayConfigurationHelper implements CashierDeskPreseter.QueryFacilitatorIdView, CashierDeskPreseter.QueryCardPayBanksView {

    private static final MobilePayConfigurationHelper INSTANCE = new MobilePayConfigurationHelper();

    private volatile String facilitatorId;
    private volatile boolean cardPayOpen;
    /**
     * Only a successful facilitator query sets this. Card-bank replies and failures leave it
     * unchanged, so isCacheEmpty stays true until that query succeeds.
     */
    private volatile boolean loaded;
    private volatile MobilePayConfigurationModel payMethod = new MobilePayConfigurationModel();

    public static MobilePayConfigurationHelper getInstance() {
        return INSTANCE;
    }

    /** 向服务端读取开通状态 */
    public void init() {
        CashierDeskPreseter presenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        presenter.queryFacilitatorId();
        presenter.queryCardPayBanks();
        PhonePaymentMethodQueryParam param = new PhonePaymentMethodQueryParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        // Resets to an empty model first, so settings from an earlier init are not used while the
        // new query runs. If the query fails, the empty model stays.
        payMethod = new MobilePayConfigurationModel();
        new AbstractInteractor<MobilePayConfigurationModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return RepositoryNetManagerImpl.getRepositoryManager().getSettingRepository().queryPhonePaymentMethod(param);
            }

            @Override
            protected void onSuccess(MobilePayConfigurationModel data) {
                payMethod = data;
            }

            @Override
            protected boolean onError(int code, String msg) {
                return false;
            }
        }.execute();
    }

    /** 还没有从服务端读到开通状态 */
    public boolean isCacheEmpty() {
        return !loaded;
    }

    public boolean isCanUseMobilePay() {
        // Mobile pay counts as open when the store has any non-empty facilitator id.
        return StringUtil.isNotEmpty(facilitatorId);
    }

    public boolean hasOpenFunctionCardPay() {
        return cardPayOpen;
    }

    /** 商家扫顾客付款码(主扫)是否可用 */
    public boolean isOpenPhonePayment() {
        return isCanUseMobilePay();
    }

    /**
     * 客显屏收款码: -1 仅主扫, 0 主扫 + 顾客扫官方通道码, 1 顾客扫商家收款码. 门店没有设置 (或还没读到) 时为 -1
     */
    public int getUserScanCodeWay() {
        return payMethod.getUserScanCodeWay();
    }

    /** 是否走第三方(非官方)支付通道 */
    public boolean isOtherChannel() {
        return payMethod.isOtherChannel();
    }

    public String getMerchantAlipayQrCodeImageUrl() {
        return payMethod.getMerchantAlipayQrCodeImageUrl();
    }

    public String getMerchantWechantQrCodeImageUrl() {
        return payMethod.getMerchantWechantQrCodeImageUrl();
    }

    @Override
    public void queryFacilitatorIdSuccess(String data) {
        facilitatorId = data;
        loaded = true;
    }

    @Override
    public void queryFacilitatorIdFail(int code, String msg) {
        // A failed query clears the id so mobile pay reads as closed, but it does not mark the
        // cache loaded.
        facilitatorId = null;
    }

    @Override
    public void queryCardPayBanksSuccess(List<CardPayBankModel> data) {
        // Card pay is open when at least one bank is configured; a null or empty list means
        // closed.
        cardPayOpen = data != null && !data.isEmpty();
    }

    @Override
    public void queryCardPayBanksFail(int code, String msg) {
        cardPayOpen = false;
    }
}
