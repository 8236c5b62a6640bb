/*
 * Fetches one take-out order's detail by order number through a presenter backed by the report
 * repository. Results reach callers only through empty protected hooks, so a subclass or an
 * anonymous override supplies the behaviour. query calls onShowProgress, and the presenter's
 * callback calls onHideProgress before onSuccess or onError.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;

public class TakeOutOrderQueryHandler {
    private static final String TAG = "TakeOutOrderQueryHandler";

    /**
     * Built once in the constructor together with its callback, so every query on this instance
     * reports through the same hooks.
     */
    private final TakeOutOrderPresenter presenter;

    public TakeOutOrderQueryHandler() {
        ReportRepository repository = RepositoryNetManagerImpl.getRepositoryManager().getReportRepository();
        presenter = new TakeOutOrderPresenterImpl(repository, new TakeOutOrderPresenter.QueryOrderDetailView() {
            @Override
            public void queryOrderDetailSuccess(TakeOutOrderDetailModel result) {
                Logger.t(TAG).d("外卖订单查询 ... 成功 ... result = " + result);

                // Progress is hidden before the result hook runs, so an override sees the
                // indicator already gone; failures follow the same order.
                onHideProgress();
                onSuccess(result);
            }

            @Override
            public void queryOrderDetailFail(int errCode, String errMsg) {
                Logger.t(TAG).d("外卖订单查询 ... 失败 ... errCode = " + errCode + " errMsg = " + errMsg);

                onHideProgress();
                onError(errCode, errMsg);
            }
        });
    }

    /**
     * The order number is passed to the request unchanged, without any check.
     */
    public void query(String orderNo) {
        onShowProgress();

        QueryTakeOutOrderDetailParam param = new QueryTakeOutOrderDetailParam();
        param.setOrderNo(orderNo);
        presenter.queryOrderDetail(param);
    }

    protected void onSuccess(TakeOutOrderDetailModel result) {

    }

    protected void onError(int errCode, String errMsg) {

    }

    protected void onShowProgress() {

    }

    protected void onHideProgress() {

    }
}
