/*
 * Declares the supplier calls: a paged list of all suppliers, add, delete, modify, and a search.
 * Add, delete and modify answer with only the BaseModel envelope.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.supplier.SearrchSupplierListModel;
import com.dravivia.pos.domain.model.model.supplier.SupplierModel;
import com.dravivia.pos.domain.model.param.supplier.AddSupplierPararm;
import com.dravivia.pos.domain.model.param.supplier.DeleteSupplierParam;
import com.dravivia.pos.domain.model.param.supplier.ModifySupplierParam;
import com.dravivia.pos.domain.model.param.supplier.QueryAllSupplierParam;
import com.dravivia.pos.domain.model.param.supplier.SearchSupplierParam;
import io.reactivex.rxjava3.core.Observable;

/**
 * Supplier 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface SupplierRepository {

    /**
     * Rows come back in PageModel.getList, with the page count in totalPages and the row count in
     * totalSizes.
     */
    Observable<RxData<PageModel<SupplierModel>>> queryAllSupplier(QueryAllSupplierParam supplierParam);

    Observable<RxData<BaseModel>> addSupplier(AddSupplierPararm supplierPararm);

    Observable<RxData<BaseModel>> deleteSupplier(DeleteSupplierParam param);

    Observable<RxData<BaseModel>> modifySupplier(ModifySupplierParam editParam);

    /**
     * Unlike queryAllSupplier, the search answers with a SearrchSupplierListModel, not a
     * PageModel.
     */
    Observable<RxData<SearrchSupplierListModel>> searchSupplier(SearchSupplierParam searchParam);
}
