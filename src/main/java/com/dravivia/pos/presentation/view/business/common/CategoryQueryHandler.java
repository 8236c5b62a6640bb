/*
 * Queries the current shop's category tree through CashierDeskPreseterImpl, acting as its own
 * result view. On success it stores the tree in CommodityCategoryCache and flattens it. Subclasses
 * override onSuccess and onError to receive the outcome; both do nothing by default.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityCategoryParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询当前店铺的商品分类树: 更新 CommodityCategoryCache，并把全部分类(一级在前、其下级紧随)交给 onSuccess
 */
public class CategoryQueryHandler implements CashierDeskPreseter.QueryCommodityCategoryView {

    public void query() {
        QueryCommodityCategoryParam param = new QueryCommodityCategoryParam();
        // The shop id is read from WtContext at call time and sent as a string; system type is
        // fixed at 1.
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setSystemType(1);
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .queryCommodityCategory(param);
    }

    @Override
    public void queryCommodityCategorySuccess(List<CommodityCategoryModel> data) {
        CommodityCategoryCache.getInstance().setCategoryTree(data);
        // Flattening is one level deep: for example, tree [A(a1, a2), B] becomes [A, a1, a2, B],
        // and grandchildren are left out.
        List<CommodityCategoryModel> all = new ArrayList<>();
        if (data != null) {
            for (CommodityCategoryModel model : data) {
                all.add(model);
                if (model.getChildList() != null) {
                    all.addAll(model.getChildList());
                }
            }
        }
        onSuccess(all);
    }

    @Override
    public void queryCommodityCategoryFail(int code, String msg) {
        onError();
    }

    protected void onSuccess(List<CommodityCategoryModel> list) {
    }

    protected void onError() {
    }
}
