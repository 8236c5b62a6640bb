/*
 * Declares only the callback contract for the cashier account info query: a view gets the
 * AccountContentInfo on success, or an int error code and a message on failure.
 */
package com.dravivia.pos.presentation.presenter;

import com.dravivia.pos.domain.model.model.account.AccountContentInfo;
import com.dravivia.pos.presentation.view.BaseView;

/**
 * 收银员账号
 */
public interface AccountPresenter {

    interface QueryAccountInfoView extends BaseView {
        void queryAccountInfoSuccess(AccountContentInfo accountContentInfo);

        void queryAccountInfoFail(int errCode, String errMsg);
    }
}
