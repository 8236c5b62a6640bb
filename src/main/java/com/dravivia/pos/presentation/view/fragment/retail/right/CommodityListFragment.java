/*
 * Shows a shop's commodities as a paged grid, filtered by a horizontal strip of first-level
 * categories and a popup of second-level ones. Startup builds the views, the CategoryHandler, the
 * adapters and two presenters, then asks for categories only if the network is up. The category
 * result goes through CategoryHandler filtering, whose callback selects the first category and
 * loads page one of its commodities. PullRefreshLoadMoreHelper owns the page number and fills the
 * list shared with the grid adapter. Tapping an item posts it to the bill and a long-press opens
 * an inventory query; bus events refresh the list, rebuild columns and categories, or reload when
 * an edited commodity belongs to the shown category.
 */
package com.dravivia.pos.presentation.view.fragment.retail.right;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityCategoryParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityAndCategoryListEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.activity.base.NetWorkExceptionHandler;
import com.dravivia.pos.presentation.view.adapter.GridLayoutSpaceItemDecoration;
import com.dravivia.pos.presentation.view.adapter.cashier.CategoryCommodityListAdapter;
import com.dravivia.pos.presentation.view.adapter.cashier.CommodityCategoryListAdapter;
import com.dravivia.pos.presentation.view.adapter.setting.HorizantolRecyclerViewSpaceItemDecoration;
import com.dravivia.pos.presentation.view.business.common.CashierConfigureHelper;
import com.dravivia.pos.presentation.view.business.common.CategoryHandler;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.CombinedCommodityDialog;
import com.dravivia.pos.presentation.view.dialog.commodity.inventory.GoodsQueryInventoryDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.BaseCommodityBillFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for two presenters at once: category results arrive in
 * queryCommodityCategorySuccess/Fail and commodity pages arrive in
 * queryCommodityByCategorySuccess/Fail.
 */
public class CommodityListFragment extends BaseMainFragment<CashierCommodityAndCategoryListEvent> implements CashierDeskPreseter.QueryCommodityCategoryView, CashierDeskPreseter.QueryCommodityByTagView {

    /**
     * Used both as the helper's per-page size and as the size sent in each commodity request, so
     * the two stay in step.
     */
    private static final int PAGE_SIZE = 36;
    private RelativeLayout llCategory;
    private RelativeLayout rlSearch;
    private RecyclerView rcvCommodityCategoryList;
    private RecyclerView rcvCommodityList;

    private CommodityCategoryListAdapter mCommodityCategoryListAdapter;
    private CommoditySecondCategoryViewHelper mCommoditySecondCategoryViewHelper;
    private CategoryCommodityListAdapter mTagCategoryCommodityListAdapter;
    /**
     * The same list instance is handed to the grid adapter, so it is cleared in place rather than
     * replaced; click positions index straight into it.
     */
    private List<CashierCommodityModel> mCashierCommodityModels = new ArrayList<>();

    private CashierDeskPreseter queryCategoryPresenter;
    /**
     * Both presenters share one repository and report back to this fragment, but category and
     * commodity queries each go through their own instance.
     */
    private CashierDeskPreseter queryCommodityByCategoryPresenter;
    private GridLayoutManager mGridLayoutManager;
    private PullRefreshLoadMoreHelper mRefreshLoadMoreHelper;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View progressBarView;
    private NetWorkExceptionHandler mNetWorkExceptionHandler;
    private IndustryMode industryMode;
    /**
     * Written by every refresh or load-more call: true only when a first- or second-level category
     * tap started the refresh, false for pull-to-refresh, load-more and programmatic refreshes.
     */
    private boolean isClickTagSearch = false;
    /**
     * Shared throttle used only for weighed commodities, so its timing spans taps on different
     * items.
     */
    private FastClickUtil mWeightCommodityFastSelect = FastClickUtil.get();

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    public IndustryMode getIndustryMode() {
        return industryMode;
    }

    /**
     * 创建一个新实例
     *
     * @param mode {@link IndustryMode} 业务模式
     */
    public static CommodityListFragment newInstance(IndustryMode mode) {
        // The mode is stored before the view exists and is later passed to the search fragment and
        // to every add-to-bill event.
        CommodityListFragment fragment = new CommodityListFragment();
        fragment.setIndustryMode(mode);
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_right_category_commodity_02;
    }

    @Override
    protected void initData() {
        // Order matters: the category adapter is built from mCategoryHandler's first-level list,
        // and checkNetWork may start the category query whose callbacks need the adapters,
        // presenters and refresh helper already in place.
        findViews();
        initProgressBarView();
        initCategoryHandler();
        initCommodityCategoryRecycleView();
        initCommoditySecondCategoryView();
        initCommodityRecycleView();
        initPresenter();
        checkNetWork();

    }

    /**
     * 检查网络是否有异常
     */
    private void checkNetWork() {
        // The exception view is attached to the rl_commodity container, so it covers only the
        // commodity area.
        mNetWorkExceptionHandler = new NetWorkExceptionHandler(mContext, (ViewGroup) findViewById(R.id.rl_commodity));
        mNetWorkExceptionHandler.setOnReloadListener(new NetWorkExceptionHandler.OnReloadListener() {
            @Override
            public void onReload() {
                Logger.d("网络异常，重试...");
                // On reload the network is checked again: if connected the whole main screen is
                // refreshed through MainActivity, otherwise only a toast is shown.
                if (mNetWorkExceptionHandler.checkNetWorkStatus()) {
                    Logger.d("网络异常，重试...### 网络已连接，重新加载数据");
                    MainActivity.onRefresh();
                } else {
                    Logger.d("网络异常，重试...### 网络异常");
                    // 提示网络异常
                    ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_net_connect_exception_hint));
                }
            }
        });
        // With no network at startup no category query is sent, so the grid stays empty until the
        // reload path refreshes the screen.
        if (mNetWorkExceptionHandler.checkNetWorkStatus()) {
            queryCommodityCategoryData();
        }
    }

    private void initPresenter() {
        // 创建仓库
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        // 查询分类父类
        queryCategoryPresenter = new CashierDeskPreseterImpl(cashierDeskRepository, this);
        // 查询 商品
        queryCommodityByCategoryPresenter = new CashierDeskPreseterImpl(cashierDeskRepository, this);
    }

    private void findViews() {
        llCategory = (RelativeLayout)findViewById(R.id.ll_category);
        rlSearch = (RelativeLayout)findViewById(R.id.rl_search);
        rcvCommodityCategoryList = (RecyclerView) findViewById(R.id.rcv_commodity_category_list);
        rcvCommodityList = (RecyclerView) findViewById(R.id.swipe_target);

        rlSearch.setVisibility(View.VISIBLE);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen opens with the same industry mode, so items picked there go to
                // the same bill.
                start(CommoditySearchV2Fragment.newInstance(industryMode));
            }
        });
    }

    private CategoryHandler mCategoryHandler;

    /**
     * The filter callback runs after startFilter in queryCommodityCategorySuccess, once the first-
     * and second-level lists have been built from the raw result.
     */
    private void initCategoryHandler() {
        mCategoryHandler = new CategoryHandler();
        mCategoryHandler.setOnFilterCallback(new CategoryHandler.OnFilterCallback() {
            @Override
            public void onFilterFinish() {
                // With at least one first-level category, the first is marked selected and made
                // current, its subclass flag is computed, the strip is redrawn and page one is
                // loaded; with none, the strip is hidden and the grid emptied.
                if (!CollectionUtil.isEmpty(mCategoryHandler.getFirst())) {
                    try {
                        if (CollectionUtil.isEmpty(mCategoryHandler.getFirst()) || mCategoryHandler.getFirst().get(0) == null) return;
                        llCategory.setVisibility(View.VISIBLE);
                        mCategoryHandler.getFirst().get(0).setSelect(true);
                        mCategoryHandler.setCurFirst(mCategoryHandler.getFirst().get(0));
                        setFristCategoryHaveSubClass(mCategoryHandler.getFirst().get(0));
                        mCommodityCategoryListAdapter.notifyDataSetChanged();
                        onRefreshCommodity();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    llCategory.setVisibility(View.GONE);
                    // Cleared in place so the adapter, which holds this same list, shows no items.
                    mCashierCommodityModels.clear();
                    mTagCategoryCommodityListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 初始化 商品一级分类的RecycleView
    private void initCommodityCategoryRecycleView() {
        // 一级分类
        mCommodityCategoryListAdapter = new CommodityCategoryListAdapter(getActivity(), mCategoryHandler.getFirst()) {
            // Tapping the category that is already current opens the second-level popup for it;
            // tapping another one clears the second-level selection, makes the tapped one current
            // and reloads from page one.
            @Override
            public void onItemClick(CommodityCategoryModel model, int position) {
                Logger.d("选择的一级分类 ### model = " + model);
                setFristCategoryHaveSubClass(model);
                mCommodityCategoryListAdapter.notifyDataSetChanged();
                // Compared by reference, so this depends on the adapter handing back the same
                // model objects that CategoryHandler holds.
                if (mCategoryHandler.getCurFirstModel() == model) {
                    // 显示二级分类
                    mCommoditySecondCategoryViewHelper.show(model.getId());
                } else {
                    CommodityCategoryModel preFristCategoryModel = mCategoryHandler.getCurFirstModel();
                    // 清空选择的 二级分类
                    mCategoryHandler.setCurSecond(null);
                    // 清空选中状态
                    if (preFristCategoryModel != null) {
                        // Clears the selected marks in the previous first category's second-level
                        // list so the popup shows no stale choice when that category is opened
                        // again.
                        CommoditySecondCategoryViewHelper.resetSelect(mCategoryHandler.getSecond(preFristCategoryModel.getId()));
                    }
                    mCategoryHandler.setCurFirst(model);
                    onRefreshCommodity(true);
                }
            }
        };
        // Horizontal list so first-level categories scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvCommodityCategoryList.addItemDecoration(new HorizantolRecyclerViewSpaceItemDecoration(1, 0, 0));
        rcvCommodityCategoryList.setLayoutManager(layoutManager);
        rcvCommodityCategoryList.setAdapter(mCommodityCategoryListAdapter);
    }

    // 初始化 二级分类 监听
    private void initCommoditySecondCategoryView() {
        // The popup is anchored to the category strip.
        View relationView = findViewById(R.id.ll_category);
        // 二级菜单
        mCommoditySecondCategoryViewHelper = new CommoditySecondCategoryViewHelper(mContext, relationView){
            @Override
            protected int getPopViewWidth() {
                // Read each time the popup asks for its width, so it picks up the strip's laid-out
                // width rather than a value fixed at setup.
                return relationView.getWidth();
            }
        };
        mCommoditySecondCategoryViewHelper.setHandler(mCategoryHandler);
        mCommoditySecondCategoryViewHelper.setOnItemClickCallback(new CommoditySecondCategoryViewHelper.CommoditySecondCategoryAdataper.OnItemClickCallback() {
            @Override
            public void onItemClick(CommodityCategoryModel model, int position) {
                Logger.d("选择的二级分类 ### model = " + model);
                // A null selection leaves the current second-level category and the list
                // unchanged.
                if (model == null) {
                    return;
                }
                // Once set, the second-level id takes priority over the first-level id in the
                // query parameters.
                mCategoryHandler.setCurSecond(model);
                onRefreshCommodity(true);
            }
        });
    }

    private GridLayoutSpaceItemDecoration mGridSpaceItemDecoration;

    private void initCommodityRecycleView() {
        // 初始化GridLayoutManager
        int spanCount = getSpanCount();
        // The adapter shares mCashierCommodityModels, which PullRefreshLoadMoreHelper fills
        // through setIAdapter.
        mTagCategoryCommodityListAdapter = new CategoryCommodityListAdapter(getActivity(), mCashierCommodityModels);
        mGridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        rcvCommodityList.setLayoutManager(mGridLayoutManager);
        // Built with the same span count as the layout manager; changeShowItemCount updates both
        // together so spacing stays matched to the columns.
        mGridSpaceItemDecoration = new GridLayoutSpaceItemDecoration(spanCount, (int)mRes.getDimension(R.dimen.dp_8), (int)mRes.getDimension(R.dimen.dp_16));
        rcvCommodityList.addItemDecoration(mGridSpaceItemDecoration);
        rcvCommodityList.setHasFixedSize(true);
        rcvCommodityList.setAdapter(mTagCategoryCommodityListAdapter);
        mTagCategoryCommodityListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mCashierCommodityModels != null && mCashierCommodityModels.size() != 0) {
                    // A position of -1 means the holder is no longer bound to an item, so the tap
                    // is ignored.
                    if (position == -1) return;
                    final CashierCommodityModel model = mCashierCommodityModels.get(position);
                    if (model == null) return;
                    // 不允许快速选择 称重形式
                    if (model.getCommodityType() == 2
                            && mWeightCommodityFastSelect.isFastClick(500)) {
                        Logger.d("选择商品添加到清单 称重商品 选择间隔时间小于500ms 不处理");
                        return;
                    }
                    // Combined commodities are added only after the dialog confirms through
                    // onResult; closing it without a result adds nothing.
                    if (CombinedCommodityDialog.isCombined(model.getCommodityType())) { // 组合商品
                        CombinedCommodityDialog.show(mContext, SafeUtil.toLong(model.getCommodityId()), new BaseDialog.OnResultCallback2() {
                            @Override
                            public void onResult(Object object) {
                                Logger.d("组合商品 ### 确认添加到商品清单");
                                // model is final so the dialog callback can add the same item that
                                // was tapped.
                                BaseCommodityBillFragment.postAddCommodityEvent(industryMode, model);
                            }
                        });
                    } else { // 正常商品
                        Logger.d("选择商品添加到清单 " + model.toString());
                        BaseCommodityBillFragment.postAddCommodityEvent(industryMode, model);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mCashierCommodityModels != null && mCashierCommodityModels.size() != 0) {
                    // Same unbound-position guard as the tap handler; returning false lets the
                    // long-press fall through.
                    if (position == -1) return false;
                    CashierCommodityModel model = mCashierCommodityModels.get(position);
                    if (model == null) return false;
                    // 显示 查询库存 弹框
                    GoodsQueryInventoryDialog queryInventoryDialog = new GoodsQueryInventoryDialog(mContext);
                    queryInventoryDialog.setGoodsBean(model);
                    queryInventoryDialog.show();
                    // Returning true consumes the long-press so it is not also handled as a tap.
                    return true;
                }
                return false;
            }
        });
        // Pull-to-refresh, load-more and auto-load at the bottom of the grid are all on; the
        // helper tracks the page number and shows the empty view when there is nothing to show.
        mRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(rcvCommodityList)
                .setIAdapter(mTagCategoryCommodityListAdapter)
                .setPerPageSize(PAGE_SIZE)
                .setSwipeToLoadLayout((SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView)findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh counts as a non-tap refresh, so the flag is set false.
                        onRefreshCommodity(false);
                    }
                }).setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        onLoadMoreCommodity();
                    }
                }).setEmptyView(findViewById(R.id.iv_empty_view)).end();
        // A configuration change calls onRefreshData, which posts event 4 back to this fragment to
        // redo the columns and reload the categories.
        CashierConfigureHelper.getInstance().setOnConfigureObserver(new CashierConfigureHelper.OnConfigureObservble() {
            @Override
            public void onConfigure() {
                onRefreshData();
            }

            @Override
            public void onError() {

            }
        });
    }

    public void onRefreshCommodity() {
        onRefreshCommodity(false);
    }

    // 触发刷新
    public void onRefreshCommodity(boolean isClickTagSearch) {
        // Recorded before the query so the flag matches the request being sent.
        this.isClickTagSearch = isClickTagSearch;
        if (mRefreshLoadMoreHelper != null) {
            // Reset comes first so the page read in queryCommodityByCategory is the helper's first
            // page; skipped entirely while the helper is not yet built.
            mRefreshLoadMoreHelper.reset();
            queryCommodities();
        }
    }

    // 触发加载
    public void onLoadMoreCommodity() {
        // Load-more does not reset the helper, so the next request uses the helper's current page.
        this.isClickTagSearch = false;
        queryCommodities();
    }

    /**
     * 查询 商品分类
     */
    private void queryCommodityCategoryData() {
        // Selection goes back to the first category before the new list arrives, matching the
        // callback that selects index 0.
        mCommodityCategoryListAdapter.setSelectIndex(0);
        QueryCommodityCategoryParam param = new QueryCommodityCategoryParam();
        // The shop id is read from WtContext at each call and sent as a string.
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setSystemType(1);
        queryCategoryPresenter.queryCommodityCategory(param);
    }

    /**
     * 查询商品列表
     */
    private void queryCommodities() {
        // Without categories there is nothing to query by, so the pending refresh or load-more is
        // closed as failed and categories are requested again; their filter callback then starts
        // the commodity refresh.
        if (CollectionUtil.isEmpty(mCategoryHandler.getFirst())) { // 判断底层数据结果集是否为空
            mRefreshLoadMoreHelper.refreshOrLoadMoreFail(); // 关闭加载
            queryCommodityCategoryData(); // 查询分类
            return;
        }
        if (mCategoryHandler.getCurFirstModel() == null) {
            // Falls back to the first category when none has been chosen yet.
            mCategoryHandler.setCurFirst(mCategoryHandler.getFirst().get(0));
        }
        queryCommodityByCategory();
    }

    /**
     * 根据 商品分类查询商品
     */
    private void queryCommodityByCategory() {
        QueryCommodityByCategoryParam param = new QueryCommodityByCategoryParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setType(null);
        CommodityCategoryModel categoryModel = mCategoryHandler.getCurFirstModel(); // 一级分类
        CommodityCategoryModel categoryModel2 = mCategoryHandler.getCurSecondModel();
        Long categoryModelId = categoryModel == null ? null : categoryModel.getId();
        Long categoryModel2Id = categoryModel2 == null ? null : categoryModel2.getId();
        // Second-level id wins when present: first id 10 with no second sends 10; first 10 with
        // second 25 sends 25.
        param.setParentId(categoryModel2Id == null ? categoryModelId : categoryModel2Id);
        param.setLogin(MemberCache.getInstance().isLogin());
        // Member login state and level go with each request, so the list follows the current
        // member.
        param.setMemberLevelId(MemberCache.getInstance().getMemberLevel());
        param.setSystemType(1);
        param.setSize(PAGE_SIZE);
        // Page number comes from the helper, so refresh and load-more differ only in whether reset
        // was called first.
        param.setPage(mRefreshLoadMoreHelper.getCurPage());
        param.setStop(true);
        param.setQueryStockTakingStatus(false);
        queryCommodityByCategoryPresenter.queryCommodityByCategory(param);
    }

    @Override
    public void onEventMainThread(CashierCommodityAndCategoryListEvent event) {
        // Event 3 reloads the list, event 4 rebuilds the columns and reloads categories, and event
        // 2 reloads only if the given commodity belongs to the category on screen.
        if (event == null) return;
        switch (event.getEventId()) {
            case 3:
                onRefreshCommodity();
                break;
            case 4:
                changeShowItemCount();
                queryCommodityCategoryData();
                break;
            case 2:
                // The instanceof check also rejects null data, so only a commodity model passes.
                if (event.getData() == null || !(event.getData() instanceof CashierCommodityModel)) return;
                CashierCommodityModel commodityModel = (CashierCommodityModel)event.getData(); // 触发事件的model
                if (commodityModel == null) return;
                if (commodityModel.getParentId() == null) return; // 分类id 为空 不处理
                long curFirstCategoryId;
                if (mCategoryHandler.getCurFirstModel() == null) {
                    // 0 stands for no selection, so with no current first category neither branch
                    // below matches and nothing reloads.
                    curFirstCategoryId = 0;
                } else {
                    curFirstCategoryId = mCategoryHandler.getCurFirstModel().getId();
                }
                long curSecondCategoryId;
                if (mCategoryHandler.getCurSecondModel() == null) {
                    curSecondCategoryId = 0;
                } else {
                    curSecondCategoryId = mCategoryHandler.getCurSecondModel().getId();
                }
                boolean isSame = false;
                // Example: current first 10 with no second, commodity parentId 10, isSame is true;
                // with second 25 selected, it is true only when the commodity's childId is 25.
                if (curFirstCategoryId > 0 && curSecondCategoryId == 0) { // 查询一级分类
                    isSame = commodityModel.getParentId() == curFirstCategoryId;
                } else if (curFirstCategoryId > 0 && curSecondCategoryId > 0){ // 查询二级分类
                    // childId is checked for null first so a commodity without a second-level
                    // category never matches.
                    isSame = commodityModel.getChildId() != null && commodityModel.getChildId() == curSecondCategoryId;
                }
                if (isSame) {
                    onRefreshCommodity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void queryCommodityCategorySuccess(List<CommodityCategoryModel> result) {
        // The progress view is hidden on both success and failure.
        hideProgress();
        Logger.d("查询商品分类结果 ### 成功...");
        // A null result leaves the current categories and the grid as they were.
        if (result == null) return;
        mCategoryHandler.setMultiModels(result);
        // Filtering ends in the onFilterFinish callback set up in initCategoryHandler, which picks
        // the first category and loads its commodities.
        mCategoryHandler.startFilter();
    }

    @Override
    public void queryCommodityCategoryFail(int type, String errorResult) {
        hideProgress();
        Logger.d("查询商品分类失败 ### errMsg = " + errorResult);
        ToastCommom.ToastShow(errorResult);
    }

    @Override
    public void queryCommodityByCategorySuccess(PageModel<CashierCommodityModel> result) {
        hideProgressBar();
        Logger.d("商品分类 ### " + mCategoryHandler.getCurFirstModel().getCategoryName());
        if (result == null) {
            mRefreshLoadMoreHelper.refreshOrLoadMoreFail();
        } else {
            if (result.getList() != null) {
                Logger.d("查询商品列表结果 ### result.size = " + result.getList().size());
            }
            // On the first page the grid scrolls back to the top so a new category's list is not
            // shown mid-scroll.
            if (mRefreshLoadMoreHelper.getCurPage() == 1) {
                try {
                    rcvCommodityList.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The helper merges the page into the shared list and decides whether more pages
            // remain.
            mRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(result);
        }
    }

    @Override
    public void queryCommodityByCategoryFail(int type, String errorResult) {
        Logger.d("商品分类 ### " + mCategoryHandler.getCurFirstModel().getCategoryName() + " ### 查询商品列表结果失败 ### errMsg = " + errorResult);
        hideProgressBar();
        ToastCommom.ToastShow(errorResult);
        // Failing through the helper ends the refresh or load-more spinner.
        mRefreshLoadMoreHelper.refreshOrLoadMoreFail();
    }

    private void initProgressBarView() {
        progressBarView = findViewById(R.id.progressBarView);
        // Of the two indicators in the layout, only the spinning one is shown; if either view is
        // absent, both are left as they are.
        SpinKitView skv = (SpinKitView) progressBarView.findViewById(R.id.progressbar_circular);
        ProgressBar pb = (ProgressBar) progressBarView.findViewById(R.id.progressBar);
        if (skv == null || pb == null) return;
        skv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    private void showProgressBar() {
    }

    private void hideProgressBar() {
        // Called on success and failure of the commodity query.
        progressBarView.setVisibility(View.GONE);
    }

    /**
     * 触发 商品列表 需要更新的事件
     */
    public static void onRefreshData() {
        // Posted to the bus, so any live instance of this fragment handles it on the main thread
        // as event 4; the search fragment gets the same refresh directly.
        EventBus.getDefault().post(new CashierCommodityAndCategoryListEvent(4));
        CommoditySearchV2Fragment.onRefreshData();
    }
    /**
     * 改变 一屏商品显示 的数量
     */
    private void changeShowItemCount() {
        // Only column count and spacing change here; the adapter is redrawn with the items it
        // already holds.
        int spanCount = getSpanCount();
        if (mGridLayoutManager != null) {
            mGridLayoutManager.setSpanCount(spanCount);
        }
        if (mGridSpaceItemDecoration != null) {
            mGridSpaceItemDecoration.setSpanCount(spanCount);
        }
        if (mTagCategoryCommodityListAdapter != null) {
            mTagCategoryCommodityListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取 一屏显示商品的数量
     */
    private int getSpanCount() {
        int spanCount;
        // An image-display setting of 1 gives 3 columns; any other value gives 4.
        spanCount = CashierConfigureHelper.getInstance().getConfigure(CashierConfigureHelper.CashierConfigure.TYPE_IMAGE_SHOW) == 1 ? 3 : 4;
        return spanCount;
    }

    /**
     * 设置一级菜单 是否有二级菜单
     *
     * @param model 一级菜单
     */
    private void setFristCategoryHaveSubClass(CommodityCategoryModel model) {
        // The flag is true only when CategoryHandler holds a non-empty second-level list for this
        // category's id.
        if (mCategoryHandler == null || model == null) return;
        model.setHaveSubclass(
                !CollectionUtil.isEmpty(mCategoryHandler.getSecond(model.getId()))
        );
    }
}
