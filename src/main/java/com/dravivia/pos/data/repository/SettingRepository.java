/*
 * Declares the shop-setting calls: employees, shop information and unbinding, phone payment
 * methods, weighed goods and their hot keys, credit persons, net shop switches and order-receiving
 * configuration. Read calls answer with a typed model, list or page, and write calls answer with
 * only the BaseModel envelope. An AbstractInteractor delivers either to onSuccess through
 * RxData.getData.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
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
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * Setting 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface SettingRepository {

    /**
     * The only paged call in this repository: rows are in PageModel.getList.
     */
    Observable<RxData<PageModel<EmployeeModel>>> getEmployeeList(GetEmployeeListParam param);

    /**
     * deleteEmployee, modifyEmployee and invitationEmployee each take their own parameter class
     * and answer with only the envelope.
     */
    Observable<RxData<BaseModel>> deleteEmployee(DeleteEmployeeParam param);

    Observable<RxData<BaseModel>> modifyEmployee(ModifyEmployeeParam param);

    Observable<RxData<BaseModel>> invitationEmployee(InvitationEmployeeParam param);

    Observable<RxData<EmployeeInfoModel>> queryEmployeeInfo(QueryEmployeeInfoParam param);

    Observable<RxData<NetShopSwitchInfoModel>> getNetShopSwitchInfo(NetShopSwitchInfoParam param);

    /**
     * Answers with the same ShopInfoModel as ShopRepository.getShopInfo, which takes a bare shop
     * id instead of GetShopInfoParam.
     */
    Observable<RxData<ShopInfoModel>> getShopInfo(GetShopInfoParam param);

    Observable<RxData<BaseModel>> modifyShopInfo(ModifyShopInfoParam param);

    Observable<RxData<BaseModel>> relieveBindShop(RelieveBindShopParam param);

    /**
     * The phone payment calls form a pair: this query returns MobilePayConfigurationModel, and
     * setPhonePaymentMethod answers with only the envelope.
     */
    Observable<RxData<MobilePayConfigurationModel>> queryPhonePaymentMethod(PhonePaymentMethodQueryParam param);

    Observable<RxData<BaseModel>> setPhonePaymentMethod(PhonePaymentMethodSetParam param);

    /**
     * queryWeightGoods and queryWeightGoodsSimple take the same QueryWeightGoodsParam and return
     * the same QueryWeightGoodsModel type, so a caller can switch between them without other
     * changes.
     */
    Observable<RxData<QueryWeightGoodsModel>> queryWeightGoods(QueryWeightGoodsParam param);

    Observable<RxData<QueryWeightGoodsModel>> queryWeightGoodsSimple(QueryWeightGoodsParam param);

    /**
     * Hot keys come back as a plain list rather than a page; updateWeightGoodsHotKey below is the
     * matching write.
     */
    Observable<RxData<List<WeightGoodsHotkeyModel>>> queryWeightGoodsHotKeyList(QueryWeightGoodsHotKeyParam param);

    Observable<RxData<BaseModel>> updateWeightGoodsHotKey(UpdateWeightGoodsHotKeyParam param);

    /**
     * Deleting a credit person needs only its id, while adding one takes a full
     * AddCreditPersonParam.
     */
    Observable<RxData<BaseModel>> deleteCreditPerson(long creditId);

    Observable<RxData<BaseModel>> addCreditPerson(AddCreditPersonParam param);

    /**
     * Besides getNetShopSwitchInfo above, the net shop switch has this query and two updates, each
     * with its own parameter class; this query returns SettingNetShopModel.
     */
    Observable<RxData<SettingNetShopModel>> querySettingNetShopSwitch(QuerySettingNetShopSwitchParam param);

    Observable<RxData<BaseModel>> updateNetShopSwitch(UpdateNetShopSwitchParam param);

    Observable<RxData<BaseModel>> updateNetShopSwitchStatus(UpdateNetShopSwitchStatusParam param);

    /**
     * Order-receiving configuration comes back as a list of ReceiveOrderConfigModel;
     * updateReceiveOrderConfig answers with only the envelope.
     */
    Observable<RxData<List<ReceiveOrderConfigModel>>> queryReceiveOrderConfig(QueryReceiveOrderConfigParam param);

    Observable<RxData<BaseModel>> updateReceiveOrderConfig(UpdateReceiveOrderConfigParam param);
}
