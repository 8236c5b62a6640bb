package com.dravivia.pos.presentation.view.business.supplier;

import com.dravivia.pos.domain.model.model.supplier.SupplierModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 供应商缓存(价签上打印供应商名), 按供应商 id 查. 只含本机已缓存的供应商; 没有缓存时价签上的供应商为空
 */
public class SupplierHelper {

    private static final SupplierHelper INSTANCE = new SupplierHelper();

    private final Map<Long, SupplierModel> suppliers = new ConcurrentHashMap<>();

    public static SupplierHelper getInstance() {
        return INSTANCE;
    }

    public SupplierModel queryById(long supplierId) {
        return suppliers.get(supplierId);
    }
}
