/*
 * Performs a member login without any dialog: login builds a CashierMemberLoginParam and hands it
 * to MemberPresenterImpl, whose answer comes back through memberLoginSuccess or memberLoginFail. A
 * null result or a non-null status other than 1 is turned into a failure with code 1. Otherwise
 * the member's times cards are queried, then the member is cached and onSuccess runs. The progress
 * and result hooks are empty here, so a subclass overrides them to show progress or react.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;

public class MemberLoginHandler implements MemberPresenter.CashierMemberLoginView {
    private static final String TAG = "MemberLoginHandler";
    private MemberPresenter presenter;

    public MemberLoginHandler() {
        initPresenter();
    }

    private void initPresenter() {
        MemberRepository repository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        presenter = new MemberPresenterImpl(this, repository);
    }

    /**
     * The presenter is built in the constructor, so login can run at once; isNfcCardNo marks
     * phoneNumber as a card number, and no format check is made.
     */
    public void login(String phoneNumber, boolean isNfcCardNo) {
        showProgress();
        CashierMemberLoginParam loginParam = new CashierMemberLoginParam();
        loginParam.setPhoneNumber(phoneNumber);
        loginParam.setShopId(WtContext.getInstance().getShopId());
        loginParam.setNfcCardNo(isNfcCardNo);
        presenter.memberLogin(loginParam);
    }


    @Override
    public void memberLoginSuccess(MemberInfoModel result) {
        Logger.t(TAG).d("会员登录... 成功... result = " + result);
        if (result == null) {
            //会员查询异常，当前未登录
            memberLoginFail(1, "查询会员信息异常");
            return;
        }

        Integer status = result.getStatus();
        if (status != null && status != 1) {
            //不允许会员状态失效之后进行登录
            memberLoginFail(1, String.format("该会员状态已%s，无法登录", MemberInfoModel.formatMemberStatusStr(status)));
            return;
        }

        //登录之后，立即查询会员次卡信息
        TimesCardCommon.queryCards(result.getId(), false, new ICommonCallback() {
            @Override
            public void callback(Object data) {
                //查询会员次卡结束
                hideProgress();
                MemberCache.getInstance().login(result);
                onSuccess();
            }
        });
    }

    @Override
    public void memberLoginFail(int errCode, String errMsg) {
        Logger.t(TAG).d("会员登录... 失败... errMsg = " + errMsg);
        hideProgress();
        onError(errCode, errMsg);
    }


    protected void showProgress() {
    }

    protected void hideProgress() {
    }

    protected void onSuccess() {

    }

    protected void onError(int code, String msg) {

    }
}
