/*
 * Contract for commodity archive data: shop labels, archived commodities and their categories,
 * barcode checks, logo upload, outline and PLU queries, search and warning lists. Each method
 * returns an Observable of RxData. Label and commodity edits return a bare BaseModel envelope,
 * while several calls wrap a typed BaseModel<T>, so the caller reads the payload from the
 * envelope.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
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
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * Commodity 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface CommodityRepository {

    /**
     * Returns a shop's labels as a flat List.
     */
    Observable<RxData<List<CommodityLabelModel>>> queryShopCommodityLabelList(long shopId);

    /**
     * The label update, add and delete calls each take their own param type and return only the
     * envelope.
     */
    Observable<RxData<BaseModel>> updateShopCommodityLabel(CommodityLabelUpdateParam param);

    Observable<RxData<BaseModel>> addShopCommodityLabel(CommodityLabelAddParam param);

    Observable<RxData<BaseModel>> deleteShopCommodityLabel(CommodityLabelDeleteParam param);

    /**
     * The count arrives as a BaseModel<Integer> inside RxData.
     */
    Observable<RxData<BaseModel<Integer>>> queryLabelCommodityCount(QueryLabelCommodityCountParam param);

    /**
     * The upload result wraps an UploadImageDataModel in a BaseModel.
     */
    Observable<RxData<BaseModel<UploadImageDataModel>>> uploadImageLogo(ShopSetUploadImageParam param);

    /**
     * Returns a flat List, while queryCommodityByBarCodeOrName returns a page of the same
     * CommodityArchivesModel.
     */
    Observable<RxData<List<CommodityArchivesModel>>> queryArchivesCommodityList(QueryArchivesCommodityParam param);

    /**
     * Add and update share ArchivesCommodityParam; delete takes its own param.
     */
    Observable<RxData<BaseModel>> addArchivesCommodity(ArchivesCommodityParam param);

    Observable<RxData<BaseModel>> updateArchivesCommodity(ArchivesCommodityParam param);

    Observable<RxData<BaseModel>> deleteArchivesCommodity(DeleteArchivesCommodityParam param);

    /**
     * Takes no argument and returns categories as a List.
     */
    Observable<RxData<List<CommodityCategoryModel>>> queryArchivesCommodityAllCategory();

    /**
     * Both barcode checks take QueryCommodityCheckBarcodeParam: this one returns a
     * CommodityArchivesModel, the next a Boolean, each inside a BaseModel.
     */
    Observable<RxData<BaseModel<CommodityArchivesModel>>> queryCommodityCheckBarcode(QueryCommodityCheckBarcodeParam param);

    Observable<RxData<BaseModel<Boolean>>> queryCommodityIsBlanck(QueryCommodityCheckBarcodeParam param);

    /**
     * Outline and newest PLU are queried by shop id alone; the PLU comes back as a String.
     */
    Observable<RxData<CommodityOutlineModel>> queryCommodityOutlineInfo(long shopId);

    Observable<RxData<String>> queryCommodityNewestPLU(long shopId);

    /**
     * Same param type as the CashierDeskRepository method of this name, but the page holds
     * CommodityArchivesModel instead of CashierCommodityModel.
     */
    Observable<RxData<PageModel<CommodityArchivesModel>>> queryCommodityByBarCodeOrName(QueryCommodityByBarCodeOrNameParam param);

    /**
     * Warning info is a single model, while the warning commodity list comes back as a PageModel
     * page.
     */
    Observable<RxData<CommodityWarnningInfoModel>> queryCommodityWarnningInfo(QueryWarnningInfoParam param);

    Observable<RxData<PageModel<CommodityWarnningModel>>> queryWarnningCommodityList(QueryWarnningCommdityListInfoParam param);
}
