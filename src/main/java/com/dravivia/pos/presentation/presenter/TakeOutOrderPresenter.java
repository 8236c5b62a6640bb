/*
 * Declares the take-out order requests: order detail, the shop's take-out setting, accept or
 * refuse, delivery confirmation and switching a refund to cash. Each request reports its result or
 * its error code and message to one nested view interface.
 */
package com.dravivia.pos.presentation.presenter;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.domain.model.param.takeout.TakeOutOrderRefundParam;
import com.dravivia.pos.presentation.view.BaseView;

/**
 * 外卖订单: 详情, 外卖设置, 接单/拒单/提货, 退款失败改现金
 */
public interface TakeOutOrderPresenter {

    void queryOrderDetail(QueryTakeOutOrderDetailParam param);

    /**
     * Takes no shop id, because the implementation reads the logged-in shop from WtContext.
     */
    void querySetting();

    /**
     * accept is passed unchanged to the repository, which decides between accepting and refusing.
     */
    void acceptOrRefuseOrder(String orderNo, boolean accept);

    void confirmDelivery(String orderNo);

    void orderRefundOriginalWayChangeToCash(TakeOutOrderRefundParam param);

    interface QueryOrderDetailView extends BaseView {
        void queryOrderDetailSuccess(TakeOutOrderDetailModel result);

        void queryOrderDetailFail(int code, String msg);
    }

    interface QuerySettingView extends BaseView {
        void querySettingSuccess(TakeOutSettingModel result);

        void querySettingFail(int code, String msg);
    }

    /** 接单, 拒单与提货的结果 */
    interface OrderActionView extends BaseView {
        void orderActionSuccess(BaseModel result);

        void orderActionFail(int code, String msg);
    }

    interface OrderRefundView extends BaseView {
        void refundSuccess(BaseModel result);

        void refundFail(int code, String msg);
    }
}
