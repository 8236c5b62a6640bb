package com.dravivia.pos.presentation.view.fragment.takeout;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;

/**
 * Confirms that the customer picked up a store pick-up order (status 10). Callers subclass it and override the hooks; the progress is hidden before the
 * result hook runs.
 */
public class UserDeliveryHandler {
    private static final String TAG = "UserDeliveryHandler";

    private final TakeOutOrderPresenter presenter = new TakeOutOrderPresenterImpl(
            RepositoryNetManagerImpl.getRepositoryManager().getReportRepository(),
            new TakeOutOrderPresenter.OrderActionView() {
                @Override
                public void orderActionSuccess(BaseModel result) {
                    Logger.t(TAG).d("外卖订单确认提货 ... 成功");
                    onHideProgress();
                    onSuccess();
                }

                @Override
                public void orderActionFail(int code, String msg) {
                    Logger.t(TAG).d("外卖订单确认提货 ... 失败 ... code = " + code + " msg = " + msg);
                    onHideProgress();
                    onError(code, msg);
                }
            });

    public void confirmDelivery(String orderNo) {
        onShowProgress();
        presenter.confirmDelivery(orderNo);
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
