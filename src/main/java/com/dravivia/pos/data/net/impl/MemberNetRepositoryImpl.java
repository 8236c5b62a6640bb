/*
 * Implements the member repository over HTTP. Each method builds a request URL from its arguments,
 * calls the matching method on the inherited mApiService, and maps the returned BaseModel into an
 * RxData. URLs come from a path handed to WtUrl.getUrl, followed by path segments or query
 * parameters joined by plain string concatenation; only the search key and the attribute name go
 * through Uri.encode. Five requests (register, rule save, attribute config, member modify and card
 * binding) also send the parameter object with the URL. Every mapper passes the response to
 * ResultCheck.validate first, then wraps either the payload from getData() or the whole BaseModel.
 */
package com.dravivia.pos.data.net.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.MembeModifyResult;
import com.dravivia.pos.domain.model.model.cashier.MembeRegisterResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.BangKaMemberInfoParam;
import com.dravivia.pos.domain.model.model.member.FaceFileInfo;
import com.dravivia.pos.domain.model.model.member.MemberBalanceDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberConsumeOrderDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberConsumeStatisticsModel;
import com.dravivia.pos.domain.model.model.member.MemberFaceFeature;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;
import com.dravivia.pos.domain.model.model.member.MemberLevelModel;
import com.dravivia.pos.domain.model.model.member.MemberPointDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberRechargeStatisticsModel;
import com.dravivia.pos.domain.model.model.member.MemberResultModel;
import com.dravivia.pos.domain.model.model.member.MemberRuleModel;
import com.dravivia.pos.domain.model.model.member.MemberStatisticModel;
import com.dravivia.pos.domain.model.model.member.ModifyMemberInfoParam;
import com.dravivia.pos.domain.model.param.member.AddMemberCustomAttrParam;
import com.dravivia.pos.domain.model.param.member.CashierMembeRegisterParam;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.domain.model.param.member.GetMemberInfoParam;
import com.dravivia.pos.domain.model.param.member.MemberCustomAttrConfigParam;
import com.dravivia.pos.domain.model.param.member.MemberRechargeParam;
import com.dravivia.pos.domain.model.param.member.MemberRechargeStatisticsParam;
import com.dravivia.pos.domain.model.param.member.MemberRegisterGetVerifyCodeParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberBalanceDetailParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberConsumeStatisticsParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberLevelsParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberPointDetailParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberRulesParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberStatisticParam;
import com.dravivia.pos.domain.model.param.member.QueryPointDeductionAmountParam;
import com.dravivia.pos.domain.model.param.member.QueryShopMembersParam;
import com.dravivia.pos.domain.model.param.member.UpdateMemberFaceFeatureParam;
import com.dravivia.pos.domain.model.param.member.UpdateMemberRulesParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Holds no fields of its own, so calls need no order; every request depends only on its argument
 * and the inherited mApiService.
 */
public class MemberNetRepositoryImpl extends BaseNetRepository implements MemberRepository {

    @Override
    public Observable<RxData<MemberInfoModel>> memberLogin(CashierMemberLoginParam param) {
        // The shop id and phone number are path segments and the NFC flag is a query parameter;
        // for shop 7, number 1234 and a false flag, the tail is /7/1234?isNfcCardNo=false. The
        // phone number is appended without encoding.
        String url = WtUrl.getUrl("EsMember/findByPhone") + "/" + param.getShopId() + "/" + param.getPhoneNumber() + "?isNfcCardNo=" + param.isNfcCardNo();
        // validate runs before getData() is read, so the payload is unwrapped only after the
        // check. If validate throws, RxJava's map delivers that exception as onError instead of an
        // item.
        return mApiService.memberLogin(url)
                .map(new Func1<BaseModel<MemberInfoModel>, RxData<MemberInfoModel>>() {
                    @Override
                    public RxData<MemberInfoModel> call(BaseModel<MemberInfoModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MembeRegisterResult>> membeRegister(CashierMembeRegisterParam param) {
        String url = WtUrl.getUrl("EsMember/register");
        // The parameter object goes to the API method along with the URL, and the registration
        // result is taken from getData().
        return mApiService.membeRegister(url, param)
                .map(new Func1<BaseModel<MembeRegisterResult>, RxData<MembeRegisterResult>>() {
                    @Override
                    public RxData<MembeRegisterResult> call(BaseModel<MembeRegisterResult> baseModel) {
                        ResultCheck.validate(baseModel);

                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> getRegistVerifyCode(MemberRegisterGetVerifyCodeParam param) {
        // The path ends in a slash, so shop id and phone join as two path segments, for example
        // mscode/7/1234.
        String url = WtUrl.getUrl("api/es-server/shop/member/mscode/") + param.getShopId() + "/" + param.getPhone();
        return mApiService.getRegistVerifyCode(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        // The whole response, not getData(), is wrapped, because this call is used
                        // only for its status fields.
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<MemberInfoModel>> getMembeInfomation(GetMemberInfoParam param) {
        String url = null;
        // A positive member id wins over the phone number; with id 5 and a phone also set, the
        // findById path is used and the phone is ignored.
        if (param.getMemberId() > 0l) {
            url = WtUrl.getUrl("api/es-server/shop/member/findById/") + param.getShopId() + "/" + param.getMemberId();
        } else if (!TextUtils.isEmpty(param.getMemberPhone())) {
            // Uses the same findByPhone URL form as memberLogin, so one member can be looked up by
            // phone or by NFC card number depending on the flag.
            url = WtUrl.getUrl("EsMember/findByPhone") + "/" + param.getShopId() + "/" + param.getMemberPhone() + "?isNfcCardNo=" + param.isNfcCardNo();
        }
        return mApiService.getMembeInfomation(url)
                .map(new Func1<BaseModel<MemberInfoModel>, RxData<MemberInfoModel>>() {
                    @Override
                    public RxData<MemberInfoModel> call(BaseModel<MemberInfoModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> membeRecharge(MemberRechargeParam param) {
        // The recharge is sent as query parameters on the URL, with no body; a money value of 12.5
        // appears as money=12.5, in Java's default string form of whatever getMomey returns.
        String url = WtUrl.getUrl("api/es-server/shop/member/recharge?") + "shopId=" + param.getShopId()
                + "&memberId=" + param.getMemberId()
                + "&money=" + param.getMomey()
                + "&payWay=" + param.getPayWay()
                + "&userId=" + param.getUserId();
        return mApiService.membeRecharge(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        // Like the other write calls, it hands back the validated BaseModel
                        // itself, so the caller reads the outcome from its status rather than from
                        // a payload.
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MemberResultModel>>> queryShopMembers(QueryShopMembersParam param) {
        // With an empty or null key, no key parameter is added and the whole member list is paged.
        // Otherwise the key is percent-encoded, so "a b" becomes &key=a%20b.
        String queryStr = TextUtils.isEmpty(param.getKeys()) ? "" : ("&key=" + Uri.encode(param.getKeys()));
        // The key part sits between shopId and page, so the order is shopId, key, page, size; for
        // shop 7, page 0, size 20 and no key: shopId=7&page=0&size=20.
        String url = WtUrl.getUrl("EsMember/list?") + "shopId=" + param.getShopId()
                + queryStr
                + "&page=" + param.getQueryPage()
                + "&size=" + param.getPageSzie();
        return mApiService.queryShopMembers(url)
                .map(new Func1<BaseModel<PageModel<MemberResultModel>>, RxData<PageModel<MemberResultModel>>>() {
                    @Override
                    public RxData<PageModel<MemberResultModel>> call(BaseModel<PageModel<MemberResultModel>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberStatisticModel>> queryMemberStatistic(QueryMemberStatisticParam param) {
        // Counts are fetched for one shop only; the shop id is the single query parameter.
        String url = WtUrl.getUrl("api/es-server/member/memberCount?") + "shopId=" + param.getShopId();
        return mApiService.queryMemberStatistic(url)
                .map(new Func1<BaseModel<MemberStatisticModel>, RxData<MemberStatisticModel>>() {
                    @Override
                    public RxData<MemberStatisticModel> call(BaseModel<MemberStatisticModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberRechargeStatisticsModel>> queryMemberRechargeStatistics(MemberRechargeStatisticsParam param) {
        Log.e("PARAM", param.toString());
        String url;
        // A key of -1 means no key was chosen. Any other value filters by key and ignores the time
        // range, and the range is used only when the key is -1.
        if (param.getKey() != -1) {
            // Key branch: for shop 7, key 3 and page 1, the query reads
            // shopId=7&key=3&page=1&sort=id,desc.
            url = WtUrl.getUrl("api/es-server/balance/list/addRecordlist?shopId=") + param.getShopId()
                    + "&key=" + param.getKey()
                    + "&page=" + param.getPage()
                    + "&sort=id,desc";
        } else {
            // Time branch: beginTime and endTime are appended as they convert to strings, with no
            // encoding, and this branch sends the sort as "id desc".
            url = WtUrl.getUrl("api/es-server/balance/list/addRecordlist?shopId=") + param.getShopId()
                    + "&beginTime=" + param.getBeginTime()
                    + "&endTime=" + param.getEndTime()
                    + "&page=" + param.getPage()
                    + "&sort=id desc";
        }
        return mApiService.queryMemberRechargeStatistics(url)
                .map(new Func1<BaseModel<MemberRechargeStatisticsModel>, RxData<MemberRechargeStatisticsModel>>() {
                    @Override
                    public RxData<MemberRechargeStatisticsModel> call(BaseModel<MemberRechargeStatisticsModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberConsumeStatisticsModel>> queryMemberConsumeStatistics(QueryMemberConsumeStatisticsParam param) {
        String url;
        // Same key or time-range choice as the recharge statistics, with -1 selecting the time
        // range, but against the reduceRecordlist path.
        if (param.getKey() != -1) {
            url = WtUrl.getUrl("api/es-server/balance/list/reduceRecordlist?shopId=") + param.getShopId()
                    + "&key=" + param.getKey()
                    + "&page=" + param.getPage()
                    + "&sort=id,desc";
        } else {
            // The time-range query has the same shape as in the recharge branch: shopId,
            // beginTime, endTime, page, then the sort.
            url = WtUrl.getUrl("api/es-server/balance/list/reduceRecordlist?shopId=") + param.getShopId()
                    + "&beginTime=" + param.getBeginTime()
                    + "&endTime=" + param.getEndTime()
                    + "&page=" + param.getPage()
                    + "&sort=id desc";
        }
        return mApiService.queryMemberConsumeStatistics(url)
                .map(new Func1<BaseModel<MemberConsumeStatisticsModel>, RxData<MemberConsumeStatisticsModel>>() {
                    @Override
                    public RxData<MemberConsumeStatisticsModel> call(BaseModel<MemberConsumeStatisticsModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MemberBalanceDetailModel>>> queryMemberBalanceDetail(QueryMemberBalanceDetailParam param) {
        // The member is identified by the query parameter named membetId, filled from getMembetId,
        // and results are sorted by operation_time descending.
        String url = WtUrl.getUrl("api/es-server/balance/list?") + "membetId=" + param.getMembetId()
                + "&page=" + param.getQueryPageIndex()
                + "&size=" + param.getPageSize()
                + "&sort=operation_time desc";
        return mApiService.queryMemberBalanceDetail(url)
                .map(new Func1<BaseModel<PageModel<MemberBalanceDetailModel>>, RxData<PageModel<MemberBalanceDetailModel>>>() {
                    @Override
                    public RxData<PageModel<MemberBalanceDetailModel>> call(BaseModel<PageModel<MemberBalanceDetailModel>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MemberPointDetailModel>>> queryMemberPointDetail(QueryMemberPointDetailParam param) {
        // Same paging and sort as the balance detail, but the id is sent under the parameter name
        // memberId, although it is read from getMembetId.
        String url = WtUrl.getUrl("api/es-server/point/list?") + "memberId=" + param.getMembetId()
                + "&page=" + param.getQueryPageIndex()
                + "&size=" + param.getPageSize()
                + "&sort=operation_time desc";
        return mApiService.queryMemberPointDetail(url)
                .map(new Func1<BaseModel<PageModel<MemberPointDetailModel>>, RxData<PageModel<MemberPointDetailModel>>>() {
                    @Override
                    public RxData<PageModel<MemberPointDetailModel>> call(BaseModel<PageModel<MemberPointDetailModel>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberConsumeOrderDetailModel>> queryMemberConsumeOrderDetail(String orderNo) {
        // The order number is appended to the path as it is, with no encoding, so it must contain
        // only characters valid in a URL path.
        String url = WtUrl.getUrl("api/order-server/offline/orderNo/") + orderNo;
        return mApiService.queryMemberConsumeOrderDetail(url)
                .map(new Func1<BaseModel<MemberConsumeOrderDetailModel>, RxData<MemberConsumeOrderDetailModel>>() {
                    @Override
                    public RxData<MemberConsumeOrderDetailModel> call(BaseModel<MemberConsumeOrderDetailModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberRuleModel>> queryMemberRules(QueryMemberRulesParam param) {
        // The rules are looked up by headquarters id (hqId), not by shop.
        String url = WtUrl.getUrl("api/es-server/pointRule/find/hqPointRule?") + "hqId=" + param.getHqId();
        return mApiService.queryMemberRules(url)
                .map(new Func1<BaseModel<MemberRuleModel>, RxData<MemberRuleModel>>() {
                    @Override
                    public RxData<MemberRuleModel> call(BaseModel<MemberRuleModel> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> updateMemberRules(UpdateMemberRulesParam param) {
        String url = WtUrl.getUrl("api/es-server/pointRule/save");
        // The rule parameters travel in the request body, and the result is the whole validated
        // BaseModel.
        return mApiService.updateMemberRules(url, param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> queryPointDeductionAmount(QueryPointDeductionAmountParam param) {
        // The points value and shop id are both query parameters. The response is returned whole,
        // so the deduction amount is read from the BaseModel by the caller, not unwrapped here.
        String url = WtUrl.getUrl("api/order-server/shop/memAct/searchPonitRule?") + "pointValue=" + param.getPointsValue() + "&shopId=" + param.getShopId();
        return mApiService.queryPointDeductionAmount(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<List<MemberInfoAttr>>> queryMemberCustomAttrs(long shopId) {
        // The shop id is the only parameter; the list of custom attributes comes back through
        // getData().
        String url = WtUrl.getUrl("api/es-server/memberFiled/search?") + "shopId=" + shopId;
        return mApiService.queryMemberCustomAttrs(url)
                .map(new Func1<BaseModel<List<MemberInfoAttr>>, RxData<List<MemberInfoAttr>>>() {
                    @Override
                    public RxData<List<MemberInfoAttr>> call(BaseModel<List<MemberInfoAttr>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<List<MemberInfoAttr>>> queryMemberInfoShowAttrs() {
        // No parameters are sent; the form path is passed to WtUrl.getUrl on its own.
        String url = WtUrl.getUrl("weChatMember/getForm");
        // Reuses the queryMemberCustomAttrs API method with a different URL, because both
        // responses deserialize into a list of MemberInfoAttr.
        return mApiService.queryMemberCustomAttrs(url)
                .map(new Func1<BaseModel<List<MemberInfoAttr>>, RxData<List<MemberInfoAttr>>>() {
                    @Override
                    public RxData<List<MemberInfoAttr>> call(BaseModel<List<MemberInfoAttr>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MemberInfoAttr>> addMemberInfoAttr(AddMemberCustomAttrParam param) {
        // name is encoded and type goes into the query string as it is, and the saved attribute
        // comes back in getData().
        String url = WtUrl.getUrl("api/es-server/memberFiled/save?") + "shopId=" + param.getShopId()
                + "&name=" + Uri.encode(param.getName())
                + "&type=" + param.getType();
        return mApiService.addMemberInfoAttr(url)
                .map(new Func1<BaseModel<MemberInfoAttr>, RxData<MemberInfoAttr>>() {
                    @Override
                    public RxData<MemberInfoAttr> call(BaseModel<MemberInfoAttr> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> saveMemberInfoAttrConfig(MemberCustomAttrConfigParam param) {
        String url = WtUrl.getUrl("api/es-server/memberFiled/saveConfig");
        // The whole configuration object is sent as the request body together with the URL.
        return mApiService.saveMemberInfoAttrConfig(url, param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> delMemberCustomAttr(long shopId, long colums) {
        // The second argument is sent as the id query parameter, so it selects which attribute to
        // delete; for shop 7 and id 4 the query is shopId=7&id=4.
        String url = WtUrl.getUrl("api/es-server/memberFiled/del?") + "shopId=" + shopId + "&id=" + colums;
        return mApiService.delMemberCustomAttr(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModel) {
                        ResultCheck.validate(baseModel);
                        // Only success or failure matters here, so the validated BaseModel is
                        // wrapped without reading any data.
                        return RxData.build(baseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<MembeModifyResult>> modifyMemberInfo(ModifyMemberInfoParam param) {
        // Posts the edited member to the modify path; the modify result comes from getData().
        String url = WtUrl.getUrl("EsMember/modify");
        return mApiService.modifyMemberInfo(url, param)
                .map(new Func1<BaseModel<MembeModifyResult>, RxData<MembeModifyResult>>() {
                    @Override
                    public RxData<MembeModifyResult> call(BaseModel<MembeModifyResult> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<MembeModifyResult>> bangkaMemberInfo(BangKaMemberInfoParam param) {
        String url = WtUrl.getUrl("EsMember/modify");
        // Uses the same modify path as modifyMemberInfo but sends a BangKaMemberInfoParam through
        // its own API method, so card binding is handled as a member modify.
        return mApiService.bangkaMemberInfo(url, param)
                .map(new Func1<BaseModel<MembeModifyResult>, RxData<MembeModifyResult>>() {
                    @Override
                    public RxData<MembeModifyResult> call(BaseModel<MembeModifyResult> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<FaceFileInfo>> requestFaceFileInfo(int type) {
        // The integer type is the only query parameter, and the file info comes back through
        // getData().
        String url = WtUrl.getUrl("api/es-server/property/findARF?") + "type=" + type;
        return mApiService.requestFaceFileInfo(url)
                .map(new Func1<BaseModel<FaceFileInfo>, RxData<FaceFileInfo>>() {
                    @Override
                    public RxData<FaceFileInfo> call(BaseModel<FaceFileInfo> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<List<MemberFaceFeature>>> requestMemberFaceFeature(long memberId) {
        String url = WtUrl.getUrl("") + memberId;
        // The result is the list of the member's face features from getData(), wrapped unchanged.
        return mApiService.requestMemberFaceFeature(url)
                .map(new Func1<BaseModel<List<MemberFaceFeature>>, RxData<List<MemberFaceFeature>>>() {
                    @Override
                    public RxData<List<MemberFaceFeature>> call(BaseModel<List<MemberFaceFeature>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MemberFaceFeature>>> updateMemberFaceFeature(UpdateMemberFaceFeatureParam param) {
        StringBuilder sb = new StringBuilder();
        // Each parameter except the last is written with a trailing &, so the query never ends in
        // a stray separator.
        sb.append("shopId=" + param.getShopId() + "&");
        // The date filter is added only when the date is positive. With shop 7, size 50 and index
        // 2 the query is shopId=7&size=50&from=2, and a date of 1000 turns it into
        // shopId=7&date=1000&size=50&from=2.
        if (param.getDate() > 0l) {
            sb.append("date=" + param.getDate() + "&");
        }
        sb.append("size=" + param.getPageSize() + "&");
        // The page index is sent as from, the last parameter, which is why it gets no trailing &.
        sb.append("from=" + param.getQueryPageIndex());
        // The query is appended to a path that already ends in ?, so the builder's text must start
        // directly with the first parameter.
        String url = WtUrl.getUrl("api/es-server/member/feature/list?") + sb.toString();
        return mApiService.updateMemberFaceFeature(url)
                .map(new Func1<BaseModel<PageModel<MemberFaceFeature>>, RxData<PageModel<MemberFaceFeature>>>() {
                    @Override
                    public RxData<PageModel<MemberFaceFeature>> call(BaseModel<PageModel<MemberFaceFeature>> baseModel) {
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MemberLevelModel>>> queryMemberLevels(QueryMemberLevelsParam param) {
        // The builder starts from the resolved base URL ending in ?, so the appended text begins
        // directly with the first parameter.
        StringBuilder urlBuilder = new StringBuilder(WtUrl.getUrl("EsMember/shopMemberLevelList?"));
        // For shop 7, page 0 and size 20 the final query is shopId=7&page=0&size=20; values are
        // appended without encoding.
        urlBuilder.append("shopId=" + param.getShopId() + "&page=" + param.getPage() + "&size=" + param.getSize());
        String url = urlBuilder.toString();
        return mApiService.queryMemberLevels(url)
                .map(new Func1<BaseModel<PageModel<MemberLevelModel>>, RxData<PageModel<MemberLevelModel>>>() {
                    @Override
                    public RxData<PageModel<MemberLevelModel>> call(BaseModel<PageModel<MemberLevelModel>> baseModel) {
                        // A page of member levels comes back through getData() once validate has
                        // run.
                        ResultCheck.validate(baseModel);
                        return RxData.build(baseModel.getData());
                    }
                });
    }
}
