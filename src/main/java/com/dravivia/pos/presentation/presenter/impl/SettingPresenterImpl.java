/*
 * Runs each settings request by wrapping one SettingRepository call in a new AbstractInteractor
 * and executing it at once. The interactor gets the request from buildUseCaseObservable and
 * delivers the outcome to onSuccess or onError. Those callbacks forward it to the view interface
 * that matches the method. All three methods share the one BaseView given at construction and cast
 * it on each call, so it must implement every view interface whose method is used.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.dravivia.pos.data.repository.SettingRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.presentation.presenter.SettingPresenter;
import com.dravivia.pos.presentation.view.BaseView;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * 称重商品与热键的请求, 结果交给对应的 View
 */
public class SettingPresenterImpl implements SettingPresenter {

    private final SettingRepository repository;
    private final BaseView baseView;

    public SettingPresenterImpl(SettingRepository repository, BaseView baseView) {
        this.repository = repository;
        this.baseView = baseView;
    }

    @Override
    public void queryWeightGoods(final QueryWeightGoodsParam param) {
        // The cast runs before any request is built. A view that does not implement
        // QueryWeightGoodsView fails here with ClassCastException on the caller's thread, and
        // nothing is sent.
        final QueryWeightGoodsView view = (QueryWeightGoodsView) baseView;
        // A fresh interactor is made for each call, and the anonymous class captures param and
        // view.
        new AbstractInteractor<QueryWeightGoodsModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryWeightGoods(param);
            }

            @Override
            protected void onSuccess(QueryWeightGoodsModel data) {
                view.queryWeightGoodsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryWeightGoodsFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void queryWeightGoodsHotKeyList(final QueryWeightGoodsHotKeyParam param) {
        final QueryWeightGoodsHotKeyListView view = (QueryWeightGoodsHotKeyListView) baseView;
        // The type argument must match what the repository's Observable emits. The raw Observable
        // return type leaves that unchecked at compile time.
        new AbstractInteractor<List<WeightGoodsHotkeyModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryWeightGoodsHotKeyList(param);
            }

            @Override
            protected void onSuccess(List<WeightGoodsHotkeyModel> data) {
                view.queryWeightGoodsHotKeyListSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryWeightGoodsHotKeyListFail(code, msg);
                return true;
            }
        }.execute();
    }

    @Override
    public void updateWeightGoodsHotKey(final UpdateWeightGoodsHotKeyParam param) {
        final UpdateWeightGoodsHotKeyView view = (UpdateWeightGoodsHotKeyView) baseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // The repository call is made inside buildUseCaseObservable. It therefore happens
                // when the interactor asks for the request, not when updateWeightGoodsHotKey is
                // entered.
                return repository.updateWeightGoodsHotKey(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.updateWeightGoodsHotKeySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.updateWeightGoodsHotKeyFail(code, msg);
                return true;
            }
        }.execute();
    }
}
