/*
 * Runs a dialog where the user picks commodities for price-label printing, moving them from a
 * paged server list on the right into a selected list on the left. Filters, a keyword search,
 * pull-to-refresh and load-more all lead to queryCommodity, which builds a QueryCommodityParam for
 * the presenter; the results return through queryCommodityByCategorySuccess or
 * queryCommodityByCategoryFail. A category query must succeed before any commodity query: it fills
 * the id-to-category map used to label rows, and its failure flag makes the next refresh retry
 * categories instead. Selection is matched by commodity id through mLeftIds, which is rebuilt from
 * mLeftDatas before each check. On the main looper, selection edits run first and the adapter
 * refresh is posted after them.
 */
package com.dravivia.pos.presentation.view.dialog.setting.pricelabel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.executor.impl.ThreadPoolExecutor;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.CategoryQueryHandler;
import com.dravivia.pos.presentation.view.business.common.CommodityCategoryCache;
import com.dravivia.pos.presentation.view.component.PullDownCheckView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler.LabelPrintBatchHandler;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler.PrintProcessor;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择商品对话框
 */
public class PriceLabelSelCommodityDialog extends BaseDialog implements CashierDeskPreseter.QueryCommodityByTagView {

    /**
     * Shows mLeftDatas; its remove button leads to removeLeftData.
     */
    private LeftCommodityAdapter mLeftCommodityAdapter;

    private EditText etSearch;

    private PullDownCheckView mPdcvSelCommodityTypeView;//选择商品类型筛选View
    private PullDownCheckView mPdcvSelFristCategoryView;//选择一级分类筛选View
    private PullDownCheckView mPdcvSelSecondCategoryView;//选择2级分类筛选View
    /**
     * One list object is reused for the whole dialog. The first-category callback clears and
     * refills it in place, then hands it back to the second-level view.
     */
    private List<PullDownCheckView.CheckViewMoel> mSecondCheckDatas;

    private RightCommodityAdapter mRightCommodityAdapter;
    private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;
    private RecyclerView mRightRecyclerView;

    /**
     * Index from commodity id to the left-list entry. It is only as current as the last
     * updateLeftIds call, so every lookup path rebuilds it first.
     */
    private Map<Long, CashierCommodityModel> mLeftIds = new HashMap<>();
    /**
     * Selected commodities. The same object backs the left adapter and is returned by
     * getSelectedCommodity, so every edit here is visible to both.
     */
    private List<CashierCommodityModel> mLeftDatas = new ArrayList<>();
    /**
     * Rows of the loaded pages. It is given to the right adapter, and the refresh helper reaches
     * it through getAdapterDates.
     */
    private List<CashierCommodityModel> mRigthDatas = new ArrayList<>();
    private CashierDeskPreseter queryCommodityPresenter;

    /**
     * Bound to the main looper, so posted selection work and the adapter refresh that follows it
     * run on the UI thread in posting order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View rlSelAll;//全部添加
    /**
     * Set only by checkSearchView and cleared by the next queryCommodity call, so a typed keyword
     * is used for exactly one refresh.
     */
    private boolean isUseKeySearch = false;
    /**
     * Keyword of the current result set. It is kept for load-more pages and set back to null on a
     * page-1 query made without the search flag.
     */
    private String mCurKeyword = null;

    private PrintProcessor printProcessor;

    public PriceLabelSelCommodityDialog(Context context) {
        super(context);
    }

    /**
     * The presenter is built with this dialog as its view, so commodity results return to
     * queryCommodityByCategorySuccess or queryCommodityByCategoryFail. The views are set up after
     * that.
     */
    @Override
    protected void initDatas() {
        // 1.初始化商品Repository
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        queryCommodityPresenter = new CashierDeskPreseterImpl(cashierDeskRepository, this);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_label_print_append_commodity;
    }

    // 初始化所有View
    private void initViews() {
        //初始化左边View
        initLeftView();
        //初始化右则View
        initRightView();
    }

    private void initLeftView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every dismiss, including the back button, passes null to resultCallback2 and not the
        // selection. The picks stay readable through getSelectedCommodity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCallback2 != null) {
                    resultCallback2.onResult(null);
                }
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.left_list_view);
        // Null rows are ignored. Removal also unmarks the matching rows on the right.
        mLeftCommodityAdapter = new LeftCommodityAdapter(mContext, mLeftDatas) {
            @Override
            protected void onAdapterItemRemoveBtnClick(View view, CashierCommodityModel commodity, int position) {
                if (commodity == null) {
                    return;
                }
                removeLeftData(commodity);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mLeftCommodityAdapter);
    }

    /**
     * Both swipe directions call the same queryCommodity(). The helper's current page tells a
     * refresh (page 1) from a load-more. initFilterViews runs before queryCategory, so the filter
     * views and the search box exist when the first commodity query reads them.
     */
    private void initRightView() {
        mRightRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRightCommodityAdapter = new RightCommodityAdapter(mContext, mRigthDatas) {
            @Override
            protected void onSelect(CashierCommodityModel commodity) {
                if (commodity == null) {
                    return;
                }
                onHandleSelect(commodity);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRightRecyclerView.setLayoutManager(linearLayoutManager);
        mRightRecyclerView.setAdapter(mRightCommodityAdapter);

        mPullRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(mRightRecyclerView)
                .setIAdapter(mRightCommodityAdapter)
                .setPerPageSize(20)
                .setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // 刷新

                        queryCommodity();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // 加载更多

                        queryCommodity();
                    }
                })
                .end();

        rlSelAll = findViewById(R.id.rl_sel_all);
        rlSelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleSelAll();
            }
        });

        initFilterViews();

        queryCategory();
    }

    private void initFilterViews() {
        mPdcvSelCommodityTypeView = (PullDownCheckView) findViewById(R.id.pdcv_sel_commodity_type);
        // The three type ids line up with the three labels. In the right adapter, type 2 is the
        // one whose stock is shown with three decimals.
        mPdcvSelCommodityTypeView.setCheckItemDatas(new long[]{0, 1, 2},
                new String[]{"全部商品","普通商品","称重商品"});
        mPdcvSelCommodityTypeView.setContentDefaultText("全部商品");
        mPdcvSelCommodityTypeView.setSeledTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelCommodityTypeView.setContentDefaultTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelCommodityTypeView.onReset();
        // Any change of type starts a refresh with the new filter.
        mPdcvSelCommodityTypeView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel moel) {
                mPullRefreshLoadMoreHelper.autoRefresh();
            }
        });


        //开始设置一级分类
        List<PullDownCheckView.CheckViewMoel> fristCheckDatas = new ArrayList<>();
        // First-level categories come from the shared cache. Null entries are skipped, and an
        // empty cache leaves the dropdown without items.
        List<CommodityCategoryModel> fistLeveCommCategoryModel = CommodityCategoryCache.getInstance().getFirst();
        if (!CollectionUtil.isEmpty(fistLeveCommCategoryModel)) {
            for (CommodityCategoryModel item : fistLeveCommCategoryModel) {
                if (item == null) {
                    continue;
                }
                fristCheckDatas.add(new PullDownCheckView.CheckViewMoel(item.getId(), item.getCategoryName()));
            }
        }
        mPdcvSelFristCategoryView = (PullDownCheckView) findViewById(R.id.pdcv_sel_frist_category);
        mPdcvSelFristCategoryView.setCheckItemDatas(fristCheckDatas);
        mPdcvSelFristCategoryView.setContentDefaultText("选择一级分类");
        mPdcvSelFristCategoryView.setSeledTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelFristCategoryView.setContentDefaultTextColor(Color.parseColor("#848799"));
        mPdcvSelFristCategoryView.onReset();
        // Choosing a first-level category reloads the second-level choices from the cache for that
        // id. It resets the second view so an old sub-category is not left selected, then
        // refreshes. A null model is ignored without refreshing.
        mPdcvSelFristCategoryView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel moel) {
                Logger.d("商品筛选 ### 选择的一级分类 moel = " + moel);
                if (moel == null) {
                    return;
                }
                // 根据一级id查找二级菜单
                List<CommodityCategoryModel> models = CommodityCategoryCache.getInstance().getSecond(moel.getId());
                // 先删除所有二级数据
                mSecondCheckDatas.clear();
                // 重新添加二级数据
                if (!CollectionUtil.isEmpty(models)) {
                    for (CommodityCategoryModel item : models) {
                        if (item == null) {
                            continue;
                        }
                        mSecondCheckDatas.add(new PullDownCheckView.CheckViewMoel(item.getId(), item.getCategoryName()));
                    }
                }

                mPdcvSelSecondCategoryView.setCheckItemDatas(mSecondCheckDatas);
                mPdcvSelSecondCategoryView.onReset();

                mPullRefreshLoadMoreHelper.autoRefresh();
            }
        });

        //开始设置二级分类
        mSecondCheckDatas = new ArrayList<>();
        // The second-level dropdown starts with the children of the first cached first-level
        // category, or those of id 0 when the cache has no first-level entries.
        List<CommodityCategoryModel> secondList = CommodityCategoryCache.getInstance().getSecond(CollectionUtil.isEmpty(fistLeveCommCategoryModel) ? 0 : fistLeveCommCategoryModel.get(0).getId());
        if (!CollectionUtil.isEmpty(secondList)) {
            for (CommodityCategoryModel item : secondList) {
                if (item == null) {
                    continue;
                }
                mSecondCheckDatas.add(new PullDownCheckView.CheckViewMoel(item.getId(), item.getCategoryName()));
            }
        }
        mPdcvSelSecondCategoryView = (PullDownCheckView) findViewById(R.id.pdcv_sel_second_category);
        mPdcvSelSecondCategoryView.setCheckItemDatas(mSecondCheckDatas);
        mPdcvSelSecondCategoryView.setContentDefaultText("选择二级分类");
        mPdcvSelSecondCategoryView.setSeledTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelSecondCategoryView.setContentDefaultTextColor(Color.parseColor("#848799"));
        mPdcvSelSecondCategoryView.onReset();
        mPdcvSelSecondCategoryView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel moel) {
                Logger.d("商品筛选 ### 选择的二级分类 moel = " + moel);
                mPullRefreshLoadMoreHelper.autoRefresh();
            }
        });

        //reset btn
        findViewById(R.id.rl_reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPdcvSelCommodityTypeView.onReset();
                mPdcvSelFristCategoryView.onReset();
                mPdcvSelSecondCategoryView.onReset(true);
                mPullRefreshLoadMoreHelper.autoRefresh();

                etSearch.setText("");
            }
        });

        //search key title
        etSearch = (EditText) findViewById(R.id.et_search);
        // Only the IME search action triggers a search. Returning false lets the editor keep its
        // default handling of the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    checkSearchView();
                }
                return false;
            }
        });

        findViewById(R.id.rl_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSearchView();
            }
        });

    }

    /**
     * Whitespace-only input counts as empty: it shows a hint and starts no query. Otherwise it
     * sets the one-shot flag that the next queryCommodity consumes, then asks the helper to
     * refresh.
     */
    private void checkSearchView() {
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_setting_select_print_commodity_search_keyword_null_hint_text));
        } else {
            isUseKeySearch = true;
            mPullRefreshLoadMoreHelper.autoRefresh();
        }
    }

    /**
     * 更新左侧ids
     */
    private void updateLeftIds() {
        // Rebuilds the index from scratch. When two left entries share a commodity id, the first
        // one wins; for example, entries A and B with id 5 give {5: A}. Ids pass through
        // SafeUtil.toLong before use as keys.
        if (CollectionUtil.isEmpty(mLeftDatas)) {
            mLeftIds.clear();
            return;
        }
        mLeftIds.clear();
        for (CashierCommodityModel item : mLeftDatas) {
            long id = SafeUtil.toLong(item.getCommodityId());
            if (!mLeftIds.containsKey(id)) {
                mLeftIds.put(id, item);
            }
        }
        Logger.d("mLeftIds = " + mLeftIds);
        Logger.d("mLeftIds = " + mLeftIds.size());
    }

    /**
     * 是否存在左侧
     */
    private boolean isExistLeft(CashierCommodityModel item) {
        // Matching is by commodity id and not by object, because rows from a reloaded page are new
        // objects for commodities that may already be on the left.
        if (item == null) {
            return false;
        }

        long id = SafeUtil.toLong(item.getCommodityId());

        if (mLeftIds.containsKey(id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除左侧
     */
    private void removeLeftData(CashierCommodityModel item) {
        //左侧
        if (!CollectionUtil.isEmpty(mLeftDatas)) {
            // The left entry is removed by equals on the given object. The right rows are then
            // unmarked by commodity id, since the visible row may be a different object with the
            // same id.
            if (mLeftDatas.contains(item)) {
                mLeftDatas.remove(item);

                mLeftCommodityAdapter.notifyDataSetChanged();
            }
        }
        //右侧
        if (!CollectionUtil.isEmpty(mRigthDatas)) {

            for (CashierCommodityModel d : mRigthDatas) {
                if (SafeUtil.toLong(d.getCommodityId()) ==
                        SafeUtil.toLong(item.getCommodityId())) {
                    d.setSelect(false);
                }
            }

            mRightCommodityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles one row. When deselecting, it removes the left entry stored under the id, which can
     * be an object from an earlier load and not the tapped one. When selecting, it sets the
     * quantity to 1.0 and appends the tapped object itself. Example: tapping unselected id 7 marks
     * it and adds it; tapping again unmarks it and removes the entry for id 7. The index is
     * rebuilt first because the left list may have changed since the last check.
     */
    private void onHandleSelect(final CashierCommodityModel commodity) {
        showProgress();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateLeftIds();

                if (commodity.isSelect()) {
                    //取消选择
                    commodity.setSelect(false);

                    //左侧列表-删除
                    if (isExistLeft(commodity)) {
                        mLeftDatas.remove(mLeftIds.get(SafeUtil.toLong(commodity.getCommodityId())));
                    }
                } else {
                    //选择
                    commodity.setSelect(true);
                    //售卖数量
                    commodity.setCommodityNumber(1.0);
                    //左侧列表-添加
                    if (!isExistLeft(commodity)) {
                        mLeftDatas.add(commodity);
                    }
                }

                // The list edits run on the main looper, and adapter notifications and hiding the
                // progress view are posted to it after them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRightCommodityAdapter.notifyDataSetChanged();
                        mLeftCommodityAdapter.notifyDataSetChanged();

                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * Applies to the rows loaded so far, not to the whole catalogue, and does nothing when none
     * are loaded. The button's own selected state holds the target: each press flips it, and every
     * non-null row is set to match.
     */
    private void onHandleSelAll() {
        if (CollectionUtil.isEmpty(mRigthDatas)) {
            return;
        }

        rlSelAll.setSelected(!rlSelAll.isSelected());

        showProgress();

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                updateLeftIds();

                for (CashierCommodityModel d : mRigthDatas) {
                    if (d == null) {
                        continue;
                    }

                    d.setSelect(rlSelAll.isSelected());

                    // Rows already on the left keep their quantity. Only newly added rows are set
                    // to 1.0.
                    if (d.isSelect()) {
                        //左侧列表-添加
                        if (!isExistLeft(d)) {
                            d.setCommodityNumber(1.0);
                            mLeftDatas.add(d);
                        }
                    } else {
                        //左侧列表-删除
                        if (isExistLeft(d)) {
                            mLeftDatas.remove(mLeftIds.get(SafeUtil.toLong(d.getCommodityId())));
                        }
                    }
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //右侧列表刷新
                        mRightCommodityAdapter.notifyChange();

                        mLeftCommodityAdapter.notifyDataSetChanged();

                        hideProgress();
                    }
                });
            }
        });

    }

    // 分类查询失败时先重新查询分类，否则按关键字或筛选条件查询商品
    public void queryCommodity() {
        if (isQueryCategoryError) {
            queryCategory();
        } else {
            // The keyword flag works once. It is cleared as soon as it is read. Its keyword is kept
            // for load-more, but a later refresh queries by the filters even if the search box
            // still holds text.
            if (isUseKeySearch) {
                isUseKeySearch = false;
                mCurKeyword = etSearch.getText().toString().trim();
            } else if (mPullRefreshLoadMoreHelper.getCurPage() == 1) {
                mCurKeyword = null;
            }
            queryCommodity(mCurKeyword);
        }
    }

    /**
     * The shop id comes from the global context. The page number comes from the helper, so the
     * same method serves both refresh and load-more.
     */
    private void queryCommodity(String keyword) {
        Long commodityType = null;
        Long propertyId = null;
        Long subClassId = null;

        // 有关键字时不使用筛选条件
        if (TextUtils.isEmpty(keyword)) {
            //当前选中商品类型
            if (mPdcvSelCommodityTypeView != null) {
                Long selId = mPdcvSelCommodityTypeView.getCurSelectId();
                if (selId != null) {
                    commodityType = selId;
                }
            }
            //当前选中的一级分类
            if (mPdcvSelFristCategoryView != null) {
                Long selId = mPdcvSelFristCategoryView.getCurSelectId();
                if (selId != null) {
                    propertyId = selId;
                }
            }
            //当前选中的二级分类
            if (mPdcvSelSecondCategoryView != null) {
                Long selId = mPdcvSelSecondCategoryView.getCurSelectId();
                if (selId != null) {
                    subClassId = selId;
                }
            }
        }

        QueryCommodityParam queryParam = new QueryCommodityParam();
        queryParam.setShopId("" + WtContext.getInstance().getShopId());
        queryParam.setType(commodityType != null ? commodityType.intValue() : null);
        // A second-level choice takes priority over the first level as the parent id. With first
        // 10 and second 25 it sends 25; with only the first, 10; with neither, null.
        queryParam.setParentId(subClassId != null ? subClassId : propertyId);
        queryParam.setKeyword(keyword);
        queryParam.setSystemType(1);
        queryParam.setSize(100);
        queryParam.setPage(mPullRefreshLoadMoreHelper.getCurPage());
        queryParam.setMemberLogin(true);
        queryCommodityPresenter.queryCommodity(queryParam);
    }

    /**
     * A null page counts as a failure. On page 1 the list scrolls back to the top before the new
     * rows arrive. Each row gets its category name from commodityCatrgoryMap and is marked
     * selected if its id is on the left. Rows are only ever set to selected here, never cleared.
     */
    @Override
    public void queryCommodityByCategorySuccess(final PageModel<CashierCommodityModel> data) {
        if (data == null) {
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
            return;
        }

        if (mPullRefreshLoadMoreHelper.getCurPage() == 1) {

            try {
                mRightRecyclerView.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<CashierCommodityModel> list = data.getList();
        if (!CollectionUtil.isEmpty(list)) {
            updateLeftIds();

            for (CashierCommodityModel item : list) {
                // A null parent id is looked up as 0. An id missing from the map gives an empty
                // category name and not null.
                long parentId = item.getParentId() == null ? 0 : item.getParentId();
                item.setCurCategoryName(commodityCatrgoryMap.containsKey(parentId) ? commodityCatrgoryMap.get(parentId).getCategoryName() : "");

                if (isExistLeft(item)) {
                    item.setSelect(true);
                }
            }
        }
        mPullRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(data);
    }

    @Override
    public void queryCommodityByCategoryFail(int errorCode, String e) {
        // Shows the server message and lets the helper end its refresh or load-more state.
        ToastCommom.ToastShow(e);
        mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
    }

    /**
     * Stored for printBySeledCommodity, which passes it to the batch print handler.
     */
    public void setPrintProcessor(PrintProcessor printProcessor) {
        this.printProcessor = printProcessor;
    }

    /**
     * 根据已选择商品打印
     */
    private void printBySeledCommodity(final List<CashierCommodityModel> datas) {
        // Runs the batch print on a new thread. The progress hooks call the dialog's showProgress
        // and hideProgress from whichever thread the handler uses for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LabelPrintBatchHandler handler = new LabelPrintBatchHandler(mContext, printProcessor) {
                    @Override
                    protected void onShowProgress() {
                        super.onShowProgress();

                        showProgress(mRes.getString(R.string.cashier_text_price_label_print_hint_02));
                    }

                    @Override
                    protected void onHideProgress() {
                        super.onHideProgress();

                        hideProgress();
                    }
                };
                handler.setPrintType(LabelPrintBatchHandler.PrintType.TYPE_SEL_COMMODITY);
                handler.setPrintData(datas);
                handler.start();
            }
        }).start();
    }

    //获取已经选择的
    public List<CashierCommodityModel> getSelectedCommodity() {
        // Returns mLeftDatas itself, not a copy, so later dialog edits show through the caller's
        // reference and caller edits affect the left adapter.
        return mLeftDatas;
    }

    /**
     * True after a failed category query. While it is true, queryCommodity queries categories
     * again instead of commodities.
     */
    private boolean isQueryCategoryError = false;
    /**
     * Category id to category, used only to fill each row's category name.
     */
    private Map<Long, CommodityCategoryModel> commodityCatrgoryMap = new HashMap<>();

    /**
     * 查询所有分类
     */
    private void queryCategory() {
        // On success it clears the flag and rebuilds the map, keeping the first entry for a
        // repeated id. It then calls queryCommodity, so the first commodity page is loaded from
        // here. On error it sets the flag and ends the helper's loading state, and the next
        // refresh retries categories.
        new CategoryQueryHandler() {
            @Override
            protected void onSuccess(List<CommodityCategoryModel> data) {
                super.onSuccess(data);
                isQueryCategoryError = false;

                commodityCatrgoryMap.clear();
                for (CommodityCategoryModel item : data) {
                    long id = item.getId();
                    if (!commodityCatrgoryMap.containsKey(id)) {
                        commodityCatrgoryMap.put(id, item);
                    }
                }

                queryCommodity();
            }

            @Override
            protected void onError() {
                super.onError();

                isQueryCategoryError = true;
                mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
            }
        }.query();
    }

    /**
     * 左边数据
     */
    public abstract class LeftCommodityAdapter extends CommonAdapter<CashierCommodityModel> {
        public LeftCommodityAdapter(Context context, List<CashierCommodityModel> datas) {
            super(context, R.layout.adapter_item_has_selected_commodity_can_del, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final CashierCommodityModel item, final int position) {
            if (item == null) {
                return;
            }

            // Holders of this adapter are marked not recyclable, so each bound row keeps its own
            // delete listener and bound position.
            holder.setIsRecyclable(false);

            holder.setText(R.id.tv_barcode, item.getBarCode());
            holder.setText(R.id.tv_name, item.getCommodityName());

            // The position passed on is the one captured at bind time. The removal callback looks
            // up the commodity object and does not use the position.
            holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterItemRemoveBtnClick(v, item, position);
                }
            });
        }

        protected abstract void onAdapterItemRemoveBtnClick(View view, CashierCommodityModel commodity, int position);
    }

    /**
     * 右边数据
     */
    public abstract class RightCommodityAdapter extends CommonAdapter<CashierCommodityModel> implements PullRefreshLoadMoreHelper.IAdapter {
        public RightCommodityAdapter(Context context, List<CashierCommodityModel> datas) {
            super(context, R.layout.adapter_item_append_right_commodity, datas);
        }

        /**
         * Every field is redrawn from the model on each bind, including the select mark, so
         * toggling isSelect and notifying is enough to update a row.
         */
        @Override
        protected void convert(ViewHolder holder, final CashierCommodityModel item, int position) {
            if (item == null) {
                return;
            }
            //是否选择
            holder.getView(R.id.iv_select).setSelected(item.isSelect());
            //条码
            holder.setText(R.id.tv_barcode, item.getBarCode());
            //商品
            holder.setText(R.id.tv_name, item.getCommodityName());
            //分类
            holder.setText(R.id.tv_category_right, StringUtil.toSafeString(item.getCurCategoryName()));
            //单位
            holder.setText(R.id.tv_unit_right, StringUtil.toSafeString(item.getCommodityUnit()));
            //规格
            holder.setText(R.id.tv_spec_right, StringUtil.toSafeString(item.getCommoditySpecifications()));
            //进价
            holder.setText(R.id.tv_buy_price_right,StringUtil.keepTwoDecimal(item.getCommodityBuyingPrice()));
            //售价
            holder.setText(R.id.tv_sale_price_right,StringUtil.keepTwoDecimal(item.getCommoditySalesPrice()));
            //库存（称重商品保留三位小数）
            if (item.getCommodityType() == 2){
                holder.setText(R.id.tv_stock_right, StringUtil.keepThreeDecimal(item.getInventoryNumber()));
            }else{
                holder.setText(R.id.tv_stock_right, StringUtil.keepNoDecimal(item.getInventoryNumber()));
            }

            holder.getView(R.id.item_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(item);
                }
            });
        }

        /**
         * Part of the helper's adapter interface. Select-all uses it to redraw the whole list.
         */
        @Override
        public void notifyChange() {
            notifyDataSetChanged();
        }

        @Override
        public List getAdapterDates() {
            return mDatas;
        }

        protected abstract void onSelect(CashierCommodityModel commodity);
    }

}
