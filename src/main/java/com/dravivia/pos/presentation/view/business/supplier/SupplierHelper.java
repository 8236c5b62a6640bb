/*
 * Caches the shop's suppliers by id for lookups with queryById. load sends one query through an
 * AbstractInteractor and, on success, rebuilds the map from the returned page.
 */
package com.dravivia.pos.presentation.view.business.supplier;

import com.dravivia.pos.data.net.impl.SupplierNetRepositoryImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.model.supplier.SupplierModel;
import com.dravivia.pos.domain.model.param.supplier.QueryAllSupplierParam;
import com.dravivia.pos.main.config.WtContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Observable;

/**
 * 供应商缓存(价签上打印供应商名), 按供应商 id 查: 收银台加载配置时查询门店的供应商 (CommShopSupplier/list)
 */
public class SupplierHelper {

    private static final SupplierHelper INSTANCE = new SupplierHelper();

    /**
     * ConcurrentHashMap rejects null keys and values, so each loaded supplier needs a non-null id.
     */
    private final Map<Long, SupplierModel> suppliers = new ConcurrentHashMap<>();

    public static SupplierHelper getInstance() {
        return INSTANCE;
    }

    public SupplierModel queryById(long supplierId) {
        // Returns null for an id that is not cached, including before the first load succeeds.
        return suppliers.get(supplierId);
    }

    /** 查询门店的供应商 (前 100 个), 替换缓存 */
    public void load() {
        QueryAllSupplierParam param = new QueryAllSupplierParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setPage(1);
        // Only the first 100 suppliers are asked for; any beyond that are not cached, so queryById
        // returns null for them.
        param.setSize(100);
        new AbstractInteractor<PageModel<SupplierModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return new SupplierNetRepositoryImpl().queryAllSupplier(param);
            }

            @Override
            protected void onSuccess(PageModel<SupplierModel> data) {
                // The cache is cleared only on success, so a failed load keeps the previous
                // suppliers.
                suppliers.clear();
                for (SupplierModel supplier : data.getList()) {
                    suppliers.put(supplier.getId(), supplier);
                }
            }

            @Override
            protected boolean onError(int code, String msg) {
                // Errors are ignored here and the cache stays as it was.
                return false;
            }
        }.execute();
    }
}
