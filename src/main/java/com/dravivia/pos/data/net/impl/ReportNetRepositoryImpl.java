/*
 * Network side of the take-out order repository. Each method builds a full request URL from a
 * WtUrl entry plus query text, calls the mApiService inherited from BaseNetRepository, and maps
 * the response through ResultCheck.validate before wrapping it in RxData. The detail and setting
 * queries unwrap the payload with getData. The accept/refuse, delivery and refund calls go through
 * the private action helper, which keeps the whole BaseModel. No request runs until the returned
 * Observable is subscribed.
 */
package com.dravivia.pos.data.net.impl;

import android.net.Uri;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.param.takeout.QueryTakeOutOrderDetailParam;
import com.dravivia.pos.domain.model.param.takeout.TakeOutOrderRefundParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.url.WtUrl;
import com.dravivia.pos.main.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;

/**
 * 外卖订单的网络仓库
 */
public class ReportNetRepositoryImpl extends BaseNetRepository implements ReportRepository {

    @Override
    public Observable<RxData<TakeOutOrderDetailModel>> queryTakeOutOrderDetail(QueryTakeOutOrderDetailParam param) {
        // The query text is concatenated straight onto the WtUrl result; unlike
        // queryTakeOutSetting, no '?' is inserted here.
        String url = WtUrl.getUrl(WtUrl.QUERY_TAKEOUT_ORDER_DETAIL) + "orderNo=" + param.getOrderNo();
        return mApiService.queryTakeOutOrderDetail(url).map(new Func1<BaseModel<TakeOutOrderDetailModel>, RxData<TakeOutOrderDetailModel>>() {
            @Override
            public RxData<TakeOutOrderDetailModel> call(BaseModel<TakeOutOrderDetailModel> model) {
                // validate runs before getData, and if it throws, RxJava's map turns that into
                // onError, so no RxData is emitted for that response.
                ResultCheck.validate(model);
                return RxData.build(model.getData());
            }
        });
    }

    @Override
    public Observable<RxData<TakeOutSettingModel>> queryTakeOutSetting(long shopId) {
        String url = WtUrl.getUrl(WtUrl.TAKEOUT_SETTING_QUERY) + "?shopId=" + shopId;
        return mApiService.queryTakeOutSetting(url).map(new Func1<BaseModel<TakeOutSettingModel>, RxData<TakeOutSettingModel>>() {
            @Override
            public RxData<TakeOutSettingModel> call(BaseModel<TakeOutSettingModel> model) {
                ResultCheck.validate(model);
                return RxData.build(model.getData());
            }
        });
    }

    @Override
    public Observable<RxData<BaseModel>> acceptOrRefuseTakeOutOrder(String orderNo, boolean accept) {
        // The accept flag both picks the endpoint and is sent as isAccept: 1 for true, 0 for
        // false.
        String path = accept ? WtUrl.ACCEPT_TAKEOUT_ORDER_ACTION : WtUrl.REFUSE_TAKEOUT_ORDER_ACTION;
        // The cashier name goes through StringUtil.toSafeString and then Uri.encode, so spaces or
        // Chinese characters in it cannot break the query string.
        return action(WtUrl.getUrl(path) + "orderNo=" + orderNo + "&isAccept=" + (accept ? 1 : 0)
                + "&operation=" + Uri.encode(StringUtil.toSafeString(WtContext.getInstance().getCashierName())));
    }

    @Override
    public Observable<RxData<BaseModel>> confirmTakeOutDelivery(String orderNo) {
        return action(WtUrl.getUrl(WtUrl.TAKEOUT_ORDER_CONFIRM_DELIVERY_ACTION) + "orderNo=" + orderNo);
    }

    @Override
    public Observable<RxData<BaseModel>> takeOutOrderRefundOriginalWayChangeToCash(TakeOutOrderRefundParam param) {
        // The refund order number from the param is sent under the orderNo key.
        return action(WtUrl.getUrl(WtUrl.TAKEOUT_ORDER_REFUND_ORIGINAL_WAY_CHANGE_TO_CASH) + "orderNo=" + param.getRefundOrderNo());
    }

    /**
     * Shared tail for the action-style calls: it sends the URL through takeOutOrderAction,
     * validates the response, and emits the whole BaseModel rather than its data, so callers get
     * the server's envelope.
     */
    private Observable<RxData<BaseModel>> action(String url) {
        return mApiService.takeOutOrderAction(url).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel model) {
                ResultCheck.validate(model);
                return RxData.build(model);
            }
        });
    }
}
