package com.dravivia.pos.main.helper.cashier;

import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.List;

/**
 * 手机支付(收钱啦)和刷卡支付的开通状态: 门店有服务商号即开通手机支付, 配置了收款银行即开通刷卡支付
 */
public class MobilePayConfigurationHelper implements CashierDeskPreseter.QueryFacilitatorIdView, CashierDeskPreseter.QueryCardPayBanksView {

    private static final MobilePayConfigurationHelper INSTANCE = new MobilePayConfigurationHelper();

    private volatile String facilitatorId;
    private volatile boolean cardPayOpen;
    private volatile boolean loaded;

    public static MobilePayConfigurationHelper getInstance() {
        return INSTANCE;
    }

    /** 向服务端读取开通状态 */
    public void init() {
        CashierDeskPreseter presenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        presenter.queryFacilitatorId();
        presenter.queryCardPayBanks();
    }

    /** 还没有从服务端读到开通状态 */
    public boolean isCacheEmpty() {
        return !loaded;
    }

    public boolean isCanUseMobilePay() {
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
     * 客显屏收款码: -1 仅主扫, 0 主扫 + 顾客扫官方通道码, 1 顾客扫商家收款码. 没有配置商家收款码, 门店走官方通道时为 0
     */
    public int getUserScanCodeWay() {
        return isCanUseMobilePay() ? 0 : -1;
    }

    /** 是否走第三方(非官方)支付通道 */
    public boolean isOtherChannel() {
        return false;
    }

    public String getMerchantAlipayQrCodeImageUrl() {
        return null;
    }

    public String getMerchantWechantQrCodeImageUrl() {
        return null;
    }

    @Override
    public void queryFacilitatorIdSuccess(String data) {
        facilitatorId = data;
        loaded = true;
    }

    @Override
    public void queryFacilitatorIdFail(int code, String msg) {
        facilitatorId = null;
    }

    @Override
    public void queryCardPayBanksSuccess(List<CardPayBankModel> data) {
        cardPayOpen = data != null && !data.isEmpty();
    }

    @Override
    public void queryCardPayBanksFail(int code, String msg) {
        cardPayOpen = false;
    }
}
