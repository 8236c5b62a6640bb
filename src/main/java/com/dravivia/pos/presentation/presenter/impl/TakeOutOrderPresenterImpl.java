/*
 * Sends take-out order requests through ReportRepository and reports each outcome to one view
 * interface. Detail, setting and refund build their requests inside the interactor. Accept/refuse
 * and delivery confirmation call the repository first and pass the resulting Observable to the
 * shared action helper, which reports both to OrderActionView. The shop id for the setting query
 * comes from the WtContext singleton, not from the caller.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.domain.model.param.takeout.TakeOutOrderRefundParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.view.BaseView;

import io.reactivex.rxjava3.core.Observable;

/**
 * Each method casts the view to the interface of its result, wraps one repository call in an
 * AbstractInteractor and passes the result, or the error code and message, to the view.
 */
public class TakeOutOrderPresenterImpl implements TakeOutOrderPresenter {

    private final ReportRepository repository;
    /**
     * One view serves all requests and is cast in each method, so it must implement the interface
     * of each method that is called.
     */
    private final BaseView baseView;

    public TakeOutOrderPresenterImpl(ReportRepository repository, BaseView baseView) {
        this.repository = repository;
        this.baseView = baseView;
    }

    @Override
    public void queryOrderDetail(final QueryTakeOutOrderDetailParam param) {
        final QueryOrderDetailView view = (QueryOrderDetailView) baseView;
        new AbstractInteractor<TakeOutOrderDetailModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryTakeOutOrderDetail(param);
            }

            @Override
            protected void onSuccess(TakeOutOrderDetailModel data) {
                view.queryOrderDetailSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOrderDetailFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void querySetting() {
        final QuerySettingView view = (QuerySettingView) baseView;
        new AbstractInteractor<TakeOutSettingModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // The shop id is read when the interactor builds the request. It reflects the shop
                // current at that moment, not the one current when the presenter was created.
                return repository.queryTakeOutSetting(WtContext.getInstance().getShopId());
            }

            @Override
            protected void onSuccess(TakeOutSettingModel data) {
                view.querySettingSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.querySettingFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void acceptOrRefuseOrder(String orderNo, boolean accept) {
        // The repository method runs here on the caller, before the view cast inside action. If
        // that cast fails, the Observable is built but never handed to an interactor.
        action(repository.acceptOrRefuseTakeOutOrder(orderNo, accept));
    }

    @Override
    public void confirmDelivery(String orderNo) {
        action(repository.confirmTakeOutDelivery(orderNo));
    }

    /**
     * Shared by the accept/refuse and delivery-confirmation calls. It takes a request that is
     * already built and adds only the interactor and the OrderActionView callbacks, so any order
     * action returning a BaseModel can reuse it.
     */
    private void action(final Observable request) {
        final OrderActionView view = (OrderActionView) baseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // Returns the captured Observable as it is, so every call to
                // buildUseCaseObservable yields the same instance.
                return request;
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.orderActionSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.orderActionFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void orderRefundOriginalWayChangeToCash(final TakeOutOrderRefundParam param) {
        // Reports to OrderRefundView, which is separate from OrderActionView, so a screen can
        // handle refunds without implementing the order-action callbacks.
        final OrderRefundView view = (OrderRefundView) baseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.takeOutOrderRefundOriginalWayChangeToCash(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.refundSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.refundFail(code, msg);
                return true;
            }
        }.execute();
    }
}
