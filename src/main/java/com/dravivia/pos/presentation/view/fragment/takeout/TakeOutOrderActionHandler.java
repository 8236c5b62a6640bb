package com.dravivia.pos.presentation.view.fragment.takeout;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;

/**
 * One action on a take-out order (accept, refuse, customer pick-up). Callers subclass it and
 * override the hooks; the progress is hidden before the result hook runs.
 */
abstract class TakeOutOrderActionHandler {

    protected final TakeOutOrderPresenter presenter;

    /** @param action what the log calls the action, e.g. "外卖订单接单" */
    TakeOutOrderActionHandler(String tag, String action) {
        presenter = new TakeOutOrderPresenterImpl(RepositoryNetManagerImpl.getRepositoryManager().getReportRepository(),
                new TakeOutOrderPresenter.OrderActionView() {
                    @Override
                    public void orderActionSuccess(BaseModel result) {
                        Logger.t(tag).d(action + " ... 成功");
                        onHideProgress();
                        onSuccess();
                    }

                    @Override
                    public void orderActionFail(int code, String msg) {
                        Logger.t(tag).d(action + " ... 失败 ... code = " + code + " msg = " + msg);
                        onHideProgress();
                        onError(code, msg);
                    }
                });
    }

    protected void onShowProgress() {
    }

    protected void onHideProgress() {
    }

    protected void onSuccess() {
    }

    protected void onError(int code, String msg) {
    }
}
