/*
 * Fetches one cashier account by id over Http and routes the outcome to a QueryAccountInfoView.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.network.http.Http;
import com.dravivia.pos.domain.model.model.account.AccountContentInfo;
import com.dravivia.pos.main.url.WtUrl;
import com.dravivia.pos.presentation.presenter.AccountPresenter;

/**
 * 按 id 查询收银员信息 (姓名, 头像)
 */
public class CashierAccountHelper {

    public void queryAccountInfo(String userId, final AccountPresenter.QueryAccountInfoView view) {
        // The id is appended to the query string as given.
        Http.get().get(WtUrl.QUERY_ACCOUNT_INFO + "?id=" + userId, new Http.Callback<BaseModel<AccountContentInfo>>() {
            @Override
            public void onSuccess(BaseModel<AccountContentInfo> data) {
                // A reply without data counts as a failure and passes on the reply's own code and
                // message. The view therefore gets queryAccountInfoFail for both server rejections
                // and transport errors.
                if (data.hasData()) {
                    view.queryAccountInfoSuccess(data.data);
                } else {
                    view.queryAccountInfoFail(data.code, data.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.queryAccountInfoFail(errorCode, errorMessage);
            }
        });
    }
}
