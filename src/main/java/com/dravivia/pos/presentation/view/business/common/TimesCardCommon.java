package com.dravivia.pos.presentation.view.business.common;

import android.content.Context;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.domain.model.param.cashier.QueryMemberTimesCardsParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.MemberCache;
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

    /** 会员已登录且有次卡 */
    public static boolean isAvailable() {
        synchronized (cards) {
            return MemberCache.getInstance().isLogin() && !cards.isEmpty();
        }
    }

    /**
     * 可用于该商品的次卡; 次卡资料不带适用商品, 所以清单商品不会自动用卡, 回调 null
     */
    public static void checkCanUseTimesCard(Context context, CashierCommodityModel commodity, boolean isNewAdd, ICommonCallback<TimesCardModel> callback) {
        callback.callback(null);
    }

    /** 清单中是否有可用次卡的商品(见 checkCanUseTimesCard) */
    public static boolean canUseTimesCardInCommodities(List<CashierCommodityModel> commodities) {
        return false;
    }

    /** 用次卡抵扣该商品: 记下卡和原价, 售价为 0; card 为 null 时不变 */
    public static void bindCard2Commodity(CashierCommodityModel commodity, TimesCardModel card) {
        if (card == null) {
            return;
        }
        commodity.setTimesCardId(SafeUtil.toBLong(card.getId()));
        commodity.setUseTimesCardBeforePrice(commodity.getCommoditySalesPrice());
        commodity.setChoiceUseTimesCard(true);
        commodity.setTimesCardConsumeTimes((int) Math.ceil(commodity.getCommodityNumber()));
        commodity.setCommoditySalesPrice(0);
    }

    /** 取消商品的次卡抵扣, 恢复用卡前的售价 */
    public static void setupTimesCardClean(CashierCommodityModel commodity) {
        if (commodity.getTimesCardId() == null) {
            return;
        }
        if (commodity.getUseTimesCardBeforePrice() != null) {
            commodity.setCommoditySalesPrice(commodity.getUseTimesCardBeforePrice());
        }
        commodity.setTimesCardId(null);
        commodity.setUseTimesCardBeforePrice(null);
        commodity.setChoiceUseTimesCard(false);
        commodity.setTimesCardConsumeTimes(0);
    }

    /** 清单中是否有用次卡抵扣的商品 */
    public static boolean isContainTimesCardConsume(List<CashierCommodityModel> commodities) {
        if (commodities != null) {
            for (CashierCommodityModel commodity : commodities) {
                if (commodity.getTimesCardId() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 退还/占用本单在次卡上的次数; 次数在结算时由后台扣减, 这里不记账 */
    public static void refundConsumeTimes(Long timesCardId, int times) {
    }

    public static void consumeTimes(Long timesCardId, int times) {
    }
}
