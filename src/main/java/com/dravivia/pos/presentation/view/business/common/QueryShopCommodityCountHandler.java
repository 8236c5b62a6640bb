/*
 * Subclasses call query and get the current shop's commodity count through onSuccess or onError,
 * to which the presenter's callbacks are forwarded.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.QueryShopCommodityCountResult;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

/**
 * 查询当前店铺的商品数量
 */
public abstract class QueryShopCommodityCountHandler implements CashierDeskPreseter.QueryShopCommodityCountView {

    /**
     * Each call builds a new presenter for the shop id current at that moment.
     */
    public void query() {
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .queryShopCommodityCount(WtContext.getInstance().getShopId());
    }

    @Override
    public void queryShopCommodityCountSuccess(QueryShopCommodityCountResult result) {
        // A null result is reported as 0, so onSuccess cannot tell an empty shop from a missing
        // body.
        onSuccess(result == null ? 0 : result.getCount());
    }

    @Override
    public void queryShopCommodityCountFail(int code, String msg) {
        onError(code, msg);
    }

    public abstract void onSuccess(int count);

    public abstract void onError(int code, String message);
}
