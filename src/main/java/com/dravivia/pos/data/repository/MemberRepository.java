/*
 * Declares the member calls a cashier uses: login, registration with a verify code, information
 * lookup and edits, recharge, statistics, balance and point histories, rules, custom information
 * attributes, face features and levels. Each method takes its own parameter object or a bare id
 * and returns an Observable of RxData, whose payload an AbstractInteractor hands to onSuccess
 * through getData. Calls answering with BaseModel carry only the reply envelope, and paged lists
 * arrive as PageModel.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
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
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * Member 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface MemberRepository {

    /**
     * Login and getMembeInfomation both answer with MemberInfoModel, so both results can go
     * through the same handling.
     */
    Observable<RxData<MemberInfoModel>> memberLogin(CashierMemberLoginParam param);

    /**
     * Registration answers with its own MembeRegisterResult, while getRegistVerifyCode below
     * answers with only the envelope.
     */
    Observable<RxData<MembeRegisterResult>> membeRegister(CashierMembeRegisterParam param);

    Observable<RxData<BaseModel>> getRegistVerifyCode(MemberRegisterGetVerifyCodeParam param);

    Observable<RxData<MemberInfoModel>> getMembeInfomation(GetMemberInfoParam param);

    Observable<RxData<BaseModel>> membeRecharge(MemberRechargeParam param);

    /**
     * Paged: rows are in PageModel.getList, the page count in totalPages and the row count in
     * totalSizes; queryMemberBalanceDetail and queryMemberPointDetail page the same way.
     */
    Observable<RxData<PageModel<MemberResultModel>>> queryShopMembers(QueryShopMembersParam param);

    /**
     * Each of the three statistics calls returns one summary object, not a page.
     */
    Observable<RxData<MemberStatisticModel>> queryMemberStatistic(QueryMemberStatisticParam param);

    Observable<RxData<MemberRechargeStatisticsModel>> queryMemberRechargeStatistics(MemberRechargeStatisticsParam param);

    Observable<RxData<MemberConsumeStatisticsModel>> queryMemberConsumeStatistics(QueryMemberConsumeStatisticsParam param);

    Observable<RxData<PageModel<MemberBalanceDetailModel>>> queryMemberBalanceDetail(QueryMemberBalanceDetailParam param);

    Observable<RxData<PageModel<MemberPointDetailModel>>> queryMemberPointDetail(QueryMemberPointDetailParam param);

    /**
     * Unlike its neighbours, this call takes the bare order number string instead of a parameter
     * object.
     */
    Observable<RxData<MemberConsumeOrderDetailModel>> queryMemberConsumeOrderDetail(String orderNo);

    Observable<RxData<MemberRuleModel>> queryMemberRules(QueryMemberRulesParam param);

    Observable<RxData<BaseModel>> updateMemberRules(UpdateMemberRulesParam param);

    /**
     * Typed as the raw BaseModel, so any amount in the reply reaches the caller only as an untyped
     * Object from getData.
     */
    Observable<RxData<BaseModel>> queryPointDeductionAmount(QueryPointDeductionAmountParam param);

    /**
     * Custom attributes are fetched per shop id, while queryMemberInfoShowAttrs takes no argument;
     * both return a plain list, not a page.
     */
    Observable<RxData<List<MemberInfoAttr>>> queryMemberCustomAttrs(long shopId);

    Observable<RxData<List<MemberInfoAttr>>> queryMemberInfoShowAttrs();

    /**
     * Answers with one MemberInfoAttr instead of the bare envelope.
     */
    Observable<RxData<MemberInfoAttr>> addMemberInfoAttr(AddMemberCustomAttrParam param);

    Observable<RxData<BaseModel>> saveMemberInfoAttrConfig(MemberCustomAttrConfigParam param);

    /**
     * Deletes by shop id and the colums value; neither is wrapped in a parameter object.
     */
    Observable<RxData<BaseModel>> delMemberCustomAttr(long shopId, long colums);

    /**
     * This call and bangkaMemberInfo below both answer with MembeModifyResult.
     */
    Observable<RxData<MembeModifyResult>> modifyMemberInfo(ModifyMemberInfoParam param);

    Observable<RxData<MembeModifyResult>> bangkaMemberInfo(BangKaMemberInfoParam param);

    Observable<RxData<FaceFileInfo>> requestFaceFileInfo(int type);

    /**
     * Reading face features returns a plain list for one member id, while updateMemberFaceFeature
     * answers with a PageModel.
     */
    Observable<RxData<List<MemberFaceFeature>>> requestMemberFaceFeature(long memberId);

    Observable<RxData<PageModel<MemberFaceFeature>>> updateMemberFaceFeature(UpdateMemberFaceFeatureParam param);

    Observable<RxData<PageModel<MemberLevelModel>>> queryMemberLevels(QueryMemberLevelsParam param);
}
