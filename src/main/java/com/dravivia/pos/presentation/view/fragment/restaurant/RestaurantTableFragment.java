/*
 * Shows the restaurant table screen: a horizontal list of table categories (areas), a six-column
 * paged grid of that area's tables, and a status filter row. On init the category list is loaded.
 * A successful load selects the first category and starts an auto refresh on the
 * PullRefreshLoadMoreHelper, and the helper's refresh and load-more listeners call queryDesks,
 * whose results go back into the helper. Tapping a free table confirms, opens it and switches to
 * ordering. Tapping an occupied, reserved, paused or disabled table fetches its order as a single,
 * joined or merged table. EventBus events and a once-a-minute tick receiver trigger reloads, and
 * the selected category, status filter and selected or pending-delete table are shared across
 * these callbacks.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.FastClickUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.DeskCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.TableExtraModel;
import com.dravivia.pos.domain.model.param.cashier.DeleteDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskCategoryParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.RestaurantTableEvent;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.adapter.GridLayoutSpaceItemDecoration;
import com.dravivia.pos.presentation.view.adapter.cashier.TableCategoryListAdapter;
import com.dravivia.pos.presentation.view.adapter.cashier.TableListAdapter;
import com.dravivia.pos.presentation.view.adapter.setting.HorizantolRecyclerViewSpaceItemDecoration;
import com.dravivia.pos.presentation.view.business.common.SystemTimeTickReceiver;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV3Dialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableQueryHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusSelectorHelper;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 餐饮 = 桌位页面 + 操作下单 的合并
 */
public class RestaurantTableFragment extends BaseBackFragment<RestaurantTableEvent>
        implements CashierDeskPreseter.QueryDeskCategoryView, CashierDeskPreseter.QueryDeskByCategoryView,
        CashierDeskPreseter.DeleteDeskOrderView {

    /**
     * Log tag passed to Logger.t so this screen's init and order-fetch messages can be filtered.
     */
    private static final String TAG = "RestaurantTableFragment";

    /**
     * Loading container found in initProgressBarView; showProgressBar only makes it visible when
     * the query came from a category or status tap.
     */
    private View progressBarView;//加载中

    /*-----presenter begin-----*/
    private CashierDeskPreseter queryDeskCategoryPresenter;
    /**
     * Separate presenter instances, each built with this fragment as its view; all three are
     * created in initPresenter on one shared repository.
     */
    private CashierDeskPreseter queryDeskByCategoryPresenter;
    /*-----presenter end-----*/

    /*桌位分类*/
    private RecyclerView rcvCommodityCategoryList;
    /**
     * Backing list handed to the category adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same list object.
     */
    private List<DeskCategoryModel> mDeskCategoryModels = new ArrayList<>();
    private TableCategoryListAdapter mDeskCategoryListAdapter;

    /*桌位列表*/
    private static final int PAGE_SIZE = 40;
    private RecyclerView rcvCommodityList;
    /**
     * Backing list shared with the table adapter and the refresh helper; it is cleared in
     * queryDesks when the helper is on page 1, and when the category load returns an empty list.
     */
    private List<DeskModel> mDeskModels = new ArrayList<>();
    private TableListAdapter mDeskListAdapter;
    /**
     * Built in initDeskRecycleView; its getCurPage value decides both the requested page and
     * whether the grid is cleared first.
     */
    private PullRefreshLoadMoreHelper mRefreshLoadMoreHelper;

    /**
     * Null until categories load or one is tapped; while it is null, queryDesks reloads categories
     * instead of querying tables.
     */
    private DeskCategoryModel mCurCategoryModel;//当前选择的桌位分类
    /**
     * 0 means no status filter: queryCommodityByCategory sends null for 0, so status 0 queries all
     * tables while status 2 queries only occupied ones.
     */
    private int mCurQueryDeskStatus;//当前桌位状态 1空闲 2占用 3预订 4暂停 5停用

    /*查询桌位状态辅助类*/
    private TableStatusSelectorHelper mOpenDeskStatusSelectorHelper;
    /**
     * True when a table query was started by a category or status tap, false after a
     * pull-to-refresh; showProgressBar reads it to decide whether to show the loading view.
     */
    private boolean isClickCategorySearch = false;

    /**
     * Debounces table taps in onItemClick; a second tap within 500 ms is dropped.
     */
    private FastClickUtil mDeskFastClickHelper = FastClickUtil.get();

    /**
     * Set once in init; events 1 and 2 are ignored until it is true, so they cannot query before
     * the adapters and presenters exist.
     */
    private boolean isInit = false;//是否初始化?
    /**
     * Registered in initTimerReceiver and unregistered and nulled in onDestroyView, so ticks stop
     * refreshing once the view is destroyed.
     */
    private SystemTimeTickReceiver mSystemTimeTickReceiver;//每一分钟接收到一次通知, 以修改桌位占用时间

    /**
     * Takes no arguments; all state is built in init.
     */
    public static RestaurantTableFragment newInstance() {
        return new RestaurantTableFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        // Layout holding the category list, the swipe layout with swipe_target, the status row
        // ll_status, the empty view and the progress view looked up below.
        return R.layout.fragment_cashier_right_category_desk;
    }

    @Override
    protected void initData() {
        // findViews must run first, because init's setup methods dereference the two RecyclerView
        // fields.
        findViews();
        init();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Only delegates to the base class; all setup happens through initData and event 6.
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Synchronized together with the isInit check, so initData and event 6 can both call it but
     * setup runs once. The order matters: the table grid builds mRefreshLoadMoreHelper before the
     * status callbacks test it, and the presenters exist before queryDeskCategoryList uses one.
     */
    private synchronized void init() {
        if (isInit) {
            Logger.t(TAG).d("桌台列表页面已经初始化...");
            return;
        }
        Logger.t(TAG).d("桌台列表页面开始初始化...");
        isInit = true;

        initProgressBarView();//初始化加载控件
        initDeskCategoryRecycleView();
        initDeskRecycleView();
        initStatusView();
        initPresenter();
        // Passing true shows the loading dialog; the later reloads from queryDesks and event 2
        // pass false.
        queryDeskCategoryList(true);//查询桌位分类

        initTimerReceiver();//每隔一分钟监听
    }

    private void initTimerReceiver() {
        mSystemTimeTickReceiver = new SystemTimeTickReceiver();
        mSystemTimeTickReceiver.register(mContext);
        // On each tick, if the grid adapter exists, onRefreshTables is posted to the UI thread so
        // the helper reset and adapter updates happen on the main thread.
        mSystemTimeTickReceiver.setOnTimeTickReceiverNotify(() -> {
            Logger.t(TAG).d("SystemTimeTickReceiver onNotify...");
            if (mDeskListAdapter != null) {
                MainHandler.runOnUiThread(this::onRefreshTables);
            }
        });
    }

    private void initPresenter() {
        CashierDeskRepository deskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        // All three presenters report back to this fragment; which callback runs depends on the
        // interface method each request completes through.
        queryDeskCategoryPresenter = new CashierDeskPreseterImpl(deskRepository, this);
        queryDeskByCategoryPresenter = new CashierDeskPreseterImpl(deskRepository, this);
        deleteDeskOrderPresenter = new CashierDeskPreseterImpl(deskRepository, this);
    }

    private void findViews() {
        rcvCommodityCategoryList = (RecyclerView) findViewById(R.id.rcv_commodity_category_list);
        rcvCommodityList = (RecyclerView) findViewById(R.id.swipe_target);
    }

    private void initStatusView() {
        // The selector is reset to its default before the callback is attached, so that initial
        // reset starts no query.
        mOpenDeskStatusSelectorHelper = new TableStatusSelectorHelper(mContext, findViewById(R.id.ll_status));
        mOpenDeskStatusSelectorHelper.setSelectDefault();
        mOpenDeskStatusSelectorHelper.setOnSelectorCallback(new TableStatusSelectorHelper.OnSelectorCallback() {
            @Override
            public void onSelect(int statusIndex) {
                // The tapped status becomes the filter, paging is reset and the query is marked as
                // a tap search before it is sent.
                mCurQueryDeskStatus = statusIndex;
                if (mRefreshLoadMoreHelper != null) {
                    mRefreshLoadMoreHelper.reset();
                    isClickCategorySearch = true;
                    queryDesks();
                }
            }
        });
    }

    /**
     * 初始化桌位分类列表
     */
    private void initDeskCategoryRecycleView() {
        mDeskCategoryListAdapter = new TableCategoryListAdapter(getActivity(), mDeskCategoryModels) {
            @Override
            public void onItemClick(DeskCategoryModel model, int position) {
                // A category tap sets the current category and clears the status filter and
                // selector, so the filter from the previous area is not carried over.
                mCurCategoryModel = model;
                mCurQueryDeskStatus = 0;//切换分类时, 重置状态为全部状态
                if (mOpenDeskStatusSelectorHelper != null)
                    mOpenDeskStatusSelectorHelper.setSelectDefault();
                if (mRefreshLoadMoreHelper != null) {
                    mRefreshLoadMoreHelper.reset();
                    isClickCategorySearch = true;
                    queryDesks();
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvCommodityCategoryList.addItemDecoration(new HorizantolRecyclerViewSpaceItemDecoration(1, 0, 0));
        rcvCommodityCategoryList.setLayoutManager(layoutManager);
        rcvCommodityCategoryList.setAdapter(mDeskCategoryListAdapter);
    }

    /**
     * 桌位列表
     */
    private void initDeskRecycleView() {

        mDeskListAdapter = new TableListAdapter(getActivity(), mDeskModels) {
            @Override
            public void onTableExtraHandle(DeskModel model) {
                // Handles the table's extra action: status 2 offers deleting its order, status 4
                // offers clearing the table, and any other status does nothing.
                if (model.getStatus() == 2) {//占用态
                    requestDeleteTableOrder(model);
                } else if (model.getStatus() == 4) {//暂停态
                    requestCleanDesk(model);
                }
            }

            @Override
            public void onItemClick(DeskModel model, int position) {
                //FastClick
                if (mDeskFastClickHelper.isFastClick(500)) {
                    Logger.d("选择桌台 间隔时间小于500ms 不处理");
                    return;
                }

                // Guards against an empty list and position -1 before indexing mDeskModels.
                if (mDeskModels == null || mDeskModels.size() == 0) return;
                if (position == -1) return;
                mCurSelDesk = mDeskModels.get(position);
                if (mCurSelDesk == null) return;
                Logger.d("选择的桌台 " + mCurSelDesk.toString());

                int status = mCurSelDesk.getStatus();

                // Status 1 starts the open-table flow, statuses 2 to 5 fetch the table's order,
                // and any other value is ignored.
                switch (status) {
                    case 1: //空闲态

                        requestOpenDesk(mCurSelDesk);
                        break;

                    case 2: //占用态
                    case 3: //预约占用态
                    case 4://暂停使用
                    case 5: //停用态
                        setupDeskGetOrder();
                        break;
                }
            }
        };
        // The six columns match the span count of 6 given to GridLayoutSpaceItemDecoration on the
        // next line.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        rcvCommodityList.setLayoutManager(manager);
        rcvCommodityList.addItemDecoration(new GridLayoutSpaceItemDecoration(6, (int) mRes.getDimension(R.dimen.dp_12), (int) mRes.getDimension(R.dimen.dp_24)));
        rcvCommodityList.setHasFixedSize(true);
        rcvCommodityList.setAdapter(mDeskListAdapter);
        // This listener's methods do nothing; table taps are acted on through the onItemClick
        // override of TableListAdapter above.
        mDeskListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view1, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        // The helper's page size is PAGE_SIZE, the same size queryCommodityByCategory requests. A
        // pull refresh clears isClickCategorySearch so it does not show the progress view, while
        // load-more leaves the flag as it was.
        mRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(rcvCommodityList)
                .setIAdapter(mDeskListAdapter)
                .setPerPageSize(PAGE_SIZE)
                .setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        isClickCategorySearch = false;
                        queryDesks();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryDesks();
                    }
                })
                .setEmptyView(findViewById(R.id.iv_empty_view))
                .end();
    }

    /**
     * Resets paging and reloads the grid; used by the minute tick, event 1, and after a table is
     * cleared or its order deleted.
     */
    private void onRefreshTables() {
        mRefreshLoadMoreHelper.reset();
        queryDesks();
    }

    /**
     * 查询当前分类的桌台列表
     */
    private void queryDesks() {
        // With no category selected or none loaded, the pending refresh or load-more is failed so
        // the helper stops, and categories are reloaded without the loading dialog.
        if (mCurCategoryModel == null || mDeskCategoryModels.size() == 0) {
            mRefreshLoadMoreHelper.refreshOrLoadMoreFail();
            queryDeskCategoryList(false);
            return;
        }

        // mDeskModels is the list the desk adapter was built on, so on the first page clearing it
        // empties the grid's data source before the result arrives. Load-more keeps earlier pages.
        if (mRefreshLoadMoreHelper.getCurPage() == 1) {
            mDeskModels.clear();
            mDeskListAdapter.notifyDataSetChanged();
        }
        // The category id is sent as the area id of the table query.
        queryCommodityByCategory(mCurCategoryModel.getId(), mRefreshLoadMoreHelper.getCurPage());
    }

    private void queryDeskCategoryList(boolean showLoading) {
        // The list is cleared and the selection reset to index 0 before the request. The adapter
        // is notified of the emptied list now and again when the request succeeds.
        mDeskCategoryModels.clear();
        mDeskCategoryListAdapter.notifyDataSetChanged();
        mDeskCategoryListAdapter.setSelectIndex(0);

        // The dialog shown here is hidden in both queryDeskCategorySuccess and
        // queryDeskCategoryFail.
        if (showLoading)
            showProgress();
        QueryDeskCategoryParam deskCategoryParam = new QueryDeskCategoryParam();
        // Every request in this screen is scoped to the shop id from WtContext.
        deskCategoryParam.setShopId(WtContext.getInstance().getShopId());
        queryDeskCategoryPresenter.queryDeskCategory(deskCategoryParam);
    }

    private void queryCommodityByCategory(long categoryId, int page) {
        QueryDeskByCategoryParam queryDeskByCategoryParam = new QueryDeskByCategoryParam();
        queryDeskByCategoryParam.setShopId(WtContext.getInstance().getShopId());
        queryDeskByCategoryParam.setAreaId(categoryId);
        // A filter of 0 is sent as null; any other value is sent as the status code itself.
        queryDeskByCategoryParam.setStatus(mCurQueryDeskStatus == 0 ? null : mCurQueryDeskStatus);
        queryDeskByCategoryParam.setSize(PAGE_SIZE);
        queryDeskByCategoryParam.setPage(page);
        queryDeskByCategoryPresenter.queryDeskByCategory(queryDeskByCategoryParam);
    }

    @Override
    public void onEventMainThread(RestaurantTableEvent event) {
        // Event 1, posted by onRefreshTableStatus, reloads tables. Event 2, posted by
        // onRefreshAll, reloads categories. Event 6 runs init. Events 1 and 2 do nothing before
        // init, and other ids are ignored.
        if (event == null) return;
        switch (event.getEventId()) {
            case 1:
                if (isInit) {
                    onRefreshTables();
                }
                break;
            case 2:
                if (isInit) {//如果已经初始化
                    queryDeskCategoryList(false);
                }
                break;
            case 6:
                init();//初始化
                break;
        }
    }

    @Override
    public void queryDeskCategorySuccess(List<DeskCategoryModel> deskCategoryModels) {
        // The list is replaced with the response. A non-empty result selects its first entry,
        // matching the adapter's select index 0, and auto-refreshes the grid; an empty result
        // hides the category list and empties the grid. A null result returns right after hiding
        // the progress, so the list stays empty as cleared before the request.
        hideProgress();
        if (deskCategoryModels == null) return;
        mDeskCategoryModels.clear();
        mDeskCategoryModels.addAll(deskCategoryModels);
        mDeskCategoryListAdapter.notifyDataSetChanged();
        if (mDeskCategoryModels.size() != 0) {
            rcvCommodityCategoryList.setVisibility(View.VISIBLE);
            mCurCategoryModel = mDeskCategoryModels.get(0);
            mRefreshLoadMoreHelper.autoRefresh();
        } else {
            rcvCommodityCategoryList.setVisibility(View.INVISIBLE);
            mDeskModels.clear();
            mDeskListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryDeskCategoryFail(int errCode, String errMsg) {
        // On failure only the progress is hidden and a toast shown; the category list stays empty
        // as cleared before the request.
        hideProgress();
        ToastCommom.ToastShow(errMsg);
    }

    @Override
    public void queryDeskByCategorySuccess(PageModel<DeskModel> data) {
        Logger.d("桌台分类 ### 查询桌台列表结果 ### 成功...");
        // A null page is treated as a failed refresh or load-more.
        if (data == null) {
            mRefreshLoadMoreHelper.refreshOrLoadMoreFail();
        } else {
            // Only a first-page result scrolls the grid to the top; any exception from the scroll
            // is printed and the result is still handed to the helper.
            if (mRefreshLoadMoreHelper.getCurPage() == 1) {
                try {
                    rcvCommodityList.scrollToPosition(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            mRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(data);
        }
        // Logged after the helper has handled the page, so the size reflects what the grid now
        // holds.
        Logger.d("桌台分类 ### 桌台列表 ### size = " + mDeskModels.size());
    }

    @Override
    public void queryDeskByCategoryFail(int errCode, String errMsg) {
        Logger.d("桌台分类 ### 查询桌台列表结果失败 ### errMsg = " + errMsg);

        ToastCommom.ToastShow(errMsg);
        // Telling the helper the load failed is what ends its refresh or load-more state after the
        // error toast.
        mRefreshLoadMoreHelper.refreshOrLoadMoreFail();
    }

    /*------- 加载控件相关 ----*/
    private void initProgressBarView() {
        // Inside the progress container the spinner is shown and the plain ProgressBar hidden, but
        // only when both child views are found.
        progressBarView = findViewById(R.id.progressBarView);
        SpinKitView spinKitView = (SpinKitView) progressBarView.findViewById(R.id.progressbar_circular);
        ProgressBar progressBar = (ProgressBar) progressBarView.findViewById(R.id.progressBar);
        if (spinKitView != null && progressBar != null) {
            spinKitView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view only for tap-started queries, as flagged by isClickCategorySearch.
     */
    private void showProgressBar() {
        if (isClickCategorySearch) {
            progressBarView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        // Hides the loading view without checking the flag.
        progressBarView.setVisibility(View.GONE);
    }

    /*---------------桌位逻辑处理----------------*/

    private DeskModel mCurSelDesk;//当前选择的桌台信息

    /**
     * 请求开台
     */
    private void requestOpenDesk(final DeskModel desk) {
        // Confirm dialog for opening a free table. On confirm the table is set to
        // STATUS_UN_PLACE_ORDER with its capacity as the diner count. On success the local model
        // is marked status 2, given a diner count equal to capacity and an extra model that shows
        // the diner count, then handed to RestaurantCommodityBillFragment.openTable before the
        // order screen is shown. A failure only hides the progress and logs.
        new WtCommonConfirmV3Dialog.Builder()
                .setTitle(mRes.getString(R.string.cashier_text_table_tips_01))
                .setMessage(mRes.getString(R.string.cashier_text_table_tips_02, desk.getDeskName()))
                .setNagetive(mRes.getString(R.string.cashier_text_table_tips_cancel))
                .setPositive(mRes.getString(R.string.cashier_text_table_tips_confrim))
                .setCallback(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object response) {
                        showProgress();
                        new TableStatusHandler() {
                            @Override
                            public void updateDeskStatusSuccess(BaseModel response) {
                                hideProgress();
                                Logger.d("修改桌台状态操作成功 ### 开台操作成功");

                                TableExtraModel extraModel = new TableExtraModel();
                                extraModel.setShowNumberOfDiners(true);
                                desk.setExtraModel(extraModel);
                                desk.setStatus(2);
                                desk.setDinersNum(desk.getCapacity());

                                RestaurantCommodityBillFragment.openTable(Arrays.asList(desk));
                                showOrderFood();
                            }

                            @Override
                            public void updateDeskStatusFail(int errCode, String errMsg) {
                                hideProgress();
                                Logger.d("修改桌台状态操作失败 errCode = " + errCode + " errMsg = " + errMsg + "  ## 开台操作失败");
                            }
                        }.requestChangeTableStatus(desk.getId(), TableStatus.STATUS_UN_PLACE_ORDER, desk.getCapacity());
                    }
                })
                .build(mContext)
                .show();
    }

    /**
     * 请求清台
     */
    private void requestCleanDesk(final DeskModel desk) {
        // Confirm dialog for clearing a paused table: on confirm it is set to STATUS_FREE with 0
        // diners, and a success reloads the grid. A failure only hides the progress and logs.
        new WtCommonConfirmV3Dialog.Builder()
                .setTitle(mRes.getString(R.string.cashier_text_table_tips_13))
                .setMessage(mRes.getString(R.string.cashier_text_table_tips_14, desk.getDeskName()))
                .setNagetive(mRes.getString(R.string.cashier_text_table_tips_cancel))
                .setPositive(mRes.getString(R.string.cashier_text_table_tips_confrim))
                .setCallback(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object response) {
                        showProgress();
                        new TableStatusHandler() {
                            @Override
                            public void updateDeskStatusSuccess(BaseModel response) {
                                hideProgress();
                                Logger.d("修改桌台状态操作成功 ### 翻台操作成功");
                                onRefreshTables();
                            }

                            @Override
                            public void updateDeskStatusFail(int errCode, String errMsg) {
                                hideProgress();
                                Logger.d("修改桌台状态操作失败 errCode = " + errCode + " errMsg = " + errMsg + "  ## 翻台操作失败");
                            }
                        }.requestChangeTableStatus(desk.getId(), TableStatus.STATUS_FREE, 0);
                    }
                })
                .build(mContext)
                .show();
    }

    /**
     * 删除桌位订单
     */
    private void requestDeleteTableOrder(final DeskModel desk) {
        // Confirm dialog for deleting an occupied table's order; the table is kept in
        // mDeleOrderDesk because deleteDeskOrderSuccess receives no table.
        new WtCommonConfirmV3Dialog.Builder()
                .setTitle(mRes.getString(R.string.cashier_text_table_tips_12))
                .setMessage(mRes.getString(R.string.cashier_text_table_tips_11, desk.getDeskName()))
                .setNagetive(mRes.getString(R.string.cashier_text_table_tips_cancel))
                .setPositive(mRes.getString(R.string.cashier_text_table_tips_confrim))
                .setCallback(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object response) {
                        mDeleOrderDesk = desk;
                        deleteDeskOrder();
                    }
                })
                .build(mContext)
                .show();
    }

    /*-----------删除桌台订单相关---------------*/
    private CashierDeskPreseter deleteDeskOrderPresenter;
    /**
     * Read by deleteDeskOrder and deleteDeskOrderSuccess; it is nulled only after the follow-up
     * status change succeeds.
     */
    private DeskModel mDeleOrderDesk;//删除桌台订单 标记

    /**
     * The progress shown here stays up across both steps, until the status change finishes or the
     * delete itself fails.
     */
    private void deleteDeskOrder() {
        showProgress();
        DeleteDeskOrderParam deskOrderParam = new DeleteDeskOrderParam();
        deskOrderParam.setShopId(WtContext.getInstance().getShopId());
        deskOrderParam.setTabelId(mDeleOrderDesk.getId());
        deleteDeskOrderPresenter.deleteDeskOrder(deskOrderParam);
    }

    @Override
    public void deleteDeskOrderSuccess(BaseModel response) {
        Logger.d("删除桌台订单成功");

        // Second step after the order is deleted: the same table is set to STATUS_FREE with 0
        // diners, and a success reloads the grid. Both branches hide the progress.
        new TableStatusHandler() {
            @Override
            public void updateDeskStatusSuccess(BaseModel response) {
                hideProgress();
                Logger.d("修改桌台状态操作成功 ### 撤单操作成功");
                mDeleOrderDesk = null;
                onRefreshTables();
            }

            @Override
            public void updateDeskStatusFail(int errCode, String errMsg) {
                hideProgress();
                Logger.d("修改桌台状态操作失败 errCode = " + errCode + " errMsg = " + errMsg + "  ## 撤单操作失败");
            }
        }.requestChangeTableStatus(mDeleOrderDesk.getId(), TableStatus.STATUS_FREE, 0);
    }

    @Override
    public void deleteDeskOrderFail(int errCode, String errMsg) {
        // If the delete fails, no status change is sent; the progress is hidden and the error
        // shown as a toast.
        hideProgress();
        Logger.d("删除桌台订单失败 ### errMsg = " + errMsg);
        ToastCommom.ToastShow(errMsg);
    }

    /**
     * Static trigger other screens can call; it posts event 1, which reloads the tables once this
     * fragment is initialised.
     */
    public static void onRefreshTableStatus() {
        EventBus.getDefault().post(new RestaurantTableEvent(1));
    }

    /**
     * Static trigger that posts event 2, which reloads the categories and, through their success,
     * the tables.
     */
    public static void onRefreshAll() {
        EventBus.getDefault().post(new RestaurantTableEvent(2));
    }

    /**
     * 显示点餐界面
     */
    private void showOrderFood() {
        // Delegates the switch to the ordering view to RestaurantMainFragment.
        RestaurantMainFragment.startOrderFood();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSystemTimeTickReceiver != null) {
            // Stops the minute ticks so they no longer post table refreshes after the view is
            // destroyed.
            mSystemTimeTickReceiver.unRegister(mContext);
            mSystemTimeTickReceiver = null;
        }
    }

    /**************************************************************************
     **************************************************************************
     **************************************************************************
     ***********                                                      *********
     ***********                 表台取单相关逻辑处理                      *********
     ***********                                                      *********
     **************************************************************************
     **************************************************************************
     **************************************************************************/
    private void setupDeskGetOrder() {
        // Picks the order-fetch path from the selected table's isRelation value; values other than
        // 0, 1 and 2 do nothing.
        int isRelation = mCurSelDesk.getIsRelation();
        switch (isRelation) {//是否联台 0不联 1联台 2 并台
            case 0:
                singleDeskGetOrder();
                break;
            case 1:
                relationDeskGetOrder();
                break;
            case 2:
                mergeDeskGetOrder();
                break;
        }
    }

    /**
     * 单个桌台取单
     */
    private void singleDeskGetOrder() {
        List<DeskModel> deskModels = new ArrayList<>();
        // A diner count of 0 falls back to capacity: a table with capacity 4 and 0 diners is sent
        // with 4.
        mCurSelDesk.setDinersNum(mCurSelDesk.getDinersNum() == 0 ? mCurSelDesk.getCapacity() : mCurSelDesk.getDinersNum());
        deskModels.add(mCurSelDesk);
        Logger.t(TAG).d("桌台取单 ### 单个桌台 ### deskModels = " + deskModels);
        showOrderFood();
        // The order for a single table is requested with a one-element list after the order screen
        // is shown.
        RestaurantCommodityBillFragment.getTableOrder(deskModels);
    }

    /**
     * 联合桌台取单
     */
    private void relationDeskGetOrder() {
        // A relation desk id of 0 means there is no joined group to fetch, so nothing happens.
        final long deskId = mCurSelDesk.getRelationDesk();
        if (deskId == 0) return;
        TableQueryHandler queryHandler = new TableQueryHandler() {
            @Override
            public void onSuccess(PageModel<DeskModel> data) {
                hideProgress();
                Logger.d("查询指定联台桌台列表 ### 成功...");
                // An empty result hides the progress and returns without opening the order screen.
                List<DeskModel> deskModels = data.getList();
                if (CollectionUtil.isEmpty(deskModels)) return;

                for (DeskModel deskModel : deskModels) {
                    // Each joined table gets the same fallback: a diner count of 0 becomes its
                    // capacity.
                    deskModel.setDinersNum(deskModel.getDinersNum() == 0 ? deskModel.getCapacity() : deskModel.getDinersNum());
                }

                // A synthetic entry for the joined group is appended after the real tables. It
                // takes its id and name from the selected table's relation fields and is flagged
                // with setRelationDeskFlag(true).
                DeskModel targetDesk = new DeskModel();
                targetDesk.setId(mCurSelDesk.getRelationDesk());
                targetDesk.setDeskName(mCurSelDesk.getRelationName());
                targetDesk.setIsRelation(1);
                targetDesk.setRelationDesk(mCurSelDesk.getRelationDesk());
                targetDesk.setRelationDeskFlag(true);
                deskModels.add(targetDesk);

                Logger.t(TAG).d("桌台取单 ### 联台 ### deskModels = " + deskModels);
                showOrderFood();
                RestaurantCommodityBillFragment.getTableOrder(deskModels);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                Logger.d("查询指定联台桌台列表 ### 失败... errCode = " + errCode + "  errMsg = " + errMsg);
            }
        };
        // Looks up tables by relation desk id, asking only for page 1 with up to PAGE_SIZE (40)
        // entries.
        QueryDeskByCategoryParam queryDeskByCategoryParam = new QueryDeskByCategoryParam();
        queryDeskByCategoryParam.setShopId(WtContext.getInstance().getShopId());
        queryDeskByCategoryParam.setRelationDesk(deskId);
        queryDeskByCategoryParam.setSize(PAGE_SIZE);
        queryDeskByCategoryParam.setPage(1);
        showProgress();
        queryHandler.query(queryDeskByCategoryParam);
    }

    /**
     * 并台取单
     */
    private void mergeDeskGetOrder() {
        // The merged table ids are taken as a single string from the selected table; an empty or
        // null string stops the flow.
        final String mergeDeskIds = mCurSelDesk.getSpellIds();
        if (TextUtils.isEmpty(mergeDeskIds)) return;
        TableQueryHandler queryHandler = new TableQueryHandler() {
            @Override
            public void onSuccess(PageModel<DeskModel> data) {
                hideProgress();
                Logger.d("查询指定并台桌台列表 ### 成功...");
                List<DeskModel> deskModels = data.getList();
                if (CollectionUtil.isEmpty(deskModels)) return;

                for (DeskModel deskModel : deskModels) {
                    // Each merged table gets the same fallback of capacity when its diner count is
                    // 0.
                    deskModel.setDinersNum(deskModel.getDinersNum() == 0 ? deskModel.getCapacity() : deskModel.getDinersNum());
                }

                Logger.t(TAG).d("桌台取单 ### 并桌 ### deskModels = " + deskModels);
                showOrderFood();
                // Unlike the joined-table path, the merged tables are sent as returned, with no
                // synthetic group entry added.
                RestaurantCommodityBillFragment.getTableOrder(deskModels);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                Logger.d("查询指定并台桌台列表 ### 失败... errCode = " + errCode + "  errMsg = " + errMsg);
            }
        };
        QueryDeskByCategoryParam queryDeskByCategoryParam = new QueryDeskByCategoryParam();
        queryDeskByCategoryParam.setShopId(WtContext.getInstance().getShopId());
        // The merged ids string is passed to the query unchanged, again asking only for page 1
        // with up to 40 entries.
        queryDeskByCategoryParam.setSpellIds(mergeDeskIds);
        queryDeskByCategoryParam.setSize(PAGE_SIZE);
        queryDeskByCategoryParam.setPage(1);
        showProgress();
        queryHandler.query(queryDeskByCategoryParam);
    }
}
