package com.dravivia.pos.presentation.view.fragment.takeout;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;

/**
 * Accepts a take-out order that waits for the shop (status 2). Callers subclass it and override the hooks; the progress is hidden before the
 * result hook runs.
 */
public class ReceiptOrderHandler {
    private static final String TAG = "ReceiptOrderHandler";

    private final TakeOutOrderPresenter presenter = new TakeOutOrderPresenterImpl(
            RepositoryNetManagerImpl.getRepositoryManager().getReportRepository(),
            new TakeOutOrderPresenter.OrderActionView() {
                @Override
                public void orderActionSuccess(BaseModel result) {
                    Logger.t(TAG).d("外卖订单接单 ... 成功");
                    onHideProgress();
                    onSuccess();
                }

                @Override
                public void orderActionFail(int code, String msg) {
                    Logger.t(TAG).d("外卖订单接单 ... 失败 ... code = " + code + " msg = " + msg);
                    onHideProgress();
                    onError(code, msg);
                }
            });

    public void receipt(String orderNo) {
        onShowProgress();
        presenter.acceptOrRefuseOrder(orderNo, true);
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
