/*
 * Runs one paged desk query by category and hands the outcome to onSuccess or onFailure, both
 * empty so a caller subclasses this class to use the result. Each query builds its own presenter
 * and an anonymous view that forwards to these hooks, so the handler keeps no state between calls.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskByCategoryParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

/**
 * 按条件查询桌台(联台的桌台、合台的桌台)
 */
public class TableQueryHandler {

    public void onSuccess(PageModel<DeskModel> data) {
    }

    public void onFailure(int code, String msg) {
    }

    public void query(QueryDeskByCategoryParam param) {
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.QueryDeskByCategoryView() {
                    @Override
                    public void queryDeskByCategorySuccess(PageModel<DeskModel> data) {
                        onSuccess(data);
                    }

                    @Override
                    public void queryDeskByCategoryFail(int code, String msg) {
                        onFailure(code, msg);
                    }
                }).queryDeskByCategory(param);
    }
}
