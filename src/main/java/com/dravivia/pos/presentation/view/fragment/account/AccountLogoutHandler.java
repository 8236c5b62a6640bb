/*
 * Posts a logout request and reports the outcome to an optional listener that receives no data.
 * The listener field is read when the reply arrives, not when logout is called, so whichever
 * listener was set last is notified. With none set, the reply is ignored.
 */
package com.dravivia.pos.presentation.view.fragment.account;

import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.main.url.WtUrl;

/**
 * 退出登录 (后台注销令牌)
 */
public class AccountLogoutHandler {
    private IRequestCallBack callback;

    public interface IRequestCallBack {
        void onSuccess();

        void onError();
    }

    public void setCallback(IRequestCallBack callback) {
        this.callback = callback;
    }

    public void logout() {
        Http.get().post(Request.create(WtUrl.REQUEST_LOGOUT), new Http.Callback<BaseModel<Object>>() {
            @Override
            public void onSuccess(BaseModel<Object> model) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are dropped; the listener only learns that the call
                // failed.
                if (callback != null) callback.onError();
            }
        });
    }
}
