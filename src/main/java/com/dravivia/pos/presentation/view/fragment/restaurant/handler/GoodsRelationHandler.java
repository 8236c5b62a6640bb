/*
 * Sends three cashier-desk queries: the spec properties of a commodity, its related add-on goods,
 * and the goods that match chosen spec ids. Each call fills a parameter object and hands it to a
 * fresh presenter bound to this object as its view, so answers come back only through the success
 * and fail methods below. Those methods ignore the result as written, so code that needs the data
 * overrides them.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodBySpecParam;
import com.dravivia.pos.domain.model.param.cashier.QueryRelationGoodsParam;
import com.dravivia.pos.domain.model.param.cashier.QuerySpecPropertiesParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.List;

/**
 * 商品编辑用的查询: 多规格商品的规格, 商品可选的加料, 按所选规格取对应的商品; 回调默认不做事
 */
public class GoodsRelationHandler implements CashierDeskPreseter.QuerySpecPropertiesView,
        CashierDeskPreseter.QueryRelationGoodsView, CashierDeskPreseter.QueryGoodsBySpecView {

    /**
     * A new presenter is built on every query, so no presenter state is shared between calls, and
     * each presenter reports back to this handler.
     */
    private CashierDeskPreseter presenter() {
        return new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
    }

    public void querySpecProperties(long commodityId, String barcode, long memberLevel) {
        QuerySpecPropertiesParam param = new QuerySpecPropertiesParam();
        // The numeric id is sent in its decimal string form.
        param.setId(String.valueOf(commodityId));
        param.setBarcode(barcode);
        param.setMemberLevel(memberLevel);
        presenter().querySpecProperties(param);
    }

    public void queryRelationGoods(long commodityId, long memberLevel) {
        QueryRelationGoodsParam param = new QueryRelationGoodsParam();
        param.setId(String.valueOf(commodityId));
        param.setMemberLevel(memberLevel);
        presenter().queryRelationGoods(param);
    }

    public void queryGoodsBySpec(String specIds, String barcode, long memberLevel) {
        QueryGoodBySpecParam param = new QueryGoodBySpecParam();
        param.setSpec(specIds);
        param.setBarcode(barcode);
        param.setMemberLevel(memberLevel);
        presenter().queryGoodsBySpec(param);
    }

    /**
     * Success and failure arrive as separate calls; each failure carries the code and message the
     * presenter passes on.
     */
    @Override
    public void querySpecPropertiesSuccess(GoodsSpecModel data) {
    }

    @Override
    public void querySpecPropertiesFail(int code, String msg) {
    }

    @Override
    public void queryRelationGoodsSuccess(List<CashierCommodityModel> data) {
    }

    @Override
    public void queryRelationGoodsFail(int code, String msg) {
    }

    @Override
    public void queryGoodsBySpecSuccess(List<CashierCommodityModel> data) {
    }

    @Override
    public void queryGoodsBySpecFail(int code, String msg) {
    }
}
