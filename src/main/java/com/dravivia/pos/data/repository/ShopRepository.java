/*
 * Declares the shop-level calls: operating status, merchant account details, shop information, and
 * recharging by Alipay or WeChat Pay. Each returns an Observable of RxData, and all but the two
 * recharge calls are keyed by the bare shop id.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.model.model.CashierAccountDetailModel;
import com.dravivia.pos.domain.model.model.ShopInfoModel;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.domain.model.param.ShopRechargeParam;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * Shop 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface ShopRepository {

    Observable<RxData<ShopOperateStatusModel>> queryShopOperateStatus(long shopId);

    Observable<RxData<List<CashierAccountDetailModel>>> getMerchantAccountDetail(long shopId);

    Observable<RxData<ShopInfoModel>> getShopInfo(long shopId);

    /**
     * Both recharge calls take the same ShopRechargeParam and answer with a plain String payload.
     */
    Observable<RxData<String>> rechargeByAliPay(ShopRechargeParam param);

    Observable<RxData<String>> rechargeByWeixinPay(ShopRechargeParam param);
}
