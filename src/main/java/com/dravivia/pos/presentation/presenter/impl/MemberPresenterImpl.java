/*
 * Connects member screens to a MemberRepository. Each public method casts the one stored view to
 * the callback interface it needs, wraps one repository call in a new AbstractInteractor, and
 * starts it with execute(). In each interactor, buildUseCaseObservable supplies the request,
 * onError passes the error code and message to the view's matching Fail method, and onSuccess
 * passes the typed result to the matching Success method. The view and the repository are set once
 * in the constructor and shared by every call. No other state is kept, so calls do not depend on
 * each other or on call order.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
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
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.view.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class MemberPresenterImpl implements MemberPresenter {

    /**
     * The one view given at construction, shared by every method. Each method casts it to its own
     * callback interface when called. A view that lacks that interface makes the call throw
     * ClassCastException before any interactor or request is created.
     */
    private BaseView mbaseView;
    /**
     * Source of every Observable built here. Each public method calls exactly one of its methods
     * and passes the caller's arguments through unchanged, with no checks or defaults added in
     * this class.
     */
    private MemberRepository mCashierMemberRepository;
    /**
     * Nothing is checked here. A null view passes every cast below and only fails when a callback
     * is invoked on it. A null repository fails inside buildUseCaseObservable.
     */
    public MemberPresenterImpl(BaseView baseview, MemberRepository cashierMemberRepository) {
        mbaseView = baseview;
        mCashierMemberRepository = cashierMemberRepository;
    }

    /**
     * Sends the login param to the repository and reports either a MemberInfoModel through
     * memberLoginSuccess or an error code and message through memberLoginFail. Every later method
     * follows this same three-part interactor shape.
     */
    @Override
    public void memberLogin(final CashierMemberLoginParam param) {
        // The cast runs on the caller's thread before the interactor exists, so a wrong view type
        // surfaces at the call site rather than inside a callback.
        final CashierMemberLoginView view = (CashierMemberLoginView) mbaseView;
        // A new anonymous interactor is built per call and captures param and view, which are
        // declared final so the inner class may use them. Two logins in a row therefore issue two
        // independent requests, and this class neither cancels nor merges them.
        new AbstractInteractor<MemberInfoModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.memberLogin(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.memberLoginFail(errcode, msg);
                // Every onError in this class forwards to the view and then returns true. Keep
                // that when adding methods so the base class gets the same answer from all of
                // them.
                return true;
            }

            @Override
            protected void onSuccess(MemberInfoModel result) {
                // The result is passed to the view as received, with no copying or filtering here.
                view.memberLoginSuccess(result);
            }
        }.execute();
    }
    /**
     * Registers a member. Success delivers MembeRegisterResult through membeRegisterSuccess, and
     * failure delivers code and message through membeRegisterFail.
     */
    @Override
    public void membeRegister(final CashierMembeRegisterParam param) {
        final CashierMembeRegisterView view = (CashierMembeRegisterView) mbaseView;
        new AbstractInteractor<MembeRegisterResult>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.membeRegister(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.membeRegisterFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MembeRegisterResult result) {
                view.membeRegisterSuccess(result);
            }
        }.execute();
    }
    /**
     * Requests a registration verification code. The success payload is typed only as BaseModel,
     * so the view receives nothing more specific than that.
     */
    @Override
    public void getRegistVerifyCode(final MemberRegisterGetVerifyCodeParam param) {
        final MembeRegisterGetVerifyCodeView view = (MembeRegisterGetVerifyCodeView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.getRegistVerifyCode(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.getRegistVerifyCodeFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.getRegistVerifyCodeSuccess(result);
            }
        }.execute();
    }

    /**
     * The presenter method is getMembeInfo, but the repository method it calls is
     * getMembeInfomation. Renaming either side means updating this pairing by hand.
     */
    @Override
    public void getMembeInfo(final GetMemberInfoParam param) {
        final GetMemberInfoView view = (GetMemberInfoView) mbaseView;
        new AbstractInteractor<MemberInfoModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.getMembeInfomation(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.getMembeInfoFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberInfoModel result) {
                view.getMembeInfoSuccess(result);
            }
        }.execute();
    }

    /**
     * Submits a recharge with MemberRechargeParam. Both outcomes go to MembeRechargeView, and
     * success carries a plain BaseModel.
     */
    @Override
    public void membeRecharge(final MemberRechargeParam param) {
        final MembeRechargeView view = (MembeRechargeView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.membeRecharge(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.membeRechargeFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.membeRechargeSuccess(result);
            }
        }.execute();
    }

    /**
     * Returns one page of members as PageModel<MemberResultModel>. Paging and filters travel
     * inside QueryShopMembersParam, and fetching another page means calling again, which builds a
     * new interactor.
     */
    @Override
    public void queryShopMembers(final QueryShopMembersParam param) {
        final QueryShopMembersView view = (QueryShopMembersView) mbaseView;
        new AbstractInteractor<PageModel<MemberResultModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryShopMembers(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryShopMembersFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(PageModel<MemberResultModel> result) {
                view.queryShopMembersSuccess(result);
            }
        }.execute();
    }

    /**
     * Fetches member statistics for the given param and reports a MemberStatisticModel, or code
     * and message, to QueryMemberStatisticView.
     */
    @Override
    public void queryMemberStatistic(final QueryMemberStatisticParam param) {
        final QueryMemberStatisticView view = (QueryMemberStatisticView) mbaseView;
        new AbstractInteractor<MemberStatisticModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberStatistic(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberStatisticFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberStatisticModel result) {
                view.queryMemberStatisticSuccess(result);
            }
        }.execute();
    }

    /**
     * Fetches recharge statistics. The view interface is QueryMemberRechargeStatisticsView, while
     * the param type is MemberRechargeStatisticsParam without the Query prefix.
     */
    @Override
    public void queryMemberRechargeStatistics(final MemberRechargeStatisticsParam param) {
        final QueryMemberRechargeStatisticsView view = (QueryMemberRechargeStatisticsView) mbaseView;
        new AbstractInteractor<MemberRechargeStatisticsModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberRechargeStatistics(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberRechargeStatisticsFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberRechargeStatisticsModel result) {
                view.queryMemberRechargeStatisticsSuccess(result);
            }
        }.execute();
    }

    /**
     * Fetches consumption statistics. The view type queryMemberConsumeStatisticsView starts with a
     * lowercase letter and must be referenced exactly so in the cast below.
     */
    @Override
    public void queryMemberConsumeStatistics(final QueryMemberConsumeStatisticsParam param) {
        final queryMemberConsumeStatisticsView view = (queryMemberConsumeStatisticsView) mbaseView;
        new AbstractInteractor<MemberConsumeStatisticsModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberConsumeStatistics(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberConsumeStatisticsFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberConsumeStatisticsModel result) {
                view.queryMemberConsumeStatisticsSuccess(result);
            }
        }.execute();
    }

    /**
     * Returns a page of balance records as PageModel<MemberBalanceDetailModel>. As with the other
     * paged queries, paging input lives in the param object.
     */
    @Override
    public void queryMemberBalanceDetail(final QueryMemberBalanceDetailParam param) {
        final QueryMemberBalanceDetailView view = (QueryMemberBalanceDetailView) mbaseView;
        new AbstractInteractor<PageModel<MemberBalanceDetailModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberBalanceDetail(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberBalanceDetailFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(PageModel<MemberBalanceDetailModel> result) {
                view.queryMemberBalanceDetailSuccess(result);
            }
        }.execute();
    }

    /**
     * Returns a page of point records as PageModel<MemberPointDetailModel>, reported to
     * QueryMemberPointDetailView.
     */
    @Override
    public void queryMemberPointDetail(final QueryMemberPointDetailParam param) {
        final QueryMemberPointDetailView view = (QueryMemberPointDetailView) mbaseView;
        new AbstractInteractor<PageModel<MemberPointDetailModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberPointDetail(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberPointDetailFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(PageModel<MemberPointDetailModel> result) {
                view.queryMemberPointDetailSuccess(result);
            }
        }.execute();
    }

    /**
     * Takes a bare order number instead of a param object. It is passed through as given, so null
     * or empty values reach the repository unchanged.
     */
    @Override
    public void queryMemberConsumeOrderDetail(final String orderNo) {
        final QueryMemberConsumeOrderDetailView view = (QueryMemberConsumeOrderDetailView) mbaseView;
        new AbstractInteractor<MemberConsumeOrderDetailModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // orderNo is declared final because the anonymous class reads it when building the
                // request.
                return mCashierMemberRepository.queryMemberConsumeOrderDetail(orderNo);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberConsumeOrderDetailFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberConsumeOrderDetailModel result) {
                view.queryMemberConsumeOrderDetailSuccess(result);
            }
        }.execute();
    }

    /**
     * Reads the member rules into a MemberRuleModel. updateMemberRules below writes them and
     * reports to a different view interface.
     */
    @Override
    public void queryMemberRules(final QueryMemberRulesParam param) {
        final QueryMemberRulesView view = (QueryMemberRulesView) mbaseView;
        new AbstractInteractor<MemberRuleModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberRules(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberRulesFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberRuleModel result) {
                view.queryMemberRulesSuccess(result);
            }
        }.execute();
    }

    /**
     * Saves rule changes. Success carries only a BaseModel, so a view that needs the new rules
     * must call queryMemberRules again.
     */
    @Override
    public void updateMemberRules(final UpdateMemberRulesParam param) {
        final UpdateMemberRulesView view = (UpdateMemberRulesView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.updateMemberRules(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.updateMemberRulesFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.updateMemberRulesSuccess(result);
            }
        }.execute();
    }

    /**
     * Asks the repository for the point deduction amount described by the param. The result
     * reaches the view typed only as BaseModel.
     */
    @Override
    public void queryPointDeductionAmount(final QueryPointDeductionAmountParam param) {
        final QueryPointDeductionAmountView view = (QueryPointDeductionAmountView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryPointDeductionAmount(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryPointDeductionAmountFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.queryPointDeductionAmountSuccess(result);
            }
        }.execute();
    }

    /**
     * shopId is a primitive long, so it can never be null, and zero or negative values are
     * forwarded without any check.
     */
    @Override
    public void queryMemberCustomAttrs(final long shopId) {
        final QueryMemberCustomAttrsView view = (QueryMemberCustomAttrsView) mbaseView;
        new AbstractInteractor<List<MemberInfoAttr>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // The list goes to the view as delivered. An empty list counts as success, not as
                // an error.
                return mCashierMemberRepository.queryMemberCustomAttrs(shopId);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberCustomAttrsFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(List<MemberInfoAttr> result) {
                view.queryMemberCustomAttrsSuccess(result);
            }
        }.execute();
    }

    /**
     * The only method with no argument. The repository alone decides which attributes to return,
     * and the list is reported to QueryMemberInfoShowAttrsView.
     */
    @Override
    public void queryMemberInfoShowAttrs() {
        final QueryMemberInfoShowAttrsView view = (QueryMemberInfoShowAttrsView) mbaseView;
        new AbstractInteractor<List<MemberInfoAttr>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberInfoShowAttrs();
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberInfoShowAttrsFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(List<MemberInfoAttr> result) {
                view.queryMemberInfoShowAttrsSuccess(result);
            }
        }.execute();
    }

    /**
     * Creates a custom attribute and reports the created MemberInfoAttr, so the view can add it to
     * its list without querying again.
     */
    @Override
    public void addMemberInfoAttr(final AddMemberCustomAttrParam param) {
        final AddMemberInfoAttrView view = (AddMemberInfoAttrView) mbaseView;
        new AbstractInteractor<MemberInfoAttr>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.addMemberInfoAttr(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.addMemberInfoAttrFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MemberInfoAttr result) {
                view.addMemberInfoAttrSuccess(result);
            }
        }.execute();
    }

    /**
     * Saves attribute configuration from MemberCustomAttrConfigParam. Success is a plain
     * BaseModel.
     */
    @Override
    public void saveMemberInfoAttrConfig(final MemberCustomAttrConfigParam param) {
        final SaveMemberInfoAttrConfigView view = (SaveMemberInfoAttrConfigView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.saveMemberInfoAttrConfig(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.saveMemberInfoAttrConfigFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.saveMemberInfoAttrConfigSuccess(result);
            }
        }.execute();
    }

    /**
     * Both ids are long, so the compiler cannot catch a swap. The order shopId then attrId must
     * match the repository method's parameter order.
     */
    @Override
    public void delMemberCustomAttr(final long shopId, final long attrId) {
        final DelMemberCustomAttrView view = (DelMemberCustomAttrView) mbaseView;
        new AbstractInteractor<BaseModel>() {
            @Override
            protected Observable buildUseCaseObservable() {
                // shopId and attrId reach the repository in the same order they were received.
                return mCashierMemberRepository.delMemberCustomAttr(shopId, attrId);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.delMemberCustomAttrFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(BaseModel result) {
                view.delMemberCustomAttrSuccess(result);
            }
        }.execute();
    }

    /**
     * The parameter is named parm here and in bangkaMemberInfo. Both pass their param unchanged to
     * the repository.
     */
    @Override
    public void modifyMemberInfo(final ModifyMemberInfoParam parm) {
        final ModifyMemberInfoView view = (ModifyMemberInfoView) mbaseView;
        new AbstractInteractor<MembeModifyResult>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.modifyMemberInfo(parm);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.modifyMemberInfoFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MembeModifyResult result) {
                view.modifyMemberInfoSuccess(result);
            }
        }.execute();
    }

    /**
     * Uses the same ModifyMemberInfoView and the same modifyMemberInfoSuccess and
     * modifyMemberInfoFail callbacks as modifyMemberInfo. A view with both requests in flight
     * cannot tell from the callback which one finished.
     */
    @Override
    public void bangkaMemberInfo(final BangKaMemberInfoParam parm) {
        // The cast is to ModifyMemberInfoView, so the view must implement it even if it only calls
        // this method.
        final ModifyMemberInfoView view = (ModifyMemberInfoView) mbaseView;
        new AbstractInteractor<MembeModifyResult>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.bangkaMemberInfo(parm);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.modifyMemberInfoFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(MembeModifyResult result) {
                view.modifyMemberInfoSuccess(result);
            }
        }.execute();
    }

    /**
     * The int type is forwarded unchecked. Its allowed values are defined by the repository, not
     * here.
     */
    @Override
    public void requestFaceFileInfo(final int type) {
        final RequestFaceFileInfoView view = (RequestFaceFileInfoView) mbaseView;
        new AbstractInteractor<FaceFileInfo>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.requestFaceFileInfo(type);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.requestFaceFileInfoFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(FaceFileInfo result) {
                view.requestFaceFileInfoSuccess(result);
            }
        }.execute();
    }

    /**
     * Fetches the face features stored for one member id and reports them as a
     * List<MemberFaceFeature>.
     */
    @Override
    public void requestMemberFaceFeature(final long memberId) {
        final RequestMemberFaceFeatureView view = (RequestMemberFaceFeatureView) mbaseView;
        new AbstractInteractor<List<MemberFaceFeature>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.requestMemberFaceFeature(memberId);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.requestMemberFaceFeatureFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(List<MemberFaceFeature> result) {
                view.requestMemberFaceFeatureSuccess(result);
            }
        }.execute();
    }

    /**
     * Success delivers a PageModel<MemberFaceFeature>, while requestMemberFaceFeature delivers a
     * List. A view that handles both results needs separate handling for each shape.
     */
    @Override
    public void updateMemberFaceFeature(final UpdateMemberFaceFeatureParam param) {
        final UpdateMemberFaceFeatureView view = (UpdateMemberFaceFeatureView) mbaseView;
        new AbstractInteractor<PageModel<MemberFaceFeature>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.updateMemberFaceFeature(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.updateMemberFaceFeatureFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(PageModel<MemberFaceFeature> result) {
                view.updateMemberFaceFeatureSuccess(result);
            }
        }.execute();
    }

    /**
     * Returns a page of member levels as PageModel<MemberLevelModel>, reported to
     * QueryMemberLevelsView.
     */
    @Override
    public void queryMemberLevels(final QueryMemberLevelsParam param) {
        final QueryMemberLevelsView view = (QueryMemberLevelsView) mbaseView;
        new AbstractInteractor<PageModel<MemberLevelModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return mCashierMemberRepository.queryMemberLevels(param);
            }

            @Override
            protected boolean onError(int errcode, String msg) {
                view.queryMemberLevelsFail(errcode, msg);
                return true;
            }

            @Override
            protected void onSuccess(PageModel<MemberLevelModel> result) {
                // Like every other Success callback here, the page is passed through without
                // inspection, so an empty page still counts as success.
                view.queryMemberLevelsSuccess(result);
            }
        }.execute();
    }
}
