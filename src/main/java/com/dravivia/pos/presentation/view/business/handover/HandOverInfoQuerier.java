/*
 * Subclasses call query, then read getHandOverInfo from their onSuccess. The GET request carries
 * the cashier id, shop id and device number from WtContext at the time of the call. The response
 * data is stored before onSuccess runs, and onError passes the code and message on unchanged.
 */
package com.dravivia.pos.presentation.view.business.handover;

import android.content.Context;

import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.domain.model.model.cashier.HandOverModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.url.WtUrl;

/**
 * 查询本机当前收银员的交班信息 (交班小票的数据)
 */
public abstract class HandOverInfoQuerier {
    protected final Context context;
    private HandOverModel handOverInfo;

    public HandOverInfoQuerier(Context context) {
        this.context = context;
    }

    public void query() {
        Request request = Request.paramRequest(WtUrl.QUERY_HAND_OVER_INFO)
                .addParam("userId", WtContext.getInstance().getCashierId())
                .addParam("shopId", WtContext.getInstance().getShopId())
                .addParam("macNo", WtContext.getInstance().getDeviceNo());
        Http.get().get(request, new Http.Callback<BaseModel<HandOverModel>>() {
            @Override
            public void onSuccess(BaseModel<HandOverModel> model) {
                // Data is stored as returned, so onSuccess may find getHandOverInfo null; a later
                // failure does not clear the last stored value.
                handOverInfo = model.data;
                HandOverInfoQuerier.this.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                HandOverInfoQuerier.this.onError(code, msg);
            }
        });
    }

    /**
     * null until a query has succeeded.
     */
    public HandOverModel getHandOverInfo() {
        return handOverInfo;
    }

    protected abstract void onSuccess();

    protected abstract void onError(int code, String msg);
}
