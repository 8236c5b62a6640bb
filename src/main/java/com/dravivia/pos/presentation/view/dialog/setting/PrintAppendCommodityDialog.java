/*
 * A dialog for choosing which commodities belong to one kitchen-print configuration. The right
 * list pages through commodities from the server, filtered by commodity type and first or second
 * category, or by a keyword. Tapping a row, or the select-all control, saves or deletes a
 * KitchenCommodityDao record for that configuration and copies the change into the left list.
 * Startup runs queryCategory first; its success fills the category-name map and then calls
 * queryCommodity, which is also what every refresh and load-more of the pull helper calls. The
 * presenter then answers through queryCommodityByCategorySuccess or Fail, and those feed the
 * result back into the helper.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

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
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.executor.impl.ThreadPoolExecutor;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.KitchenCommodityModel;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 厨打打印云添加商品dialog
 */

public class PrintAppendCommodityDialog extends BaseDialog implements CashierDeskPreseter.QueryCommodityByTagView {

    /**
     * Commodities picked while this dialog is open, shown by the left adapter. It starts empty and
     * only onHandleSelect and onHandleSelAll change it, always inside main-looper posts.
     */
    private List<KitchenTicketPrintGoodModel> mLeftDatas = new ArrayList<>();
    /**
     * Rows of the right list. The same instance is given to the right adapter, which hands it back
     * to the pull helper through getAdapterDates.
     */
    private List<KitchenCommodityModel> mRigthDatas = new ArrayList<>();
    private LeftCommodityAdapter mLeftCommodityAdapter;
    private RightCommodityAdapter mRightCommodityAdapter;
    private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;
    private CashierDeskPreseter queryCommodityPresenter;
    private View rlSelAll;
    private PullDownCheckView mPdcvSelCommodityTypeView;
    private PullDownCheckView mPdcvSelFristCategoryView;
    private PullDownCheckView mPdcvSelSecondCategoryView;
    private EditText etSearch;
    private RecyclerView mRightRecyclerView;
    /**
     * Options of the second-category drop-down. This one list instance is cleared and refilled
     * whenever a first category is chosen, then passed to the view again.
     */
    private List<PullDownCheckView.CheckViewMoel> mSecondCheckDatas;
    /**
     * Passed to KitchenCommodityModel.convert and to KitchenCommodityDao.query, so a row's
     * selected state is looked up per configuration and shop.
     */
    private long mConfigurationId;
    /**
     * Brings work done on ThreadPoolExecutor threads back to the UI thread. Runnables posted from
     * one thread run in the order they were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isUseKeySearch = false;      //是否使用关键字搜索
    private String mSearchKeyword;               //当前分页使用的关键字
    /**
     * Category id mapped to its model, rebuilt on each successful queryCategory. Commodity rows
     * look up their parent id here to get a category name.
     */
    private Map<Long, CommodityCategoryModel> commodityCatrgoryMap = new HashMap<>(); //缓存分类
    /**
     * True after a category load fails. The next queryCommodity then retries the categories
     * instead of querying commodities.
     */
    private boolean isQueryCategoryError = false;    //是否查询分类失败

    public PrintAppendCommodityDialog(Context context, long configurationId) {
        super(context);
        mConfigurationId = configurationId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_cashier_kitchen_print_append_commodity;
    }

    @Override
    protected void initDatas() {
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        // The presenter is given this dialog as its view, so query results come back to
        // queryCommodityByCategorySuccess and queryCommodityByCategoryFail.
        queryCommodityPresenter = new CashierDeskPreseterImpl(cashierDeskRepository, this);
        initViews();
    }

    private void initViews() {
        // Each dismissal reports a null result to resultCallback2, if one is set, whatever closed
        // the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCallback2 != null) {
                    resultCallback2.onResult(null);
                }
            }
        });
        initLeftView();
        initRightView();
    }

    private void initLeftView() {
        initCloseView(R.id.tv_finish);
        RecyclerView leftView = findViewById(R.id.left_list_view);
        mLeftCommodityAdapter = new LeftCommodityAdapter(mContext, mLeftDatas);
        leftView.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftView.setAdapter(mLeftCommodityAdapter);
    }

    private void initRightView() {
        mRightRecyclerView = findViewById(R.id.swipe_target);
        mRightCommodityAdapter = new RightCommodityAdapter(mContext, mRigthDatas) {
            @Override
            protected void onSelect(KitchenCommodityModel model) {
                if (model == null) {
                    return;
                }
                onHandleSelect(model);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRightRecyclerView.setLayoutManager(layoutManager);
        mRightRecyclerView.setAdapter(mRightCommodityAdapter);
        // Refresh and load-more both route into queryCommodity. The helper tracks the current
        // page, which queryCommodity(String) reads through getCurPage. It must be built before
        // queryCategory runs, because the category handlers call into it.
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
                        queryCommodity();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryCommodity();
                    }
                }).end();
        rlSelAll = findViewById(R.id.rl_sel_all);
        rlSelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleSelAll();
            }
        });
        // Filters are set up before the first query so their selections exist when
        // queryCommodity(String) reads them. The category success handler then loads the first
        // page without waiting for a pull gesture.
        initFilterViews();
        //一次性查完分类
        queryCategory();
    }

    private void initFilterViews() {
        mPdcvSelCommodityTypeView = (PullDownCheckView) findViewById(R.id.pdcv_sel_commodity_type);
        // These item ids become the commodity type sent to the server: getCurSelectId returns a
        // long, and queryCommodity(String) narrows it to int.
        mPdcvSelCommodityTypeView.setCheckItemDatas(new long[]{0, 1, 2}, new String[]{"全部商品", "普通商品", "称重商品"});
        mPdcvSelCommodityTypeView.setContentDefaultText("全部商品");
        mPdcvSelCommodityTypeView.setSeledTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelCommodityTypeView.setContentDefaultTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelCommodityTypeView.onReset();
        mPdcvSelCommodityTypeView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel moel) {

                // Any type change starts a refresh, which goes through onRefresh into
                // queryCommodity.
                mPullRefreshLoadMoreHelper.autoRefresh();
            }
        });
        List<PullDownCheckView.CheckViewMoel> fristCheckDatas = new ArrayList<>();
        // First-level options come from CommodityCategoryCache when the dialog is built, and null
        // entries are skipped. An empty cache gives an empty drop-down.
        List<CommodityCategoryModel> list = CommodityCategoryCache.getInstance().getFirst();
        if (!CollectionUtil.isEmpty(list)) {
            for (CommodityCategoryModel moel : list) {
                if (moel == null) {
                    continue;
                }
                fristCheckDatas.add(new PullDownCheckView.CheckViewMoel(moel.getId(), moel.getCategoryName()));
            }
        }
        mPdcvSelFristCategoryView = (PullDownCheckView) findViewById(R.id.pdcv_sel_frist_category);
        mPdcvSelFristCategoryView.setCheckItemDatas(fristCheckDatas);
        mPdcvSelFristCategoryView.setContentDefaultText("选择一级分类");
        mPdcvSelFristCategoryView.setSeledTextColor(Color.parseColor("#2C2D33"));
        mPdcvSelFristCategoryView.setContentDefaultTextColor(Color.parseColor("#848799"));
        mPdcvSelFristCategoryView.onReset();
        mPdcvSelFristCategoryView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel moel) {
                Logger.d("商品筛选 ### 选择的一级分类 moel = " + moel);
                if (moel == null) {
                    return;
                }
                // Choosing a first category rebuilds the second-level options from the cache for
                // that id. It resets the second view before refreshing, so the query runs against
                // the new first category.
                List<CommodityCategoryModel> list = CommodityCategoryCache.getInstance().getSecond(moel.getId());
                mSecondCheckDatas.clear();
                if (!CollectionUtil.isEmpty(list)) {
                    for (CommodityCategoryModel moel1 : list) {
                        if (moel1 == null) {
                            continue;
                        }
                        mSecondCheckDatas.add(new PullDownCheckView.CheckViewMoel(moel1.getId(), moel1.getCategoryName()));
                    }
                }
                mPdcvSelSecondCategoryView.setCheckItemDatas(mSecondCheckDatas);
                mPdcvSelSecondCategoryView.onReset();
                mPullRefreshLoadMoreHelper.autoRefresh();
            }
        });
        mSecondCheckDatas = new ArrayList<>();
        // The initial second-level options belong to the first cached first-level category, or to
        // id 0 when the cache has no first-level entries.
        List<CommodityCategoryModel> list1 = CommodityCategoryCache.getInstance()
                .getSecond(CollectionUtil.isEmpty(list) ? 0 : list.get(0).getId());
        if (!CollectionUtil.isEmpty(list1)) {
            for (CommodityCategoryModel moel : list1) {
                if (moel == null) {
                    continue;
                }
                mSecondCheckDatas.add(new PullDownCheckView.CheckViewMoel(moel.getId(), moel.getCategoryName()));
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
        View resetView = findViewById(R.id.rl_reset_btn);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPdcvSelCommodityTypeView.onReset();
                mPdcvSelFristCategoryView.onReset();
                // isUseKeySearch is not set here, so this refresh does not read the search field.
                // Clearing the field afterwards only changes what is on screen.
                mPdcvSelSecondCategoryView.onReset(true);
                mPullRefreshLoadMoreHelper.autoRefresh();
                etSearch.setText("");
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false lets the
                // editor run its default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    checkSearchView();
                }
                return false;
            }
        });
        View searchView = findViewById(R.id.rl_search_btn);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSearchView();
            }
        });
    }

    private void checkSearchView() {
        // A blank or whitespace-only keyword shows a hint toast and starts no query. Otherwise the
        // one-shot flag makes the next queryCommodity read the field.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            ToastCommom.ToastShow(mContext, mContext.getString(R.string.cashier_text_setting_select_print_commodity_search_keyword_null_hint_text));
            return;
        }
        isUseKeySearch = true;
        mPullRefreshLoadMoreHelper.autoRefresh();
    }

    /**
     * Toggles one commodity. The DAO write runs on a worker thread. The left-list update, adapter
     * refreshes and hiding the progress go back through the main-looper handler.
     */
    private void onHandleSelect(final KitchenCommodityModel model) {
        showProgress();
        ThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The current isSelect value decides the direction. The model is flipped before it
                // is converted, so the saved or deleted record comes from the new state.
                if (model.isSelect()) {
                    model.setSelect(false);
                    final KitchenTicketPrintGoodModel kitchenTicketPrintGoodModel = KitchenCommodityModel.convert(model);
                    KitchenCommodityDao.delete(kitchenTicketPrintGoodModel);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                    // The converted object is a new instance, so the left entry is matched by
                    // commodity id rather than by reference. Only the first match is removed.
                    KitchenTicketPrintGoodModel model3 = null;
                    Iterator<KitchenTicketPrintGoodModel> iterator = mLeftDatas.iterator();
                    while (iterator.hasNext()) {
                        KitchenTicketPrintGoodModel model1 = iterator.next();
                        if (model1 == null) {
                            continue;
                        }
                        if (model1.getCommodityId() == kitchenTicketPrintGoodModel.getCommodityId()) {
                            model3 = model1;
                            break;
                        }
                    }
                    if (model3 != null) {
                        mLeftDatas.remove(model3);
                    }
                        }
                    });
                } else {
                    model.setSelect(true);
                    final KitchenTicketPrintGoodModel kitchenTicketPrintGoodModel = KitchenCommodityModel.convert(model);
                    KitchenCommodityDao.sava(kitchenTicketPrintGoodModel);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLeftDatas.add(kitchenTicketPrintGoodModel);
                        }
                    });
                }
                // Posted after the add or remove runnable on the same handler, so both adapters
                // redraw after the left list has already changed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRightCommodityAdapter.notifyDataSetChanged();
                        mLeftCommodityAdapter.notifyDataSetChanged();
                    }
                });
                // Progress is hidden a fixed 500 ms later, whatever the DAO call did.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 500);
            }
        });
    }

    private void onHandleSelAll() {
        // With no rows loaded, select-all does nothing and its selected state stays as it was.
        if (CollectionUtil.isEmpty(mRigthDatas)) {
            return;
        }
        // The view's own selected flag is the target state, and the worker reads it for every row.
        rlSelAll.setSelected(!rlSelAll.isSelected());
        showProgress();
        // Copies the row references, so the worker and the later UI post walk a fixed set of rows
        // even if the right list is refreshed in the meantime.
        final List<KitchenCommodityModel> rows = new ArrayList<>(mRigthDatas);
        ThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (KitchenCommodityModel model : rows) {
                    if (model == null) {
                        continue;
                    }
                    if (rlSelAll.isSelected()) {
                        // Only rows whose state differs from the target are written, so no record
                        // is saved twice or deleted when it is absent. Every row's flag is then
                        // set to the target.
                        if (!model.isSelect()) {
                            KitchenCommodityDao.sava(KitchenCommodityModel.convert(model));
                        }
                    } else {
                        if (model.isSelect()) {
                            KitchenCommodityDao.delete(KitchenCommodityModel.convert(model));
                        }
                    }
                    model.setSelect(rlSelAll.isSelected());
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                // Brings the left list in line with the rows. Selected rows are added only when no
                // entry with the same commodity id exists, and unselected rows drop their matching
                // entry. Example: rows A, B and C, with A picked earlier in this dialog.
                // Select-all saves B and C and adds them, and A is skipped by the id match.
                for (KitchenCommodityModel moel : rows) {
                    if (moel == null) {
                        continue;
                    }
                    if (moel.isSelect()) {
                        KitchenTicketPrintGoodModel model2 = KitchenCommodityModel.convert(moel);
                        KitchenTicketPrintGoodModel model3 = null;
                        for (KitchenTicketPrintGoodModel model1 : mLeftDatas) {
                            if (model1 == null) {
                                continue;
                            }

                            if (model1.getCommodityId() == model2.getCommodityId()) {
                                model3 = model1;
                                break;
                            }
                        }
                        if (model3 == null) {
                            mLeftDatas.add(model2);
                        }
                    } else {
                        KitchenTicketPrintGoodModel model2 = KitchenCommodityModel.convert(moel);
                        KitchenTicketPrintGoodModel model3 = null;
                        for (KitchenTicketPrintGoodModel model1 : mLeftDatas) {
                            if (model1 == null) {
                                continue;
                            }

                            if (model1.getCommodityId() == model2.getCommodityId()) {
                                model3 = model1;
                                break;
                            }
                        }
                        if (model3 != null) {
                            mLeftDatas.remove(model3);
                        }
                    }
                }
                    }
                });

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // notifyChange simply calls notifyDataSetChanged on the right adapter.
                        mRightCommodityAdapter.notifyChange();
                        mLeftCommodityAdapter.notifyDataSetChanged();
                    }
                });
                // For select-all the progress is hidden a fixed 1000 ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Entry point for both pull-to-refresh and load-more. If the last category load failed, the
     * categories are fetched again instead, and their success handler calls back here to run the
     * commodity query. The keyword flag is one-shot: it is cleared before use, so only the refresh
     * started by a search picks up the keyword. Load-more pages keep that keyword; later refreshes
     * fall back to the drop-down filters.
     */
    public void queryCommodity() {
        if (isQueryCategoryError) {
            queryCategory();
        } else {
            if (isUseKeySearch) {
                isUseKeySearch = false;
                mSearchKeyword = etSearch.getText().toString().trim();
            } else if (mPullRefreshLoadMoreHelper.getCurPage() <= 1) {
                mSearchKeyword = null;
            }
            queryCommodity(mSearchKeyword);
        }
    }

    private void queryCommodity(String keyword) {
        Integer commodityType = null;
        Long firstCategoryId = null;
        Long sencodCategoryId = null;
        // A keyword and the filters exclude each other. With a non-empty keyword, type and parent
        // id stay null, so a search ignores the drop-downs.
        if (TextUtils.isEmpty(keyword)) {
            Long commodityTypeId = mPdcvSelCommodityTypeView != null ? mPdcvSelCommodityTypeView.getCurSelectId() : null;
            // The selected long id is narrowed to int. With no selection, type stays null.
            commodityType = commodityTypeId != null ? Integer.valueOf((int) commodityTypeId.longValue()) : null;
            firstCategoryId = mPdcvSelFristCategoryView != null ? mPdcvSelFristCategoryView.getCurSelectId() : null;
            sencodCategoryId = mPdcvSelSecondCategoryView != null ? mPdcvSelSecondCategoryView.getCurSelectId() : null;
        }
        QueryCommodityParam param = new QueryCommodityParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setType(commodityType);
        // The second category takes priority over the first. Example: first 10 and second 25 sends
        // 25; only first 10 sends 10; no selection sends null.
        param.setParentId(sencodCategoryId == null ? firstCategoryId : sencodCategoryId);
        param.setKeyword(keyword);
        param.setSystemType(1);
        param.setSize(100);
        // The helper's current page is sent, so load-more requests the page after the last one
        // loaded.
        param.setPage(mPullRefreshLoadMoreHelper.getCurPage());
        queryCommodityPresenter.queryCommodity(param);
    }

    @Override
    public void queryCommodityByCategorySuccess(PageModel<CashierCommodityModel> pageModel) {
        // A null page counts as a failure, so the helper's pending refresh or load-more ends
        // without data.
        if (pageModel == null) {
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
        } else {
            // On page 1 the list jumps back to the top. Any exception thrown while scrolling is
            // caught and only printed.
            if (mPullRefreshLoadMoreHelper.getCurPage() == 1) {
                try {
                    mRightRecyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PageModel<KitchenCommodityModel> model = new PageModel<KitchenCommodityModel>();
            // Paging metadata is copied into a page of KitchenCommodityModel, which is the type
            // the helper and the right adapter work with.
            model.setPages(pageModel.totalPages);
            model.setPageSize(pageModel.getPageSize());
            model.setTotal(pageModel.totalSizes);
            model.setPageNum(pageModel.getPageNum());
            List<KitchenCommodityModel> datas = new ArrayList<>();
            if (!CollectionUtil.isEmpty(pageModel.getList())) {
                KitchenCommodityModel commodityModel = null;
                for (CashierCommodityModel model1 : pageModel.getList()) {
                    long realParentId;
                    // A null parent id is looked up as 0. An id missing from the category map
                    // gives an empty category name.
                    if (model1.getParentId() == null) {
                        realParentId = 0;
                    } else {
                        realParentId = model1.getParentId();
                    }
                    model1.setCurCategoryName(commodityCatrgoryMap.containsKey(realParentId) ?
                            commodityCatrgoryMap.get(realParentId).getCategoryName() : "");
                    // convert may return null. Such rows are skipped, so a page can hold fewer
                    // rows than the server sent.
                    commodityModel = KitchenCommodityModel.convert(mConfigurationId, model1);
                    if (commodityModel == null) {
                        continue;
                    }
                    // A row counts as selected exactly when a DAO record exists for this
                    // configuration, shop and commodity id. Its checkbox therefore follows the
                    // stored records, not what was clicked on earlier pages.
                    commodityModel.setSelect(KitchenCommodityDao.query(mConfigurationId, WtContext.getInstance()
                            .getShopId(), SafeUtil.toLong(model1.getCommodityId())) != null);
                    datas.add(commodityModel);
                }
            }
            model.setContent(datas);
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(model);
        }
    }

    @Override
    public void queryCommodityByCategoryFail(int errCode, String msg) {
        // The server message is shown as a toast, and the helper ends its pending refresh or
        // load-more.
        ToastCommom.ToastShow(msg);
        mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
    }

    private void queryCategory() {
        new CategoryQueryHandler() {
            @Override
            protected void onSuccess(List<CommodityCategoryModel> list) {
                // The base handler still runs its own success logic before this dialog's.
                super.onSuccess(list);
                isQueryCategoryError = false;
                commodityCatrgoryMap.clear();
                for (CommodityCategoryModel model : list) {
                    long id = model.getId();
                    // If ids repeat, the first model for each id is the one kept.
                    if (!commodityCatrgoryMap.containsKey(id)) {
                        commodityCatrgoryMap.put(id, model);
                    }
                }
                // This is how both the startup load and a retry from queryCommodity continue on to
                // the commodity query.
                queryCommodity();
            }

            @Override
            protected void onError() {
                super.onError();
                // Only a failure while the flag is already set, which is a retry made from
                // queryCommodity, ends the helper's pending refresh or load-more. A failure at
                // startup only sets the flag, so the next pull retries the categories.
                if (isQueryCategoryError) {
                    mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
                }
                isQueryCategoryError = true;
            }
        }.query();
    }

    /**
     * Renders the records picked in this dialog: barcode, name, category and specification. A null
     * entry leaves its row unbound.
     */
    public class LeftCommodityAdapter extends CommonAdapter<KitchenTicketPrintGoodModel> {

        public LeftCommodityAdapter(Context context, List<KitchenTicketPrintGoodModel> datas) {
            super(context, R.layout.adapter_item_has_selected_commodity, datas);
        }

        @Override
        protected void convert(ViewHolder holder, KitchenTicketPrintGoodModel model, int position) {
            if (model == null) {
                return;
            }
            holder.setText(R.id.tv_barcode, model.getBarcode());
            holder.setText(R.id.tv_name, model.getCommodityName());
            holder.setText(R.id.tv_category, model.getCategoryName());
            holder.setText(R.id.tv_spec, model.getSpecification());
        }
    }

    /**
     * Right-list adapter. Row clicks go to the abstract onSelect, which the dialog implements. It
     * implements IAdapter so the pull helper can trigger redraws and reach the row list.
     */
    public abstract class RightCommodityAdapter extends CommonAdapter<KitchenCommodityModel> implements PullRefreshLoadMoreHelper.IAdapter {

        public RightCommodityAdapter(Context context, List<KitchenCommodityModel> datas) {
            super(context, R.layout.adapter_item_append_right_commodity, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final KitchenCommodityModel model, int position) {
            if (model == null) {
                return;
            }
            // The select icon's selected state mirrors the row's isSelect flag, which comes from
            // the DAO lookup or from a toggle.
            holder.getView(R.id.iv_select).setSelected(model.isSelect());
            holder.setText(R.id.tv_barcode, model.getBarcode());
            holder.setText(R.id.tv_name, model.getCommodityName());

            // Text values pass through toSafeString, and buy price, sale price and stock are
            // formatted with keepTwoDecimal.
            holder.setText(R.id.tv_category_right, StringUtil.toSafeString(model.getCategoryName()));
            holder.setText(R.id.tv_unit_right, StringUtil.toSafeString(model.getUnit()));
            holder.setText(R.id.tv_spec_right, StringUtil.toSafeString(model.getSpec()));
            holder.setText(R.id.tv_buy_price_right, StringUtil.keepTwoDecimal(model.getBuyPrice()));
            holder.setText(R.id.tv_sale_price_right, StringUtil.keepTwoDecimal(model.getSalePrice()));
            holder.setText(R.id.tv_stock_right, StringUtil.keepTwoDecimal(model.getStock()));

            // The whole item content is the click target. The listener is set again on every bind,
            // so it always refers to the model currently bound to that row.
            holder.getView(R.id.item_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(model);
                }
            });
        }

        @Override
        public void notifyChange() {
            notifyDataSetChanged();
        }

        @Override
        public List getAdapterDates() {
            // Returns the adapter's backing list mDatas. The helper reads the rows through this.
            return mDatas;
        }

        protected abstract void onSelect(KitchenCommodityModel model); //选中
    }
}
