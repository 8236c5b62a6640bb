/*
 * Sends a PUT carrying the chosen shop id as a request parameter and reports success or failure to
 * an optional listener, which gets no server data. The listener is read when the reply arrives, so
 * with none set the result is ignored.
 */
package com.dravivia.pos.presentation.view.fragment.account;

import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.main.url.WtUrl;

/**
 * 把账号的当前门店改为所选门店
 */
public class UserCurrentShopHandler {
    private OnRequestCallback callback;

    public interface OnRequestCallback {
        void success();

        void error();
    }

    public void setCallback(OnRequestCallback callback) {
        this.callback = callback;
    }

    public void update(long shopId) {
        Request request = Request.paramRequest(WtUrl.UPDATE_USER_CURRENT_SHOPID).addParam("shopId", shopId);
        Http.get().put(request, new Http.Callback<BaseModel<Object>>() {
            @Override
            public void onSuccess(BaseModel<Object> model) {
                if (callback != null) callback.success();
            }

            @Override
            public void onError(int code, String msg) {
                // The HTTP error code and message are discarded.
                if (callback != null) callback.error();
            }
        });
    }
}
