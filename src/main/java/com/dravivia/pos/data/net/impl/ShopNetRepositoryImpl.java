/*
 * Serves shop queries over HTTP through the inherited mApiService. queryShopOperateStatus builds
 * its URL from WtUrl.getUrl with the shop id appended, calls the service, checks the envelope with
 * ResultCheck.validate and emits only the data payload wrapped in RxData.
 */
package com.dravivia.pos.data.net.impl;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.ShopRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.CashierAccountDetailModel;
import com.dravivia.pos.domain.model.model.ShopInfoModel;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.domain.model.param.ShopRechargeParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 店铺信息网络请求接口对象
 */

public class ShopNetRepositoryImpl extends BaseNetRepository implements ShopRepository {

    /**
     * 查询店铺营业状态
     * @param shopId 店铺id
     * @return 返回查询结果
     */
    @Override
    public Observable<RxData<ShopOperateStatusModel>> queryShopOperateStatus(long shopId) {
        // The path already ends in "?", so shop 12 produces the getUrl result followed by
        // shopId=12, joined by plain string concatenation.
        String url = WtUrl.getUrl("api/es-server/shop/operateStatus?") +
                "shopId="+shopId;
        return mApiService.queryShopOperateStatus(url)
                .map(new Func1<BaseModel<ShopOperateStatusModel>, RxData<ShopOperateStatusModel>>() {
                    @Override
                    public RxData<ShopOperateStatusModel> call(BaseModel<ShopOperateStatusModel> model) {
                        // Validation comes before getData, so a failing envelope ends the stream
                        // through onError rather than emitting a status.
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 获取商家交易明细
     */
    @Override
    public Observable<RxData<List<CashierAccountDetailModel>>> getMerchantAccountDetail(long shopId) {
        return null;
    }

    @Override
    public Observable<RxData<ShopInfoModel>> getShopInfo(long shopId) {
        return null;
    }

    @Override
    public Observable<RxData<String>> rechargeByAliPay(ShopRechargeParam param) {
        return null;
    }

    @Override
    public Observable<RxData<String>> rechargeByWeixinPay(ShopRechargeParam param) {
        return null;
    }
}
