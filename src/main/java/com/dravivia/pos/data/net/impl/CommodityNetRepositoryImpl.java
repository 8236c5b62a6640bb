/*
 * Fetches and changes a shop's commodity data over the network, covering labels, archived
 * commodities, categories, barcode and blacklist checks, counts, PLU values, keyword search and
 * stock warnings. Each method builds an endpoint address with WtUrl.getUrl and sometimes adds a
 * query string or a path segment taken from its parameter. It then calls the matching method on
 * mApiService, which this class does not declare, and maps the BaseModel reply through a Func1.
 * Most mappers pass the reply to ResultCheck.validate before wrapping it with RxData.build. Some
 * of them then unwrap the payload, and others hand the whole BaseModel on.
 */
package com.dravivia.pos.data.net.impl;

import android.net.Uri;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.CommodityRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.UploadImageDataModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityCategoryModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityLabelModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityOutlineModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityWarnningInfoModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityWarnningModel;
import com.dravivia.pos.domain.model.param.ShopSetUploadImageParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.domain.model.param.commodity.archives.ArchivesCommodityParam;
import com.dravivia.pos.domain.model.param.commodity.archives.CommodityLabelAddParam;
import com.dravivia.pos.domain.model.param.commodity.archives.CommodityLabelDeleteParam;
import com.dravivia.pos.domain.model.param.commodity.archives.CommodityLabelUpdateParam;
import com.dravivia.pos.domain.model.param.commodity.archives.DeleteArchivesCommodityParam;
import com.dravivia.pos.domain.model.param.commodity.archives.QueryArchivesCommodityParam;
import com.dravivia.pos.domain.model.param.commodity.archives.QueryCommodityCheckBarcodeParam;
import com.dravivia.pos.domain.model.param.commodity.archives.QueryLabelCommodityCountParam;
import com.dravivia.pos.domain.model.param.commodity.archives.QueryWarnningCommdityListInfoParam;
import com.dravivia.pos.domain.model.param.commodity.archives.QueryWarnningInfoParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The class declares no fields and each method builds its own request, so the methods share no
 * state here and can be called in any order.
 */
public class CommodityNetRepositoryImpl extends BaseNetRepository implements CommodityRepository {

    @Override
    public Observable<RxData<List<CommodityLabelModel>>> queryShopCommodityLabelList(long shopId) {
        // The mapper returns the payload list itself, not the BaseModel, so callers do not see the
        // server's result fields. validate runs before getData, so whatever it checks is applied
        // before the payload is read.
        return mApiService.queryShopCommodityLabelList(WtUrl.getUrl("api/commodity-server/lable/findAll"), shopId)
                .map(new Func1<BaseModel<List<CommodityLabelModel>>, RxData<List<CommodityLabelModel>>>() {
                    @Override
                    public RxData<List<CommodityLabelModel>> call(BaseModel<List<CommodityLabelModel>> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> updateShopCommodityLabel(CommodityLabelUpdateParam param) {
        // The id, name and shop id are sent as three separate arguments rather than as the param
        // object, unlike the insert call below, which hands over the whole param.
        return mApiService.updateShopCommodityLabel(WtUrl.getUrl("api/commodity-server/lable/update"),
                param.getId(), param.getName(), param.getShopId())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> addShopCommodityLabel(CommodityLabelAddParam param) {
        return mApiService.addShopCommodityLabel(WtUrl.getUrl("api/commodity-server/lable/insert"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> deleteShopCommodityLabel(CommodityLabelDeleteParam param) {
        // The query string comes from the param's own toDeleteStr and is appended after a literal
        // "?", so the string it returns follows that "?" directly.
        return mApiService.deleteShopCommodityLabel(WtUrl.getUrl("api/commodity-server/lable/delete") + "?" + param.toDeleteStr())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel<Integer>>> queryLabelCommodityCount(QueryLabelCommodityCountParam param) {
        // This also uses a toDeleteStr, here on QueryLabelCommodityCountParam, to build the count
        // query. The BaseModel is kept whole, so the caller reads the Integer count out of it.
        return mApiService.queryLabelCommodityCount(WtUrl.getUrl("api/commodity-server/lable/countLable") + "?" + param.toDeleteStr())
                .map(new Func1<BaseModel<Integer>, RxData<BaseModel<Integer>>>() {
                    @Override
                    public RxData<BaseModel<Integer>> call(BaseModel<Integer> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel<UploadImageDataModel>>> uploadImageLogo(ShopSetUploadImageParam param) {
        // There is no ResultCheck step here. The reply is wrapped exactly as received, so the
        // caller has to read the BaseModel's own result fields to tell success from failure.
        return mApiService.uploadImageLogo(WtUrl.getUrl("v1/uploadImageBySimpleMethod"), param)
                .map(new Func1<BaseModel<UploadImageDataModel>, RxData<BaseModel<UploadImageDataModel>>>() {
                    @Override
                    public RxData<BaseModel<UploadImageDataModel>> call(BaseModel<UploadImageDataModel> uploadImageDataModelBaseModel) {
                        return RxData.build(uploadImageDataModelBaseModel);
                    }
                });
    }


    /**
     * 查询档案模块的商品列表
     *
     * @param param 查询的具体参数
     * @return 商品列表
     */
    @Override
    public Observable<RxData<List<CommodityArchivesModel>>> queryArchivesCommodityList(QueryArchivesCommodityParam param) {
        // The query string comes from param.toQueryString and is appended after a literal "?".
        return mApiService.queryArchivesCommodityList(WtUrl.getUrl("api/commodity-server/shopCommodity/findByShopId") + "?" + param.toQueryString())
                .map(new Func1<BaseModel<CommodityArchivesModel.WrapperCommodityArchivesList>, RxData<List<CommodityArchivesModel>>>() {
                    @Override
                    public RxData<List<CommodityArchivesModel>> call(BaseModel<CommodityArchivesModel.WrapperCommodityArchivesList> data) {
                        ResultCheck.validate(data);
                        // The payload is a wrapper object, and only its inner list is passed on.
                        // Anything else the wrapper carries is dropped at this point.
                        return RxData.build(data.getData().getList());
                    }
                });
    }


    /**
     * 增加商品
     *
     * @param param 添加的具体参数
     * @return 请求的执行标志
     */
    @Override
    public Observable<RxData<BaseModel>> addArchivesCommodity(ArchivesCommodityParam param) {
        // The shop id is sent twice: once in the query string and once inside param, which goes as
        // the second argument.
        return mApiService.addArchivesCommodity(WtUrl.getUrl("api/commodity-server/shopCommodity/save") + "?shopId=" + param.getShopId(), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    /**
     * 修改商品
     *
     * @param param 修改的具体参数
     * @return 请求的执行标志
     */
    @Override
    public Observable<RxData<BaseModel>> updateArchivesCommodity(ArchivesCommodityParam param) {
        // Unlike the save call above, no shop id is added to the URL. Only the param object
        // travels with the request.
        return mApiService.updateArchivesCommodity(WtUrl.getUrl("api/commodity-server/shopCommodity/update"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    /**
     * 删除商品
     *
     * @param param 删除的具体参数
     * @return 请求的执行标志
     */
    @Override
    public Observable<RxData<BaseModel>> deleteArchivesCommodity(DeleteArchivesCommodityParam param) {
        // The id and the shop id go as separate arguments taken from the param, not as the param
        // object itself.
        return mApiService.deleteArchivesCommodity(WtUrl.getUrl("api/commodity-server/shopCommodity/del"), param.getId(), param.getShopId())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    /**
     * 查询全部商品分类的列表
     *
     * @return 商品分类信息列表
     */
    @Override
    public Observable<RxData<List<CommodityCategoryModel>>> queryArchivesCommodityAllCategory() {
        // This call takes no argument. After validation the category list is returned unwrapped.
        return mApiService.queryArchivesCommodityAllCategory(WtUrl.getUrl("api/commodity-server/category/category/tree"))
                .map(new Func1<BaseModel<List<CommodityCategoryModel>>, RxData<List<CommodityCategoryModel>>>() {
                    @Override
                    public RxData<List<CommodityCategoryModel>> call(BaseModel<List<CommodityCategoryModel>> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data.getData());
                    }
                });
    }

    /**
     * 查询条形码是否被商品使用
     *
     * @param param shopId：商户Id，barcode：条形码
     * @return 商品的信息或没有商品的信息
     */
    @Override
    public Observable<RxData<BaseModel<CommodityArchivesModel>>> queryCommodityCheckBarcode(QueryCommodityCheckBarcodeParam param) {

        return mApiService.queryCommodityCheckBarcode(WtUrl.getUrl("api/commodity-server/shopCommodity/checkBbarcode"), param.getShopId(), param.getBarcode())
                .map(new Func1<BaseModel<CommodityArchivesModel>, RxData<BaseModel<CommodityArchivesModel>>>() {
                    @Override
                    public RxData<BaseModel<CommodityArchivesModel>> call(BaseModel<CommodityArchivesModel> data) {
                        //结果不在此处校验，交由调用方处理
                        return RxData.build(data);
                    }
                });
    }

    /**
     * 查询当前商品是否存在于黑名单中
     */
    @Override
    public Observable<RxData<BaseModel<Boolean>>> queryCommodityIsBlanck(QueryCommodityCheckBarcodeParam param) {
        // Only the barcode is sent, so the shop id held by the same param type is not used by this
        // call.
        return mApiService.queryCommodityIsBlanck(WtUrl.getUrl("api/commodity-server/shopCommodity/checkBlackList"), param.getBarcode())
                .map(new Func1<BaseModel<Boolean>, RxData<BaseModel<Boolean>>>() {
                    @Override
                    public RxData<BaseModel<Boolean>> call(BaseModel<Boolean> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    @Override
    public Observable<RxData<CommodityOutlineModel>> queryCommodityOutlineInfo(long shopId) {
        // The shop id is passed as a plain argument, and the outline model is returned without its
        // BaseModel wrapper.
        return mApiService.queryCommodityOutlineInfo(WtUrl.getUrl("api/commodity-server/shopCommodity/count"), shopId)
                .map(new Func1<BaseModel<CommodityOutlineModel>, RxData<CommodityOutlineModel>>() {
                    @Override
                    public RxData<CommodityOutlineModel> call(BaseModel<CommodityOutlineModel> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<String>> queryCommodityNewestPLU(long shopId) {
        // The PLU comes back as a plain String payload after validation.
        return mApiService.queryCommodityNewestPLU(WtUrl.getUrl("api/commodity-server/plu/getPlu"), shopId)
                .map(new Func1<BaseModel<String>, RxData<String>>() {
                    @Override
                    public RxData<String> call(BaseModel<String> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data.getData());
                    }
                });
    }

    /**
     * 根据条形码或者名称搜索商品
     */
    @Override
    public Observable<RxData<PageModel<CommodityArchivesModel>>> queryCommodityByBarCodeOrName(QueryCommodityByBarCodeOrNameParam param) {

        // The whole URL, query string included, is assembled here by hand, because the API method
        // takes a single ready-made address.
        StringBuilder mBuilder = new StringBuilder();

        // The "?" is part of the path string itself, so every later parameter begins with "&".
        mBuilder.append(WtUrl.getUrl("CommSpCommodity/appList?"));
        mBuilder.append("shopId=" + param.getShopId());
        // The type filter is added only when a flag is set. With neither flag set, no type
        // parameter is sent.
        if (param.isOnlySearchWeight()) {
            mBuilder.append("&type=" + 2);
        }
        if (param.isOnlySearchNormal()) {
            mBuilder.append("&type=" + 1);
        }
        // Only the key goes through Uri.encode, so spaces or "&" in a search term cannot split the
        // query. For example, shopId 12, weight-only, key "milk tea", size 20 and page 1 give
        // "...appList?shopId=12&type=2&key=milk%20tea&systemType=1&size=20&page=1".
        mBuilder.append("&key=" + Uri.encode(param.getKey()))
                .append("&systemType=1")
                .append("&size=" + param.getSize())
                .append("&page=" + param.getPage());

        return mApiService.queryArchivesCommodityByBarCodeOrName(mBuilder.toString())
                .map(new Func1<BaseModel<PageModel<CommodityArchivesModel>>, RxData<PageModel<CommodityArchivesModel>>>() {
                    @Override
                    public RxData<PageModel<CommodityArchivesModel>> call(BaseModel<PageModel<CommodityArchivesModel>> data) {
                        ResultCheck.validate(data);
                        // The PageModel is unwrapped from the BaseModel after validation, so the
                        // caller receives the page directly.
                        return RxData.build(data.getData());
                    }
                });
    }

    /**
     * 查询商品预警信息
     */
    @Override
    public Observable<RxData<CommodityWarnningInfoModel>> queryCommodityWarnningInfo(QueryWarnningInfoParam param) {
        // The shop id becomes a path segment rather than a query parameter; for example, shop 12
        // gives ".../checkWarning/12".
        return mApiService.queryCommodityWarnningInfo(WtUrl.getUrl("api/commodity-server/shopCommodity/checkWarning") + "/" + param.getShopId())
                .map(new Func1<BaseModel<CommodityWarnningInfoModel>, RxData<CommodityWarnningInfoModel>>() {
                    @Override
                    public RxData<CommodityWarnningInfoModel> call(BaseModel<CommodityWarnningInfoModel> data) {
                        ResultCheck.validate(data);
                        return RxData.build(data.getData());
                    }
                });
    }

    /**
     * 查询库存预警商品列表
     */
    @Override
    public Observable<RxData<PageModel<CommodityWarnningModel>>> queryWarnningCommodityList(QueryWarnningCommdityListInfoParam param) {

        // The full URL, with the param's query string after "?", is built before the call and
        // passed as the only argument.
        String url = WtUrl.getUrl("api/commodity-server/shopCommodity/getInadequate") + "?" + param.toQueryString();
        return mApiService.queryWarnningCommodityList(url)
                .map(new Func1<BaseModel<PageModel<CommodityWarnningModel>>, RxData<PageModel<CommodityWarnningModel>>>() {
                    @Override
                    public RxData<PageModel<CommodityWarnningModel>> call(BaseModel<PageModel<CommodityWarnningModel>> pageModelBaseModel) {
                        ResultCheck.validate(pageModelBaseModel);
                        // The page of warning items is returned without its BaseModel wrapper.
                        return RxData.build(pageModelBaseModel.getData());
                    }
                });
    }


}
