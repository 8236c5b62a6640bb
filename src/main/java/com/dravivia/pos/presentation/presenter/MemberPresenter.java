/*
 * Declares the member request methods and, as nested interfaces extending BaseView, the callbacks
 * that receive each outcome. Every request returns void, so results reach the caller only through
 * a View implementation. Each View declares its fail(int code, String msg) callback before its
 * success callback. The success argument is a typed model, a List, a PageModel or a raw BaseModel.
 */
package com.dravivia.pos.presentation.presenter;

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
import com.dravivia.pos.presentation.view.BaseView;
import java.util.List;

/**
 * 会员: 登录, 注册, 信息, 充值, 列表, 统计, 规则, 自定义属性, 人脸等请求; 结果交给各自的 View
 */
public interface MemberPresenter {

    /**
     * memberLogin and getMembeInfo both deliver a MemberInfoModel, so the same model type reaches
     * CashierMemberLoginView and GetMemberInfoView.
     */
    void memberLogin(CashierMemberLoginParam param);

    /**
     * Registration and its verify code request are separate calls. The code request's view gets
     * only a raw BaseModel, while the registration's view gets a MembeRegisterResult.
     */
    void membeRegister(CashierMembeRegisterParam param);

    void getRegistVerifyCode(MemberRegisterGetVerifyCodeParam param);

    void getMembeInfo(GetMemberInfoParam param);

    /**
     * MembeRechargeView success carries only a raw BaseModel.
     */
    void membeRecharge(MemberRechargeParam param);

    /**
     * QueryShopMembersView receives a PageModel of MemberResultModel.
     */
    void queryShopMembers(QueryShopMembersParam param);

    /**
     * Each of the three statistics queries has its own param and model type: MemberStatisticModel,
     * MemberRechargeStatisticsModel and MemberConsumeStatisticsModel. The consume view is declared
     * with a lowercase name, queryMemberConsumeStatisticsView.
     */
    void queryMemberStatistic(QueryMemberStatisticParam param);

    void queryMemberRechargeStatistics(MemberRechargeStatisticsParam param);

    void queryMemberConsumeStatistics(QueryMemberConsumeStatisticsParam param);

    /**
     * Balance and point details come back paged, as a PageModel of MemberBalanceDetailModel and of
     * MemberPointDetailModel respectively.
     */
    void queryMemberBalanceDetail(QueryMemberBalanceDetailParam param);

    void queryMemberPointDetail(QueryMemberPointDetailParam param);

    /**
     * Keyed by the order number as a String rather than by a param object; its view receives a
     * MemberConsumeOrderDetailModel.
     */
    void queryMemberConsumeOrderDetail(String orderNo);

    /**
     * Rules are read as one MemberRuleModel, while the rule update reports only a raw BaseModel.
     */
    void queryMemberRules(QueryMemberRulesParam param);

    void updateMemberRules(UpdateMemberRulesParam param);

    /**
     * QueryPointDeductionAmountView gets a raw BaseModel rather than a typed result.
     */
    void queryPointDeductionAmount(QueryPointDeductionAmountParam param);

    /**
     * queryMemberCustomAttrs takes a shop id, while queryMemberInfoShowAttrs takes nothing. Both
     * views receive a List of MemberInfoAttr.
     */
    void queryMemberCustomAttrs(long shopId);

    void queryMemberInfoShowAttrs();

    /**
     * AddMemberInfoAttrView receives the single MemberInfoAttr, while saving the attribute config
     * reports only a raw BaseModel.
     */
    void addMemberInfoAttr(AddMemberCustomAttrParam param);

    void saveMemberInfoAttrConfig(MemberCustomAttrConfigParam param);

    /**
     * Deletion is addressed by both a shop id and an attribute id, each a long.
     */
    void delMemberCustomAttr(long shopId, long attrId);

    /**
     * Takes a ModifyMemberInfoParam from the model.member package rather than the param package;
     * ModifyMemberInfoView receives a MembeModifyResult.
     */
    void modifyMemberInfo(ModifyMemberInfoParam parm);

    void bangkaMemberInfo(BangKaMemberInfoParam parm);

    /**
     * Takes only an int type; RequestFaceFileInfoView receives a FaceFileInfo.
     */
    void requestFaceFileInfo(int type);

    /**
     * Face features are fetched by a long member id.
     */
    void requestMemberFaceFeature(long memberId);

    void updateMemberFaceFeature(UpdateMemberFaceFeatureParam param);

    void queryMemberLevels(QueryMemberLevelsParam param);

    interface CashierMemberLoginView extends BaseView {
        void memberLoginFail(int code, String msg);

        void memberLoginSuccess(MemberInfoModel data);
    }

    interface CashierMembeRegisterView extends BaseView {
        void membeRegisterFail(int code, String msg);

        void membeRegisterSuccess(MembeRegisterResult data);
    }

    interface MembeRegisterGetVerifyCodeView extends BaseView {
        void getRegistVerifyCodeFail(int code, String msg);

        void getRegistVerifyCodeSuccess(BaseModel data);
    }

    interface GetMemberInfoView extends BaseView {
        void getMembeInfoFail(int code, String msg);

        void getMembeInfoSuccess(MemberInfoModel data);
    }

    interface MembeRechargeView extends BaseView {
        void membeRechargeFail(int code, String msg);

        void membeRechargeSuccess(BaseModel data);
    }

    interface QueryShopMembersView extends BaseView {
        void queryShopMembersFail(int code, String msg);

        void queryShopMembersSuccess(PageModel<MemberResultModel> data);
    }

    interface QueryMemberStatisticView extends BaseView {
        void queryMemberStatisticFail(int code, String msg);

        void queryMemberStatisticSuccess(MemberStatisticModel data);
    }

    interface QueryMemberRechargeStatisticsView extends BaseView {
        void queryMemberRechargeStatisticsFail(int code, String msg);

        void queryMemberRechargeStatisticsSuccess(MemberRechargeStatisticsModel data);
    }

    interface queryMemberConsumeStatisticsView extends BaseView {
        void queryMemberConsumeStatisticsFail(int code, String msg);

        void queryMemberConsumeStatisticsSuccess(MemberConsumeStatisticsModel data);
    }

    interface QueryMemberBalanceDetailView extends BaseView {
        void queryMemberBalanceDetailFail(int code, String msg);

        void queryMemberBalanceDetailSuccess(PageModel<MemberBalanceDetailModel> data);
    }

    interface QueryMemberPointDetailView extends BaseView {
        void queryMemberPointDetailFail(int code, String msg);

        void queryMemberPointDetailSuccess(PageModel<MemberPointDetailModel> data);
    }

    interface QueryMemberConsumeOrderDetailView extends BaseView {
        void queryMemberConsumeOrderDetailFail(int code, String msg);

        void queryMemberConsumeOrderDetailSuccess(MemberConsumeOrderDetailModel data);
    }

    interface QueryMemberRulesView extends BaseView {
        void queryMemberRulesFail(int code, String msg);

        void queryMemberRulesSuccess(MemberRuleModel data);
    }

    interface UpdateMemberRulesView extends BaseView {
        void updateMemberRulesFail(int code, String msg);

        void updateMemberRulesSuccess(BaseModel data);
    }

    interface QueryPointDeductionAmountView extends BaseView {
        void queryPointDeductionAmountFail(int code, String msg);

        void queryPointDeductionAmountSuccess(BaseModel data);
    }

    interface QueryMemberCustomAttrsView extends BaseView {
        void queryMemberCustomAttrsFail(int code, String msg);

        void queryMemberCustomAttrsSuccess(List<MemberInfoAttr> data);
    }

    interface QueryMemberInfoShowAttrsView extends BaseView {
        void queryMemberInfoShowAttrsFail(int code, String msg);

        void queryMemberInfoShowAttrsSuccess(List<MemberInfoAttr> data);
    }

    interface AddMemberInfoAttrView extends BaseView {
        void addMemberInfoAttrFail(int code, String msg);

        void addMemberInfoAttrSuccess(MemberInfoAttr data);
    }

    interface SaveMemberInfoAttrConfigView extends BaseView {
        void saveMemberInfoAttrConfigFail(int code, String msg);

        void saveMemberInfoAttrConfigSuccess(BaseModel data);
    }

    interface DelMemberCustomAttrView extends BaseView {
        void delMemberCustomAttrFail(int code, String msg);

        void delMemberCustomAttrSuccess(BaseModel data);
    }

    interface ModifyMemberInfoView extends BaseView {
        void modifyMemberInfoFail(int code, String msg);

        void modifyMemberInfoSuccess(MembeModifyResult data);
    }

    interface RequestFaceFileInfoView extends BaseView {
        void requestFaceFileInfoFail(int code, String msg);

        void requestFaceFileInfoSuccess(FaceFileInfo data);
    }

    interface RequestMemberFaceFeatureView extends BaseView {
        void requestMemberFaceFeatureFail(int code, String msg);

        /**
         * Fetching a member's face features yields a plain List of MemberFaceFeature.
         */
        void requestMemberFaceFeatureSuccess(List<MemberFaceFeature> data);
    }

    interface UpdateMemberFaceFeatureView extends BaseView {
        void updateMemberFaceFeatureFail(int code, String msg);

        /**
         * The update's success callback receives the features wrapped in a PageModel, not the
         * plain List that the fetch delivers.
         */
        void updateMemberFaceFeatureSuccess(PageModel<MemberFaceFeature> data);
    }

    interface QueryMemberLevelsView extends BaseView {
        void queryMemberLevelsFail(int code, String msg);

        /**
         * Member levels arrive paged, as a PageModel of MemberLevelModel.
         */
        void queryMemberLevelsSuccess(PageModel<MemberLevelModel> data);
    }
}
