/*
 * Declares the stock-out and stock-in requests, each reporting to its own view interface, which
 * the caller's view must implement. Both directions take the same OutBoundParam type.
 */
package com.dravivia.pos.presentation.presenter;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.param.commodity.OutBoundParam;
import com.dravivia.pos.presentation.view.BaseView;

/**
 * 出库与入库
 */
public interface StockPresenter {

    void OutBound(OutBoundParam param);

    void InBound(OutBoundParam param);

    interface OutBoundView extends BaseView {
        void OutBoundSuccess(BaseModel result);

        void OutBoundFail(int code, String msg);
    }

    interface InBoundView extends BaseView {
        void InBoundSuccess(BaseModel result);

        void InBoundFail(int code, String msg);
    }
}
