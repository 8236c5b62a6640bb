/*
 * Supplier calls. Each method builds an endpoint URL with WtUrl.getUrl, calls the same-named
 * method on the inherited mApiService, runs the reply through ResultCheck.validate inside a Func1
 * map, and emits it as RxData. The paged list is the only call that reshapes data: it turns a
 * doubly wrapped page of SupplierDto into a PageModel of SupplierModel. Search emits only the
 * inner payload, while add, delete and modify emit the whole envelope.
 */
package com.dravivia.pos.data.net.impl;

import android.net.Uri;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.SupplierRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.dto.SupplierDto;
import com.dravivia.pos.domain.model.model.supplier.SearrchSupplierListModel;
import com.dravivia.pos.domain.model.model.supplier.SupplierModel;
import com.dravivia.pos.domain.model.param.supplier.AddSupplierPararm;
import com.dravivia.pos.domain.model.param.supplier.DeleteSupplierParam;
import com.dravivia.pos.domain.model.param.supplier.ModifySupplierParam;
import com.dravivia.pos.domain.model.param.supplier.QueryAllSupplierParam;
import com.dravivia.pos.domain.model.param.supplier.SearchSupplierParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

public class SupplierNetRepositoryImpl extends BaseNetRepository implements SupplierRepository {

    //分页查询所有供货商
    @Override
    public Observable<RxData<PageModel<SupplierModel>>> queryAllSupplier(QueryAllSupplierParam supplierParam) {

        String shopId = supplierParam.getShopId();

        int page = supplierParam.getPage();

        int size = supplierParam.getSize();


        // Unlike the other calls here, this path has no api/ prefix. The text sort=id desc is
        // appended with its space unencoded, and shopId, page and size go in as they are. For
        // example, shop 7, page 1 and size 20 give ...list?shopId=7&page=1&size=20&sort=id desc.
        String url = WtUrl.getUrl("CommShopSupplier/list?")+"shopId="+shopId+"&page="+page+"&size="+size+"&sort=id desc";

        return mApiService.queryAllSupplier(url)
                .map(new Func1<BaseModel<BaseModel<PageModel<SupplierDto>>>, RxData<PageModel<SupplierModel>>>() {
                    // The reply holds two envelopes, and only the outer one is passed to
                    // ResultCheck. The inner one is read just for its page, so a null inner
                    // envelope or page throws a NullPointerException, which map turns into
                    // onError.
                    @Override
                    public RxData<PageModel<SupplierModel>> call(BaseModel<BaseModel<PageModel<SupplierDto>>> model) {
                        //这里返回的是最外层的对象
                        ResultCheck.validate(model);
                        //内层包含了实体的对象
                        //根据内层分页数据创建新的PageModel
                        PageModel<SupplierModel> model1 = PageModel.convert(model.getData().getData());
                        //再把列表数据转换为SupplierModel
                        model1.setList(SupplierDto.convert(model.getData().getData().getList()));

                        return RxData.build(model1);

                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> addSupplier(AddSupplierPararm supplierPararm) {
        // The add call has no query string; all supplier fields travel in the param object passed
        // with the URL.
        String url = WtUrl.getUrl("api/commodity-server/supplier/addNewSupplier");
        return mApiService.addSupplier(url,supplierPararm)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });

    }

    @Override
    public Observable<RxData<BaseModel>> deleteSupplier(DeleteSupplierParam param) {

        // The supplier id is a path segment, not a query value, so id 42 gives
        // .../supplier/delete/42.
        String url = WtUrl.getUrl("api/commodity-server/supplier/delete/")+param.getSupplierId();
        return mApiService.deleteSupplier(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> modifySupplier(ModifySupplierParam editParam) {


        // The path ends in ? with nothing after it, and the changed fields travel in editParam.
        String url = WtUrl.getUrl("api/commodity-server/supplier/update?");

        return mApiService.modifySupplier(url,editParam)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<SearrchSupplierListModel>> searchSupplier(SearchSupplierParam searchParam) {

        // keys goes through Uri.encode so that spaces, & and non-ASCII text cannot break the
        // query; for example, a b&c becomes a%20b%26c. shopId is appended as it is.
        String url = WtUrl.getUrl("api/commodity-server/supplier/detail?")+"keys="+Uri.encode(searchParam.getKeys())+"&shopId="+searchParam.getShopId();
        return mApiService.searchSupplier(url)
                .map(new Func1<BaseModel<SearrchSupplierListModel>, RxData<SearrchSupplierListModel>>() {

                    @Override
                    public RxData<SearrchSupplierListModel> call(BaseModel<SearrchSupplierListModel> model) {
                        //这里返回的是最外层的对象
                        ResultCheck.validate(model);
                        //内层包含了实体的对象
                        return RxData.build(model.getData());

                    }
                });

    }
}
