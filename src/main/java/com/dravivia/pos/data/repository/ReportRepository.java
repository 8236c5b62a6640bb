/*
 * Declares the take-out order calls: order detail, the shop's take-out setting, accepting or
 * refusing an order, confirming pickup, and switching a failed original-way refund to cash. An
 * AbstractInteractor can subscribe to each returned Observable of RxData.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.domain.model.param.takeout.TakeOutOrderRefundParam;

import io.reactivex.rxjava3.core.Observable;

/**
 * 外卖订单 (小程序下单) 的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface ReportRepository {

    Observable<RxData<TakeOutOrderDetailModel>> queryTakeOutOrderDetail(QueryTakeOutOrderDetailParam param);

    /**
     * Keyed by the bare shop id rather than a parameter object.
     */
    Observable<RxData<TakeOutSettingModel>> queryTakeOutSetting(long shopId);

    /** 接单 (accept true) 或拒单 */
    Observable<RxData<BaseModel>> acceptOrRefuseTakeOutOrder(String orderNo, boolean accept);

    /** 到店自提的订单: 顾客已提货 */
    Observable<RxData<BaseModel>> confirmTakeOutDelivery(String orderNo);

    /** 原路退款失败的订单: 终止原路退款, 改为现金退款 */
    Observable<RxData<BaseModel>> takeOutOrderRefundOriginalWayChangeToCash(TakeOutOrderRefundParam param);
}
