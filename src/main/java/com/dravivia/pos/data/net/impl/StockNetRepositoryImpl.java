/*
 * Inventory calls to the commodity server. Each method turns its param object into a URL by
 * joining query values onto a path resolved by WtUrl.getUrl, then calls the same-named method on
 * the inherited mApiService and maps the reply through a Func1 into an RxData. Most replies pass
 * through ResultCheck.validate before wrapping, while Detail checks the reply code itself.
 * OutBound, InBound, Detail, Delete and confirmStock wrap the whole reply envelope; List,
 * ChangeDeatil and queryWholeStockOrder wrap only getData(). Values are appended without encoding,
 * so a null value becomes the text null in the query.
 */
package com.dravivia.pos.data.net.impl;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.StockRepository;
import com.dravivia.pos.domain.exception.BaseException;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.commodity.ChangeDeatilltemModel;
import com.dravivia.pos.domain.model.model.commodity.InventoryDetailModel;
import com.dravivia.pos.domain.model.model.commodity.InventoryListItemModel;
import com.dravivia.pos.domain.model.model.commodity.StockWholeOrderModel;
import com.dravivia.pos.domain.model.param.commodity.ChangeDeatilParam;
import com.dravivia.pos.domain.model.param.commodity.ConfirmStockParam;
import com.dravivia.pos.domain.model.param.commodity.InventoryDeleteParam;
import com.dravivia.pos.domain.model.param.commodity.InventoryDetailParam;
import com.dravivia.pos.domain.model.param.commodity.InventoryListParam;
import com.dravivia.pos.domain.model.param.commodity.OutBoundParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

/**
 * 库存相关接口
 */
public class StockNetRepositoryImpl extends BaseNetRepository implements StockRepository {

    @Override
    public Observable<RxData<BaseModel>> OutBound(OutBoundParam obj) {
        String count = obj.getCount();

        // The count is placed inside the string given to getUrl, so it goes through whatever
        // getUrl does to its path. The same obj is then passed to mApiService.OutBound along with
        // the URL.
        String url = WtUrl.getUrl("api/commodity-server/inventory/outBound?count="+count);
        return mApiService.OutBound(url, obj)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        // The reply is checked before it is wrapped. An exception thrown inside
                        // map reaches subscribers as onError and is not thrown at the caller.
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> InBound(OutBoundParam obj) {
        String count = obj.getCount();

        // This is the same flow as OutBound but against the inBound path, and it reuses the
        // OutBoundParam type.
        String url = WtUrl.getUrl("api/commodity-server/inventory/inBound?count="+count);

        return mApiService.InBound(url, obj)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<InventoryDetailModel>> Detail(InventoryDetailParam detailParam) {


        // Only the path goes through getUrl; status, orderNumber and shopId are appended after it.
        // For example, status 1, order A01 and shop 7 give the resolved path followed by
        // status=1&orderNumber=A01&shopId=7.
        String url = WtUrl.getUrl("api/commodity-server/inventory/detail?")
                + "status=" + detailParam.getStatus()
                + "&orderNumber=" + detailParam.getOrderNumber()
                + "&shopId="+detailParam.getShopId();
        return mApiService.Detail(url)
                .map(new Func1<InventoryDetailModel, RxData<InventoryDetailModel>>() {
                    @Override
                    public RxData<InventoryDetailModel> call(InventoryDetailModel model) {

                        // The reply is checked here instead of through ResultCheck: a null reply
                        // is a SERVER_DATA_ERROR, and any code other than 0 is an OTHER_ERROR.
                        if (model == null) {
                            throw new BaseException("服务器返回数据为空", ErrorCode.SERVER_DATA_ERROR);
                        } else if (0 != model.getCode()) {
                            // The exception keeps the server's message and numeric code, so a
                            // reply with code 500 surfaces as a BaseException whose code is 500
                            // and whose text is the server message.
                            final BaseException e = new BaseException(model.getMessage(), ErrorCode.OTHER_ERROR);
                            e.setCode(model.getCode());
                            throw e;
                        }
                        // Only a reply with code 0 gets here, and the whole model is wrapped, not
                        // just its data.
                        return RxData.build(model);

                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> Delete(InventoryDeleteParam deleteParam) {
        // The key orderNumber= sits inside the getUrl argument, while the order number and shopId
        // are appended after the resolved path.
        String url = WtUrl.getUrl("api/commodity-server/inventory/delete?orderNumber=")
                + deleteParam.getOrderNumber() +"&shopId="+deleteParam.getShopId();
        return mApiService.Delete(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<InventoryListItemModel>>> List(InventoryListParam lisParam) {

        String url;
        // A time of -1 selects the explicit range. Any other value sends the single time key and
        // leaves out startTime and endTime. For example, time 3 gives
        // ...&status=s&time=3&page=..., while time -1 gives
        // ...&status=s&startTime=a&endTime=b&page=....
        if (lisParam.getTime()!=-1){
            url = WtUrl.getUrl("api/commodity-server/inventory/shop-list?shopId=")
                    + lisParam.getShopId()
                    + "&type=" + lisParam.getType()
                    + "&status=" + lisParam.getStatus()
                    + "&time=" + lisParam.getTime()
                    + "&page=" + lisParam.getPage()
                    + "&size=" + lisParam.getSize();
        }else {
            url = WtUrl.getUrl("api/commodity-server/inventory/shop-list?shopId=")
                    + lisParam.getShopId()
                    + "&type=" + lisParam.getType()
                    + "&status=" + lisParam.getStatus()
                    + "&startTime=" + lisParam.getStartTime()
                    + "&endTime="+lisParam.getEndTime()
                    + "&page=" + lisParam.getPage()
                    + "&size=" + lisParam.getSize();

        }

        return mApiService.List(url)
                .map(new Func1<BaseModel<PageModel<InventoryListItemModel>>, RxData<PageModel<InventoryListItemModel>>>() {
                    @Override
                    public RxData<PageModel<InventoryListItemModel>> call(BaseModel<PageModel<InventoryListItemModel>> model) {
                        ResultCheck.validate(model);
                        // Only the page inside the envelope is emitted, so subscribers do not get
                        // the envelope's code or message.
                        return RxData.build(model.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<ChangeDeatilltemModel>>> ChangeDeatil(ChangeDeatilParam detaillParam) {

        String url;
        // The same -1 rule as List applies here, but there is no type or status filter.
        if (detaillParam.getTime()!=-1){
            url = WtUrl.getUrl("api/commodity-server/inventory/changeDeatil?shopId=")
                    + detaillParam.getShopId()
                    + "&time=" + detaillParam.getTime()
                    + "&page=" + detaillParam.getPage()
                    + "&size=" + detaillParam.getSize();
        }else {
            url = WtUrl.getUrl("api/commodity-server/inventory/changeDeatil?shopId=")
                    + detaillParam.getShopId()
                    + "&startTime=" + detaillParam.getStartTime()
                    + "&endTime=" + detaillParam.getEndTime()
                    + "&page=" + detaillParam.getPage()
                    + "&size=" + detaillParam.getSize();
        }

        return mApiService.ChangeDeatil(url)
                .map(new Func1<BaseModel<PageModel<ChangeDeatilltemModel>>, RxData<PageModel<ChangeDeatilltemModel>>>() {
                    @Override
                    public RxData<PageModel<ChangeDeatilltemModel>> call(BaseModel<PageModel<ChangeDeatilltemModel>> model) {
                        ResultCheck.validate(model);
                        // As in List, only the page from getData() is wrapped.
                        return RxData.build(model.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> confirmStock(ConfirmStockParam param) {
        String shopId = param.getShopId();

        String orderNumber = param.getOrderNumber();

        // Unlike OutBound, both values are appended after the resolved path, not inside it.
        String url = WtUrl.getUrl("api/commodity-server/inventory/confirm")+"?orderNumber="+orderNumber+"&shopId="+shopId;
        return mApiService.confirmStock(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });

    }

    @Override
    public Observable<RxData<StockWholeOrderModel>> queryWholeStockOrder(ConfirmStockParam param) {

        String shopId = param.getShopId();

        String orderNumber = param.getOrderNumber();

        // This sends the same query as confirmStock, but to the message path. The result is the
        // order payload from getData(), not the envelope.
        String url = WtUrl.getUrl("api/commodity-server/inventory/message")+"?orderNumber="+orderNumber+"&shopId="+shopId;
        return mApiService.queryWholeStockOrder(url)
                .map(new Func1<BaseModel<StockWholeOrderModel>, RxData<StockWholeOrderModel>>() {
                    @Override
                    public RxData<StockWholeOrderModel> call(BaseModel<StockWholeOrderModel> model) {
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }
}
