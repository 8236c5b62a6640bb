/*
 * Declares the stock calls: goods out and in, inventory detail and delete, a paged inventory list,
 * paged change details, and confirming or querying a whole stock order. Each answers with an
 * Observable of RxData, and the list and change-detail results are pages.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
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
import io.reactivex.rxjava3.core.Observable;

/**
 * Stock 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface StockRepository {

    Observable<RxData<BaseModel>> OutBound(OutBoundParam obj);

    /**
     * InBound takes the same OutBoundParam as OutBound, so one parameter class describes both
     * directions.
     */
    Observable<RxData<BaseModel>> InBound(OutBoundParam obj);

    Observable<RxData<InventoryDetailModel>> Detail(InventoryDetailParam detailParam);

    Observable<RxData<BaseModel>> Delete(InventoryDeleteParam deleteParam);

    /**
     * Both List and ChangeDeatil return pages whose rows are read with PageModel.getList.
     */
    Observable<RxData<PageModel<InventoryListItemModel>>> List(InventoryListParam lisParam);

    Observable<RxData<PageModel<ChangeDeatilltemModel>>> ChangeDeatil(ChangeDeatilParam detaillParam);

    /**
     * confirmStock and queryWholeStockOrder share ConfirmStockParam; only the query returns a
     * model, StockWholeOrderModel.
     */
    Observable<RxData<BaseModel>> confirmStock(ConfirmStockParam param);

    Observable<RxData<StockWholeOrderModel>> queryWholeStockOrder(ConfirmStockParam param);
}
