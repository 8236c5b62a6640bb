/*
 * Implements the setting repository by sending HTTP requests through the inherited mApiService and
 * reshaping each reply into an RxData for the caller. Most methods build a URL from WtUrl.getUrl
 * plus a path or query string made by string concatenation, call the matching service method, and
 * map the reply. In that map the envelope is checked with ResultCheck.validate, then either its
 * data payload (for lookups) or the whole envelope (for edits, deletes and adds) is wrapped by
 * RxData.build. The two weight-goods queries get a bare QueryWeightGoodsModel and check it inline
 * instead. The class declares no fields of its own.
 */
package com.dravivia.pos.data.net.impl;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.SettingRepository;
import com.dravivia.pos.domain.exception.BaseException;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.EmployeeModel;
import com.dravivia.pos.domain.model.model.ShopInfoModel;
import com.dravivia.pos.domain.model.model.cashier.EmployeeInfoModel;
import com.dravivia.pos.domain.model.model.setting.MobilePayConfigurationModel;
import com.dravivia.pos.domain.model.model.setting.NetShopSwitchInfoModel;
import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;
import com.dravivia.pos.domain.model.model.setting.ReceiveOrderConfigModel;
import com.dravivia.pos.domain.model.model.setting.SettingNetShopModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.param.setting.AddCreditPersonParam;
import com.dravivia.pos.domain.model.param.setting.DeleteEmployeeParam;
import com.dravivia.pos.domain.model.param.setting.GetEmployeeListParam;
import com.dravivia.pos.domain.model.param.setting.GetShopInfoParam;
import com.dravivia.pos.domain.model.param.setting.InvitationEmployeeParam;
import com.dravivia.pos.domain.model.param.setting.ModifyEmployeeParam;
import com.dravivia.pos.domain.model.param.setting.ModifyShopInfoParam;
import com.dravivia.pos.domain.model.param.setting.NetShopSwitchInfoParam;
import com.dravivia.pos.domain.model.param.setting.PhonePaymentMethodQueryParam;
import com.dravivia.pos.domain.model.param.setting.PhonePaymentMethodSetParam;
import com.dravivia.pos.domain.model.param.setting.QueryEmployeeInfoParam;
import com.dravivia.pos.domain.model.param.setting.QueryReceiveOrderConfigParam;
import com.dravivia.pos.domain.model.param.setting.QuerySettingNetShopSwitchParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsParam;
import com.dravivia.pos.domain.model.param.setting.RelieveBindShopParam;
import com.dravivia.pos.domain.model.param.setting.UpdateNetShopSwitchParam;
import com.dravivia.pos.domain.model.param.setting.UpdateNetShopSwitchStatusParam;
import com.dravivia.pos.domain.model.param.setting.UpdateReceiveOrderConfigParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 设置网络请求接口实现
 */

public class SettingNetRepositoryImpl extends BaseNetRepository implements SettingRepository {


    /**
     * 获取员工列表
     *
     * @param param 获取员工列表参数
     * @return 返回员工列表
     */
    @Override
    public Observable<RxData<PageModel<EmployeeModel>>> getEmployeeList(GetEmployeeListParam param) {
        // The "?" separator is added here, so toQueryString must produce only the name=value
        // pairs; the result is sent as a single URL string.
        return mApiService.getEmployeeList(
                WtUrl.getUrl("api/es-server/employee/accountList") + "?" + param.toQueryString())
                .map(new Func1<BaseModel<PageModel<EmployeeModel>>, RxData<PageModel<EmployeeModel>>>() {
                    @Override
                    public RxData<PageModel<EmployeeModel>> call(BaseModel<PageModel<EmployeeModel>> model) {
                        // Validation runs before getData, so a rejected envelope never reaches the
                        // caller as data; if ResultCheck.validate throws, RxJava's map ends the
                        // stream with onError instead of emitting.
                        ResultCheck.validate(model);
                        // Only the page payload is wrapped, so after validation the envelope's own
                        // fields are dropped and the subscriber sees just the PageModel.
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 删除员工
     *
     * @param param 删除员工参数
     * @return 返回删除结果
     */
    @Override
    public Observable<RxData<BaseModel>> deleteEmployee(DeleteEmployeeParam param) {
        // This uses the param's toQueryUrl method, not toQueryString as getEmployeeList does; the
        // "?" is still added here, so the param supplies only the pairs.
        return mApiService.deleteEmployee(
                WtUrl.getUrl("api/es-server/employee/delete") + "?" + param.toQueryUrl())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        // Write calls wrap the whole BaseModel rather than getData, so the caller
                        // receives the server's envelope after it has passed validation.
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 修改员工
     *
     * @param param 修改员工参数
     * @return 修改结果
     */
    @Override
    public Observable<RxData<BaseModel>> modifyEmployee(ModifyEmployeeParam param) {
        // The edit sends the param object as its own argument next to a bare URL, so no query
        // string is built; how the param is serialized is up to the service method.
        return mApiService.modifyEmployee(
                WtUrl.getUrl("api/es-server/employee/edit"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 邀请员工
     *
     * @param param 邀请员工参数
     * @return 邀请结果
     */
    @Override
    public Observable<RxData<BaseModel>> invitationEmployee(InvitationEmployeeParam param) {
        return mApiService.invitationEmployee(
                WtUrl.getUrl("api/es-server/employee/invite"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 获取员工信息
     *
     * @param param 获取员工信息参数
     * @return 员工信息
     */
    @Override
    public Observable<RxData<EmployeeInfoModel>> queryEmployeeInfo(QueryEmployeeInfoParam param) {
        // The path passed to getUrl already ends in "?", and the employee id is sent under the
        // name userId; for shop 3 and employee 9 the URL is the getUrl result followed by
        // shopId=3&userId=9.
        String url = WtUrl.getUrl("EsShopEmployee/getEmployeeInfo?")
                + "shopId=" + param.getShopId() + "&" +
                "userId=" + param.getEmployeeId();
        return mApiService.queryEmployeeInfo(url)
                .map(new Func1<BaseModel<EmployeeInfoModel>, RxData<EmployeeInfoModel>>() {
                    @Override
                    public RxData<EmployeeInfoModel> call(BaseModel<EmployeeInfoModel> model) {
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<NetShopSwitchInfoModel>> getNetShopSwitchInfo(NetShopSwitchInfoParam param) {
        return mApiService.getNetShopSwitchInfo(WtUrl.getUrl(""))
                .map(new Func1<BaseModel<NetShopSwitchInfoModel>, RxData<NetShopSwitchInfoModel>>() {
                    @Override
                    public RxData<NetShopSwitchInfoModel> call(BaseModel<NetShopSwitchInfoModel> model) {
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 查询店铺信息
     *
     * @param param 查询参数
     * @return 店铺信息
     */
    @Override
    public Observable<RxData<ShopInfoModel>> getShopInfo(GetShopInfoParam param) {
        // The shop id goes in as a path segment, so shop 42 gives the getUrl result for
        // EsShop/find followed by /42.
        return mApiService.getShopInfo(WtUrl.getUrl("EsShop/find") + "/" + param.getShopId())
                .map(new Func1<BaseModel<ShopInfoModel>, RxData<ShopInfoModel>>() {
                    @Override
                    public RxData<ShopInfoModel> call(BaseModel<ShopInfoModel> model) {
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 修改店铺信息
     *
     * @param param 修改参数
     * @return 修改结果
     */
    @Override
    public Observable<RxData<BaseModel>> modifyShopInfo(ModifyShopInfoParam param) {
        // Like the employee edit, the shop edit passes the param object beside the URL and returns
        // the validated envelope rather than a payload.
        return mApiService.modifyShopInfo(WtUrl.getUrl("api/es-server/shop/edit"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 解绑店铺
     *
     * @param param 解绑参数
     * @return 解绑结果
     */
    @Deprecated
    @Override
    public Observable<RxData<BaseModel>> relieveBindShop(RelieveBindShopParam param) {
        return mApiService.relieveBindShop(WtUrl.getUrl("EsShopMac/unbundled"))
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<MobilePayConfigurationModel>> queryPhonePaymentMethod(PhonePaymentMethodQueryParam param) {
        // Only the shop id is sent; the getUrl path ends in "?", so shop 8 produces the getUrl
        // result followed by shopId=8.
        String url = WtUrl.getUrl("EsShopSettings/getByShopId?")
                + "shopId=" + param.getShopId();
        return mApiService.queryPhonePaymentMethod(url)
                .map(new Func1<BaseModel<MobilePayConfigurationModel>, RxData<MobilePayConfigurationModel>>() {
                    @Override
                    public RxData<MobilePayConfigurationModel> call(BaseModel<MobilePayConfigurationModel> model) {
                        ResultCheck.validate(model);
                        // The payload, not the envelope, is emitted, so the caller gets the mobile
                        // payment configuration directly.
                        return RxData.build(model.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> setPhonePaymentMethod(PhonePaymentMethodSetParam param) {
        return mApiService.setPhonePaymentMethod(WtUrl.getUrl("api/es-server/shopCode/updateShopId"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel);
                    }
                });
    }

    /**
     * 查询称重商品
     *
     * @param param 查询参数
     * @return 称重商品
     */
    @Override
    public Observable<RxData<QueryWeightGoodsModel>> queryWeightGoods(QueryWeightGoodsParam param) {
        // Builds five query pairs with systemType always sent as 1; shop 5, type 1, page 2 and
        // size 20 give the getUrl result followed by shopId=5&type=1&systemType=1&page=2&size=20.
        String url = WtUrl.getUrl("CommSpCommodity/appList?")
                + "shopId=" + param.getShopId() + "&" +
                "type=" + param.getType() + "&" +
                "systemType=1&" +
                "page=" + param.getPage() + "&" +
                "size=" + param.getSize();
        // The service returns a QueryWeightGoodsModel rather than a BaseModel wrapper, so
        // ResultCheck is not used and the reply is checked inline below.
        return mApiService.queryWeightGoods(url)
                .map(new Func1<QueryWeightGoodsModel, RxData<QueryWeightGoodsModel>>() {
                    @Override
                    public RxData<QueryWeightGoodsModel> call(QueryWeightGoodsModel model) {
                        // A null reply is turned into a BaseException tagged SERVER_DATA_ERROR
                        // with a fixed message.
                        if (model == null) {
                            throw new BaseException("服务器返回数据为空", ErrorCode.SERVER_DATA_ERROR);
                        }
                        // Any nonzero code counts as failure: the exception carries the server's
                        // message, the OTHER_ERROR tag and, through setCode, the server's own
                        // code, so a reply with code 401 reaches onError carrying 401.
                        if (model.getCode() != 0) {
                            BaseException e = new BaseException(model.getMessage(), ErrorCode.OTHER_ERROR);
                            e.setCode(model.getCode());
                            throw e;
                        }
                        // The whole model is emitted, with its code already known to be 0.
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<QueryWeightGoodsModel>> queryWeightGoodsSimple(QueryWeightGoodsParam param) {
        // Sends the same five query pairs as queryWeightGoods, with systemType again fixed at 1,
        // but to the commodity-server list endpoint.
        String url = WtUrl.getUrl("api/commodity-server/sPcommodity/findCommodityList?")
                + "shopId=" + param.getShopId() + "&" +
                "type=" + param.getType() + "&" +
                "systemType=1&" +
                "page=" + param.getPage() + "&" +
                "size=" + param.getSize();
        // Uses the same service method as queryWeightGoods; only the URL differs, so both
        // endpoints must reply in the QueryWeightGoodsModel shape that the inline checks below
        // read.
        return mApiService.queryWeightGoods(url)
                .map(new Func1<QueryWeightGoodsModel, RxData<QueryWeightGoodsModel>>() {
                    @Override
                    public RxData<QueryWeightGoodsModel> call(QueryWeightGoodsModel model) {
                        if (model == null) {
                            throw new BaseException("服务器返回数据为空", ErrorCode.SERVER_DATA_ERROR);
                        }
                        if (model.getCode() != 0) {
                            BaseException e = new BaseException(model.getMessage(), ErrorCode.OTHER_ERROR);
                            e.setCode(model.getCode());
                            throw e;
                        }
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 获取热键列表
     *
     * @param param 获取商热键列表参数
     * @return 热键列表
     */
    @Override
    public Observable<RxData<List<WeightGoodsHotkeyModel>>> queryWeightGoodsHotKeyList(QueryWeightGoodsHotKeyParam param) {
        // The shop id is a path segment and size a query pair, so shop 7 with size 50 appends
        // 7?size=50 to the getUrl result for CommShopPlucode/list/.
        String url = WtUrl.getUrl("CommShopPlucode/list/")
                + param.getShopId() + "?" +
                "size=" + param.getSize();
        return mApiService.queryWeightGoodsHotKeyList(url)
                .map(new Func1<BaseModel<List<WeightGoodsHotkeyModel>>, RxData<List<WeightGoodsHotkeyModel>>>() {
                    @Override
                    public RxData<List<WeightGoodsHotkeyModel>> call(BaseModel<List<WeightGoodsHotkeyModel>> model) {
                        ResultCheck.validate(model);
                        // Emits the hotkey list payload as the server returns it, after the
                        // envelope is validated.
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 更新热键
     *
     * @param param 更新热键的参数
     * @return RxData
     */
    @Override
    public Observable<RxData<BaseModel>> updateWeightGoodsHotKey(UpdateWeightGoodsHotKeyParam param) {
        // Sends the param object beside the URL; the validated envelope, not a payload, is
        // returned.
        return mApiService.updateWeightGoodsHotKey(WtUrl.getUrl("CommShopPlucode/update"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    /**
     * 根据赊账id删除赊账客户
     *
     * @param creditId 赊账id
     * @return RxData 返回结果
     */
    @Override
    public Observable<RxData<BaseModel>> deleteCreditPerson(long creditId) {
        // Takes a bare long instead of a param object; credit 15 gives the getUrl result followed
        // by ?creditId=15.
        return mApiService.deleteCreditPerson(
                WtUrl.getUrl("api/es-server/credit/delete") + "?" + "creditId=" + creditId)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });

    }

    /**
     * 添加赊账联系人
     *
     * @param param 请求参数
     * @return 添加结果
     */
    @Override
    public Observable<RxData<BaseModel>> addCreditPerson(AddCreditPersonParam param) {
        // Adds a credit contact by passing the param object beside the URL and returns the
        // validated envelope.
        return mApiService.addCreditPerson(
                WtUrl.getUrl("api/es-server/credit/add"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<SettingNetShopModel>> querySettingNetShopSwitch(QuerySettingNetShopSwitchParam param) {
        // Unlike the URL-built lookups, the shop id is handed to the service method as its own
        // argument, and that method decides how it is sent.
        return mApiService.querySettingNetShopSwitch(WtUrl.getUrl("api/es-server/settings/listForFeign"), param.getShopId())
                .map(new Func1<BaseModel<SettingNetShopModel>, RxData<SettingNetShopModel>>() {
                    @Override
                    public RxData<SettingNetShopModel> call(BaseModel<SettingNetShopModel> model) {
                        ResultCheck.validate(model);
                        return RxData.build(model.getData());
                    }
                });
    }


    /**
     * 更新网络商店的开关
     * @param param 参数
     * @return 返回数据
     */
    @Override
    public Observable<RxData<BaseModel>> updateNetShopSwitch(UpdateNetShopSwitchParam param) {
        // Passes the switch update param beside the URL and returns the validated envelope.
        return mApiService.updateNetShopSwitch(WtUrl.getUrl("api/es-server/settings/updateStatus"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> updateNetShopSwitchStatus(UpdateNetShopSwitchStatusParam param) {
        return null;
    }


    /**
     * 获取接单设置信息
     *
     * @param param 参数
     * @return 返回结果
     */
    @Override
    public Observable<RxData<List<ReceiveOrderConfigModel>>> queryReceiveOrderConfig(QueryReceiveOrderConfigParam param) {
        // Settings are looked up by machine number, not by shop id, and macNo is appended after
        // the "?" that the path already ends with.
        String url =WtUrl.getUrl("api/es-server/shop/mac/set/findPosSetting?")+
                "macNo="+param.getMacNo();
        return mApiService.queryReceiveOrderConfig(url)
                .map(new Func1<BaseModel<List<ReceiveOrderConfigModel>>, RxData<List<ReceiveOrderConfigModel>>>() {
                    @Override
                    public RxData<List<ReceiveOrderConfigModel>> call(BaseModel<List<ReceiveOrderConfigModel>> model) {
                        ResultCheck.validate(model);
                        // The payload is the list of receive-order config entries for that machine
                        // number, wrapped as is.
                        return RxData.build(model.getData());
                    }
                });
    }

    /**
     * 更新接单设置
     *
     * @param param 参数
     * @return 返回结果
     */
    @Override
    public Observable<RxData<BaseModel>> updateReceiveOrderConfig(UpdateReceiveOrderConfigParam param) {
        // Saves receive-order settings through the add endpoint, with the param object passed
        // beside the URL; it pairs with queryReceiveOrderConfig, which reads them back by macNo.
        return mApiService.updateReceiveOrderConfig(WtUrl.getUrl("api/es-server/shop/mac/set/add"), param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel model) {
                        ResultCheck.validate(model);
                        return RxData.build(model);
                    }
                });
    }
}
