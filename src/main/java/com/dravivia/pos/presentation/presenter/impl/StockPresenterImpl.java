/*
 * Runs stock-out and stock-in requests through StockRepository. Each is wrapped in a new
 * AbstractInteractor whose callbacks forward the result, or the error code and message, to the
 * matching view interface. The shared BaseView is cast on each call. It must implement
 * OutBoundView to use OutBound and InBoundView to use InBound.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.dravivia.pos.data.repository.StockRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.param.commodity.OutBoundParam;
import com.dravivia.pos.presentation.presenter.StockPresenter;
import com.dravivia.pos.presentation.view.BaseView;

import io.reactivex.rxjava3.core.Observable;

/**
 * 出入库请求, 结果交给 OutBoundView / InBoundView
 */
public class StockPresenterImpl implements StockPresenter {

    private final StockRepository repository;
    private final BaseView baseView;

    public StockPresenterImpl(StockRepository repository, BaseView baseView) {
        this.repository = repository;
        this.baseView = baseView;
    }

    @Override
    public void OutBound(final OutBoundParam param) {
        final OutBoundView view = (OutBoundView) baseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.OutBound(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.OutBoundSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.OutBoundFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void InBound(final OutBoundParam param) {
        // InBound reuses OutBoundParam; only the repository method and the view callbacks differ
        // from OutBound.
        final InBoundView view = (InBoundView) baseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // The request is built inside the interactor, so the repository is reached only
                // after the cast above has succeeded.
                return repository.InBound(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.InBoundSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.InBoundFail(code, msg);
                return true;
            }
        }.execute();
    }
}
