/*
 * Keeps the logged-in member's times cards in one static list and moves commodities on and off
 * them. queryCards refills the list from the server, and the lookups and updates lock the same
 * list, so a refill and a lookup do not interleave. Remaining times drop in the cache when a card
 * is claimed and rise with refundConsumeTimes. bindCard2Commodity and setupTimesCardClean switch a
 * commodity's price to 0 and back, keeping the earlier price on the commodity.
 */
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
    /**
     * Shared by all callers and guarded by its own monitor; callbacks receive copies rather than
     * this list.
     */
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
        // A single page of Integer.MAX_VALUE rows asks for every card in one request.
        param.setSize(String.valueOf(Integer.MAX_VALUE));
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.QueryMemberTimesCardsView() {
                    @Override
                    public void queryMemberTimesCardsSuccess(PageModel<TimesCardModel> data) {
                        // Clearing and refilling happen under one lock, so readers see either the
                        // old cards or the new ones.
                        synchronized (cards) {
                            cards.clear();
                            if (data != null && data.getList() != null) {
                                cards.addAll(data.getList());
                            }
                        }
                        if (callback != null) {
                            // A null page or list leaves the cache empty and still passes a list,
                            // so null reaches the callback only from the failure branch.
                            callback.callback(new ArrayList<>(cards));
                        }
                    }

                    @Override
                    public void queryMemberTimesCardsFail(int code, String msg) {
                        if (showError) {
                            ToastCommom.ToastShow(msg);
                        }
                        if (callback != null) {
                            // The cache is left unchanged on failure, so earlier cards stay
                            // usable.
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
     * 会员有适用该商品、剩余次数够的次卡时, 占用所需次数(每件一次, 不足一件按一次)并回调该卡, 否则回调 null;
     * 已绑卡的商品只占用新增数量的次数
     */
    public static void checkCanUseTimesCard(Context context, CashierCommodityModel commodity, boolean isNewAdd, ICommonCallback<TimesCardModel> callback) {
        // These are the times still needed: quantity 2.5 on an unbound item needs ceil 3. On a
        // bound item only the difference counts, e.g. 4 now with 3 consumed needs 1, and 2 now
        // with 3 consumed gives -1.
        int times = (int) Math.ceil(commodity.getCommodityNumber()) - (commodity.getTimesCardId() == null ? 0 : commodity.getTimesCardConsumeTimes());
        TimesCardModel card = findCard(commodity, times);
        if (card != null) {
            // Remaining times drop in the cache as soon as a card is found, before the callback
            // decides anything; a negative count returns times to the card.
            consumeTimes(SafeUtil.toBLong(card.getId()), times);
        }
        // The callback runs synchronously, with null when no card fits or no member is logged in.
        callback.callback(card);
    }

    /** 会员次卡中适用该商品(已绑卡时为所绑的卡)且剩余次数不少于 times 的一张 */
    private static TimesCardModel findCard(CashierCommodityModel commodity, int times) {
        synchronized (cards) {
            // With no member logged in, cached cards are ignored.
            if (!MemberCache.getInstance().isLogin()) {
                return null;
            }
            for (TimesCardModel card : cards) {
                // A bound commodity matches only its own card; an unbound one matches any card
                // whose commodity ids include its id. The first match in list order wins.
                boolean fits = commodity.getTimesCardId() != null ? commodity.getTimesCardId().equals(SafeUtil.toBLong(card.getId()))
                        : card.getCommodityIds() != null && card.getCommodityIds().contains(SafeUtil.toLong(commodity.getCommodityId()));
                // The remaining times must cover the request; a zero or negative request, from a
                // reduced quantity, passes on any fitting card.
                if (fits && card.getRemainTimes() >= times) {
                    return card;
                }
            }
            return null;
        }
    }

    /** 清单中是否有可用次卡的商品(见 checkCanUseTimesCard) */
    public static boolean canUseTimesCardInCommodities(List<CashierCommodityModel> commodities) {
        for (CashierCommodityModel commodity : commodities) {
            // Only unbound commodities are checked, each for ceil(quantity) times; nothing is
            // consumed here. commodities must not be null.
            if (commodity.getTimesCardId() == null && findCard(commodity, (int) Math.ceil(commodity.getCommodityNumber())) != null) {
                return true;
            }
        }
        return false;
    }

    /** 用次卡抵扣该商品: 记下卡和原价, 售价为 0; card 为 null 时不变 */
    public static void bindCard2Commodity(CashierCommodityModel commodity, TimesCardModel card) {
        if (card == null) {
            return;
        }
        // The price before the card is recorded only on the first bind, so a rebind does not store
        // the 0 price as the original.
        if (commodity.getTimesCardId() == null) {
            commodity.setUseTimesCardBeforePrice(commodity.getCommoditySalesPrice());
        }
        commodity.setTimesCardId(SafeUtil.toBLong(card.getId()));
        commodity.setChoiceUseTimesCard(true);
        // Records ceil(quantity), which equals the total claimed through checkCanUseTimesCard so
        // far, e.g. 3 for 2.5.
        commodity.setTimesCardConsumeTimes((int) Math.ceil(commodity.getCommodityNumber()));
        commodity.setCommoditySalesPrice(0);
    }

    /** 取消商品的次卡抵扣, 恢复用卡前的售价 */
    public static void setupTimesCardClean(CashierCommodityModel commodity) {
        if (commodity.getTimesCardId() == null) {
            return;
        }
        // The price is restored only when a pre-card price was recorded. The cached remaining
        // times are not changed here; refundConsumeTimes does that.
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

    /** 退还本单占用的次卡次数; 次数在下单时由后台扣减 */
    public static void refundConsumeTimes(Long timesCardId, int times) {
        // Adds the times back by consuming a negative amount, e.g. refunding 2 on a card with 1
        // left gives 3.
        consumeTimes(timesCardId, -times);
    }

    /** 占用次卡次数 */
    public static void consumeTimes(Long timesCardId, int times) {
        // A null or unknown id changes nothing; every cached card with that id is adjusted.
        synchronized (cards) {
            for (TimesCardModel card : cards) {
                if (timesCardId != null && timesCardId.equals(SafeUtil.toBLong(card.getId()))) {
                    card.setRemainTimes(card.getRemainTimes() - times);
                }
            }
        }
    }
}
