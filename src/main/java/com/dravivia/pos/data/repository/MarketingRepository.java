/*
 * Declares the marketing calls: member point deduction, and listing, adding, updating, switching
 * and deleting marketing rules. An AbstractInteractor subclass can return any of them from
 * buildUseCaseObservable, and its execute passes RxData.getData to onSuccess.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.marketing.MarketingNetActivityRuleModel;
import com.dravivia.pos.domain.model.param.marketing.MarktingRuleItemAddParam;
import com.dravivia.pos.domain.model.param.marketing.MemberPointDeductionModifyParam;
import com.dravivia.pos.domain.model.param.marketing.RequestMarktingListRuleParam;
import com.dravivia.pos.domain.model.param.marketing.UpdateRuleParam;
import io.reactivex.rxjava3.core.Observable;

/**
 * Marketing 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface MarketingRepository {

    Observable<RxData<BaseModel>> memberPointDeductionModify(MemberPointDeductionModifyParam param);

    /**
     * The only paged call here: rows are in PageModel.getList and the page count is in totalPages.
     */
    Observable<RxData<PageModel<MarketingNetActivityRuleModel>>> requestMarktingListRule(RequestMarktingListRuleParam param);

    /**
     * updateRuleStatus and deleteMarktingMeberRule share UpdateRuleParam, and adding and updating
     * a rule share MarktingRuleItemAddParam, so one parameter object can serve both calls of a
     * pair.
     */
    Observable<RxData<BaseModel>> updateRuleStatus(UpdateRuleParam param);

    Observable<RxData<BaseModel>> deleteMarktingMeberRule(UpdateRuleParam param);

    Observable<RxData<BaseModel>> addMarktingMemberRule(MarktingRuleItemAddParam param);

    Observable<RxData<BaseModel>> updateMarktingMeberRule(MarktingRuleItemAddParam param);
}
