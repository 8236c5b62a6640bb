/*
 * Looks up a self-checkout member by phone or card number and, once found, fetches that member's
 * times cards and closes the page.
 */
package com.dravivia.ai.self.cashier.presenter;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePresenter;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardExtraDto;
import com.dravivia.network.http.Http;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.main.config.WtContext;

/**
 * Member screens use this presenter; the view and lifecycle owner go to BasePresenter.
 */
public class MemberPresenter extends BasePresenter {

    public MemberPresenter(LifecycleOwner owner, View view) {
        super(owner, view);
    }

    /**
     * 登录
     *
     * @param number 卡号
     * @param isCard  是否属于会员卡登录
     */
    public void memberLogin(String number, boolean isCard) {
        showLoading();
        // The number is placed in the URL path, and isNfcCardNo tells the server whether it is a
        // card number or a phone number.
        String path = "EsMember/findByPhone/" + WtContext.getInstance().getShopId() + "/" + number + "?isNfcCardNo=" + isCard;
        Http.get().get(path, new Http.Callback<BaseModel<MemberInfoModel>>() {
            @Override
            public void onSuccess(BaseModel<MemberInfoModel> data) {
                dismissLoading();
                if (data.hasData()) {
                    YgLog.d("memberLogin >> " + data.data);
                    // The times-card request is started and the page is finished right away,
                    // without waiting for its result.
                    queryMemberTimesCards(data.data.getId());
                    finishPage();
                } else Prompt.toast(R.string.yg_ai_gaihuiybcz);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * 查询会员次卡
     *
     * @param userId memberId
     */
    public void queryMemberTimesCards(long userId) {
        String path = "CommonTimesCard/list?shopId=" + WtContext.getInstance().getShopId() + "&userId=" + userId
                + "&page=1&size=2147483647";
        Http.get().get(path, new Http.Callback<BaseModel<PageModel<TimesCardExtraDto>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<TimesCardExtraDto>> data) {
                if (data.hasData()) {
                    // The page is rebuilt with converted extra DTOs, but the result is only logged
                    // and is neither stored nor returned.
                    PageModel result = new PageModel<>();
                    PageModel<TimesCardExtraDto> conv = data.data;
                    result.setPageNum(conv.getPageNum());
                    result.setPages(conv.getPages());
                    result.setPageSize(conv.getPageSize());
                    result.setTotal(conv.getTotal());
                    result.setList(TimesCardExtraDto.convertExtra(conv.getList()));
                    YgLog.d("queryMemberTimesCards >> " + result.getList());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Prompt.toast(errorMessage);
            }
        });
    }
}
