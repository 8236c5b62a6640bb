/*
 * Calls the order server's member-activity endpoints to list, add, update, change the status of
 * and delete marketing rules, along with one point-deduction call. Each method forms a URL with
 * WtUrl.getUrl and passes it, with a body param where needed, to mApiService. Every reply then
 * goes through ResultCheck.validate and RxData.build. Only the list call unwraps its payload into
 * a PageModel; the other calls hand the whole BaseModel to the caller.
 */
package com.dravivia.pos.data.net.impl;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.MarketingRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.marketing.MarketingNetActivityRuleModel;
import com.dravivia.pos.domain.model.param.marketing.MarktingRuleItemAddParam;
import com.dravivia.pos.domain.model.param.marketing.MemberPointDeductionModifyParam;
import com.dravivia.pos.domain.model.param.marketing.RequestMarktingListRuleParam;
import com.dravivia.pos.domain.model.param.marketing.UpdateRuleParam;
import com.dravivia.pos.main.url.WtUrl;

import io.reactivex.rxjava3.core.Observable;

public class MarketingNetRepositoryImpl extends BaseNetRepository implements MarketingRepository {

    @Override
    public Observable<RxData<BaseModel>> memberPointDeductionModify(MemberPointDeductionModifyParam param) {
        String url = WtUrl.getUrl("");
        return mApiService.memberPointDeductionModify(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel data) {
                        ResultCheck.validate(data);
                        return RxData.build(data);
                    }
                });
    }

    @Override
    public Observable<RxData<PageModel<MarketingNetActivityRuleModel>>> requestMarktingListRule(RequestMarktingListRuleParam param) {
        // Paging and filter values come from param.toQueryString and are appended after a literal
        // "?".
        String url = WtUrl.getUrl("api/order-server/memAct/list") + "?" + param.toQueryString();
        return mApiService.requestMarktingListRule(url)
                .map(new Func1<BaseModel<PageModel<MarketingNetActivityRuleModel>>, RxData<PageModel<MarketingNetActivityRuleModel>>>() {
                    @Override
                    public RxData<PageModel<MarketingNetActivityRuleModel>> call(BaseModel<PageModel<MarketingNetActivityRuleModel>> data) {
                        ResultCheck.validate(data);
                        // The PageModel payload is returned without its BaseModel wrapper.
                        return RxData.build(data.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> updateRuleStatus(UpdateRuleParam param) {
        String url = WtUrl.getUrl("api/order-server/memAct/updateStatus");
        // The URL carries no id. The rule to change and its new status travel inside param.
        return mApiService.updateRuleStatus(url, param).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel data) {
                ResultCheck.validate(data);
                return RxData.build(data);
            }
        });
    }

    @Override
    public Observable<RxData<BaseModel>> deleteMarktingMeberRule(UpdateRuleParam param) {
        // The rule id becomes a path segment; for example, id 7 gives ".../memAct/delete/7". No
        // body is sent.
        String url = WtUrl.getUrl("api/order-server/memAct/delete") + "/" + param.getId();
        return mApiService.deleteMarktingMeberRule(url).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel data) {
                ResultCheck.validate(data);
                return RxData.build(data);
            }
        });
    }

    @Override
    public Observable<RxData<BaseModel>> addMarktingMemberRule(MarktingRuleItemAddParam param) {
        String url = WtUrl.getUrl("api/order-server/memAct/save");
        // No id goes in the URL for a new rule, and the whole param is sent with the request.
        return mApiService.addMarktingMemberRule(url, param).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel data) {
                ResultCheck.validate(data);
                return RxData.build(data);
            }
        });

    }

    @Override
    public Observable<RxData<BaseModel>> updateMarktingMeberRule(MarktingRuleItemAddParam param) {
        // The rule id goes in the path, and the whole param is sent as well, so the id appears in
        // both places.
        String url = WtUrl.getUrl("api/order-server/memAct/update") + "/" + param.getId();
        return mApiService.updateMarktingMeberRule(url, param).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel data) {
                ResultCheck.validate(data);
                return RxData.build(data);
            }
        });
    }
}
