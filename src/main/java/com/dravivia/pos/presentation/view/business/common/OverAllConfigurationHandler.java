/*
 * Starts the shop's cashier configuration query, then three side loads, and passes the query's
 * outcome to CashierConfigureHelper. queryCashierData stores the context and the showError flag in
 * fields because the presenter answers later through this object's callbacks, and those callbacks
 * read them. The three loads start whatever the configuration query returns.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.content.Context;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierConfigureModel;
import com.dravivia.pos.domain.model.model.cashier.CommConfigModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.supplier.SupplierHelper;

import java.util.List;

/**
 * 收银台整体配置: 查询门店的收银台配置, 查到后交给 CashierConfigureHelper 保存并通知它的观察者; 同时读取手机支付的开通状态
 * (扫付款码快速结算只读已缓存的状态)、门店的小票模板 (小票按模板打印) 和供应商 (价签上的供应商名)
 */
public class OverAllConfigurationHandler implements CashierDeskPreseter.QueryCashierConfigureView {
    private Context context;
    private boolean showError;

    /**
     * Each call replaces the stored context and flag, so a later call decides how an earlier
     * query's failure is shown.
     */
    public void queryCashierData(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
        // Only the cashier configuration goes through this handler's callbacks; the other three
        // loads report elsewhere.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .queryCashierConfigure(WtContext.getInstance().getShopId());
        MobilePayConfigurationHelper.getInstance().init();
        TicketConfigureHelper.getInstance().queryConfigure();
        SupplierHelper.getInstance().load();
    }

    @Override
    public void queryCashierConfigureSuccess(List<CashierConfigureModel> data) {
        // Saving comes before notifying so that observers told true can already read the new
        // configuration.
        CashierConfigureHelper.getInstance().save(data);
        CashierConfigureHelper.getInstance().notifyConfigure(true);
    }

    @Override
    public void queryCashierConfigureFail(int code, String msg) {
        // With showError false a failure is silent apart from the false notification below.
        if (showError) {
            ToastCommom.ToastShow(context, msg);
        }
        CashierConfigureHelper.getInstance().notifyConfigure(false);
    }

    /**
     * The common configuration result is not used by this handler.
     */
    @Override
    public void queryCommConfigManageSuccess(CommConfigModel data) {
    }
}
