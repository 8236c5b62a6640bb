package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.domain.model.param.cashier.QueryMemberTimesCardsParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录会员的次卡
 */
public class TimesCardCommon {
    private static final List<TimesCardModel> cards = new ArrayList<>();

    /**
     * Loads all times cards of the member into the cache; the callback (if any) then gets the cards,
     * or null when the query failed. {@code showError} toasts a failure.
     */
    public static void queryCards(Long memberId, final boolean showError, final ICommonCallback callback) {
        QueryMemberTimesCardsParam param = new QueryMemberTimesCardsParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setUserId(String.valueOf(memberId));
        param.setPage("1");
        param.setSize(String.valueOf(Integer.MAX_VALUE));
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.QueryMemberTimesCardsView() {
                    @Override
                    public void queryMemberTimesCardsSuccess(PageModel<TimesCardModel> data) {
                        synchronized (cards) {
                            cards.clear();
                            if (data != null && data.getList() != null) {
                                cards.addAll(data.getList());
                            }
                        }
                        if (callback != null) {
                            callback.callback(new ArrayList<>(cards));
                        }
                    }

                    @Override
                    public void queryMemberTimesCardsFail(int code, String msg) {
                        if (showError) {
                            ToastCommom.ToastShow(msg);
                        }
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                }).queryMemberTimesCards(param);
    }
}
