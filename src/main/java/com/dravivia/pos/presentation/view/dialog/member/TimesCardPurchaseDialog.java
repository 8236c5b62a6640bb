/*
 * Shows the shop's times cards in a paged, pull-to-refresh list, lets the user pick some, and
 * hands the picked cards to the settlement screen as order lines. Setup wires the close and
 * purchase buttons, builds a presenter over the cashier-desk repository, then starts an automatic
 * refresh. The refresh and load-more listeners both send the helper's current page to the
 * presenter, which answers through the success and fail callbacks that feed the helper. When the
 * purchase-success bus event arrives, the dialog reports it, re-queries the member's cards and
 * closes, so setMemberInfoModel must be called first.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.domain.model.param.cashier.QueryShopTimesCardsParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.TimesCardPurchaseEvent;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.adapter.cashier.TimesCardPurchaseItemAdapter;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 次卡购买弹窗
 */
public class TimesCardPurchaseDialog extends BaseDialog implements CashierDeskPreseter.QueryShopTimesCardsView {
    private static final String TAG = "TimesCardPurchaseDialog";

    // 次卡购买成功
    public static final String PURCHASE_SUCCESS = "PURCHASE_SUCCESS";

    /**
     * Holds the paging state that queryTimesCards reads through getCurPage() and that both query
     * callbacks report back to.
     */
    private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;
    private TimesCardPurchaseItemAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built on this list, and purchase() scans it for items whose selected flag is
     * set.
     */
    private List<TimesCardModel> mDatas = new ArrayList<>();
    private CashierDeskPreseter preseter;

    /**
     * Must be set before a purchase-success event arrives, because the event handler calls getId()
     * on it without a null check.
     */
    private MemberInfoModel memberInfoModel;

    public TimesCardPurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_times_card_purchase;
    }

    /**
     * Reacts only to a TimesCardPurchaseEvent with id 1 and ignores every other event. The order
     * matters: the caller is told first, then the member's cards are re-queried, and the dialog
     * closes last.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) return;
        if (!(event instanceof TimesCardPurchaseEvent)) return;
        if (event.getEventId() == 1) {
            Logger.t(TAG).d("onEventMainThread ---> 次卡购买成功...");
            if (null != resultCallback2) {
                resultCallback2.onResult(PURCHASE_SUCCESS);
            }

            TimesCardCommon.queryCards(memberInfoModel.getId(), true, null);
            this.dismiss();
        }
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    /**
     * Posts the same id 1 event that onEventMainThread checks for, so any code can signal success
     * without holding this dialog.
     */
    public static void sendPurchaseSuccessEvent() {
        EventBus.getDefault().post(new TimesCardPurchaseEvent(1));
    }

    @Override
    protected void initDatas() {
        this.initCloseView(R.id.rl_dialog_close);
        // The purchase button goes straight to purchase(), which checks the selection before
        // anything is sent to settlement.
        this.findViewById(R.id.tv_purchase).setOnClickListener(v -> purchase());
        //构造获数据获取类
        final CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        //构造数据处理类
        preseter = new CashierDeskPreseterImpl(cashierDeskRepository, this);
        // Has to run after the presenter is built, because its autoRefresh calls queryTimesCards,
        // and that call uses preseter.
        initTimesCardListView();
    }

    private void initTimesCardListView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        adapter = new TimesCardPurchaseItemAdapter(getContext(), mDatas);
        // Item clicks do nothing here, and long clicks return false so the event is not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        //创建下拉刷新帮助类
        mPullRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(mRecyclerView)
                .setIAdapter(adapter)
                .setPerPageSize(20)
                .setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh and load-more send the same request. The page number comes from
                        // the helper, so the helper decides whether the first page or the next one
                        // is fetched.
                        queryTimesCards();
                    }
                }).setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryTimesCards();
                    }
                }).end();
        // Starts the first load at once, which goes through onRefresh into queryTimesCards.
        mPullRefreshLoadMoreHelper.autoRefresh();
    }

    private void queryTimesCards() {
        final QueryShopTimesCardsParam param = new QueryShopTimesCardsParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setPage(mPullRefreshLoadMoreHelper.getCurPage());
        // Keep this equal to setPerPageSize(20) on the helper so the request and the helper's
        // paging use the same page size.
        param.setSize(20);
        preseter.queryShopTimesCards(param);
    }

    @Override
    public void queryShopTimesCardsSuccess(PageModel<TimesCardModel> result) {
        // A null result is handled like a failure, so the helper still leaves its refreshing or
        // loading state.
        if (null == result) {
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
            Logger.d("查询店铺次卡列表... 失败...");
            return;
        }
        Logger.d("查询店铺次卡列表... 成功... result = " + result);

        // 只保留状态为 1 的次卡
        final List<TimesCardModel> list = result.getList();
        // Removes in place every card whose status is not 1, using iterator.remove so the list can
        // change while it is walked. For example, a page of 20 with 3 such cards reaches the
        // helper with 17 items.
        if (CollectionUtil.isNotEmpty(list)) {
            final Iterator<TimesCardModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getStatus() != 1) {
                    iterator.remove();
                }
            }
        }
        // The helper receives the result object whose list has already been filtered.
        mPullRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(result);
    }

    @Override
    public void queryShopTimesCardsFail(int errCode, String errMsg) {
        // Resets the helper's loading state and shows the server's error message to the user.
        mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
        Logger.d("查询店铺次卡列表... 失败... errMsg = " + errMsg);
        ToastCommom.ToastShow(mContext, errMsg);
    }

    private void purchase() {
        //被选择的次卡列表
        final List<TimesCardModel> selected = new ArrayList<>();
        // An empty card list returns with only a log line, while an empty selection below also
        // shows a toast.
        if (CollectionUtil.isEmpty(mDatas)) {
            Logger.d("购买次卡... 次卡列表为空...");
            return;
        }

        for (TimesCardModel item : mDatas) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        if (CollectionUtil.isEmpty(selected)) {
            Logger.d("购买次卡... 选择的次卡为空...");
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_tip_times_card_22));
            return;
        }

        // Only the cards that are selected go on to be turned into order lines.
        onPurchaseToSettle(selected);

    }

    /**
     * 购买转结算
     */
    protected void onPurchaseToSettle(List<TimesCardModel> selected) {
        // Checks again because makeTimesCardGoods returns null for an empty selection instead of
        // an empty list.
        final List<CashierCommodityModel> detailList = makeTimesCardGoods(selected);
        if (CollectionUtil.isEmpty(detailList)) {
            Logger.d("购买次卡... 选择的次卡为空...");
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_tip_times_card_22));
            return;
        }
        // Adds up the sales price of each line. Each line has quantity 1, so cards priced 99.0 and
        // 50.5 give a total of 149.5.
        double toatalAmount = 0;
        for (CashierCommodityModel item : detailList) {
            toatalAmount = ArithmeticUtils.add(toatalAmount, item.getCommoditySalesPrice());
        }

        final CashierSettleDataModel settleDataModel = new CashierSettleDataModel();
        settleDataModel.setMemberLogin(MemberCache.getInstance().isLogin());
        // The before-discount, after-discount and order amounts all take the same total, because
        // no discount is applied at this step.
        settleDataModel.setBeforeDiscountToatalAmount(toatalAmount);
        settleDataModel.setAfterDiscountToatalAmount(toatalAmount);
        settleDataModel.setSettleOrderAmount(toatalAmount);
        settleDataModel.setMemberInfoModel(memberInfoModel);
        final Intent intent = new Intent(mContext, CashierSettlementActivity.class);
        final SettleModel model = new SettleModel();
        model.setCashierSettleDataModel(settleDataModel);
        model.setOrderDetails(detailList);
        // The order type and the extra key "SETTLE_DATA" are what the settlement activity gets
        // with this SettleModel, so the activity must read the same key.
        model.setOrderType(OrderType.TYPE_goumaicika);
        intent.putExtra("SETTLE_DATA", model);
        mContext.startActivity(intent);
        Logger.d("购买次卡... 订单结算信息 ### " + "SettleModel = " + model);
    }

    /**
     * Builds one commodity line for each selected card, keeping the order of the selection.
     */
    private List<CashierCommodityModel> makeTimesCardGoods(List<TimesCardModel> selected) {
        final List<CashierCommodityModel> detailList = new ArrayList<>();
        if (CollectionUtil.isEmpty(selected)) {
            return null;
        }

        for (TimesCardModel item : selected) {
            final CashierCommodityModel goods = new CashierCommodityModel();
            // The card id serves as both the commodity id and the bar code.
            goods.setCommodityId(String.valueOf(item.getId()));//次卡 ID
            goods.setBarCode(String.valueOf(item.getId()));
            goods.setCommodityName(item.getName());
            goods.setCommodityOrignalSalesPrice(item.getPrice());
            goods.setCommoditySalesPrice(item.getPrice());
            goods.setCommodityType(5);
            goods.setNoCode(false);
            goods.setUseMemberFoldOrPriceStatus(1);
            goods.setMemberFold(100.0);//100 折
            // Each card is bought once, which keeps the price total in onPurchaseToSettle equal to
            // the sum of card prices.
            goods.setCommodityNumber(1.0);// 默认数量 1
            detailList.add(goods);
        }
        return detailList;
    }
}
