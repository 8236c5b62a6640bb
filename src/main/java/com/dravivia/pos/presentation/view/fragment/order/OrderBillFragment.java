/*
 * Shows the current shop's orders a page at a time, filtered by order type and date range or
 * looked up by order number, and passes a tapped order to a detail fragment. Every refresh and
 * load-more goes through queryOrders, which builds the request from shared state: isSearch,
 * mSearchStr, orderType, orderTypeList, startDate, endDate and the helper's current page. The
 * presenter answers through queryOrdersSuccess or queryOrdersFail, which hand the page or the
 * failure back to the pull-refresh helper that fills the adapter. The first load runs in
 * onLazyInitView, and OrderBillEvent ids 1, 2 and 6 trigger later refreshes.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.DateSelectModel;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.helper.DialogHelper;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.pos.main.helper.keyboard.FuzzySearchFrequencyHelper;
import com.dravivia.pos.main.helper.textview.TextWatcherListener;
import com.dravivia.pos.main.utils.TimeUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.adapter.OnItemSelectCallback;
import com.dravivia.pos.presentation.view.adapter.cashier.OrderBillAdapter;
import com.dravivia.pos.presentation.view.component.PullDownCheckView02;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderBillFragment extends BaseMainFragment<OrderBillEvent> implements CashierDeskPreseter.QueryOrdersView {
    /**
     * Used both as the helper's per-page size and as the request size, so the helper's idea of a
     * full page matches what the server is asked for.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView ivCleanBtn;
    private EditText et_input_content;

    private RecyclerView recyBillList;
    private OrderBillAdapter adapter;
    private PullRefreshLoadMoreHelper refreshLoadMoreHelper;

    private CashierDeskPreseter queryOrdersPresenter;
    private String mSearchStr;
    private PullDownCheckView02 mPdcvSelOrderTypeView;
    /**
     * Both dates are plain yyyy-MM-dd strings, as showTimeDialog parses them with that pattern;
     * queryOrders widens them to whole-day bounds.
     */
    private String startDate = TimeUtil.getDate(-6);
    private String endDate = TimeUtil.getDate(0);
    /**
     * After any type selection exactly one of orderType and orderTypeList is set: null type with
     * the full list for the "all" item, otherwise the item id with a null list.
     */
    private Integer orderType = null;
    /**
     * Sent as the type list both for the "all" item and for every order-number search, whatever
     * type is selected.
     */
    private String ORDER_TYPE_ALL = "1,2,8,9,10,11,12";
    private String orderTypeList = "1,2,8,9,10,11,12";
    private TextView tvStartDate;
    private TextView tvEndDate;

    /**
     * The list handed to the adapter; row selection reads orders from it by position.
     */
    private List<OrderModel> models = new ArrayList<>();
    /**
     * Must be set through setDetailFragment before a row is tapped, because row selection calls it
     * with no null check.
     */
    private OrderDetailRootFragment detailFragment;
    private FuzzySearchFrequencyHelper mFuzzySearchFrequencyHelper;
    /** Set by a search; its load-more keeps searching until a type, a date or the clear button leaves it. */
    private boolean isSearch = false;

    public static OrderBillFragment newInstance() {
        return new OrderBillFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_order_bill;
    }

    @Override
    protected void initData() {
        // initRecyclerView runs before initSearchView, so refreshLoadMoreHelper already exists
        // when the search helper's callback can first fire.
        initHeader();
        initRecyclerView();
        initPresenter();
        initSearchView();
    }

    private void initPresenter() {
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        queryOrdersPresenter = new CashierDeskPreseterImpl(cashierDeskRepository, this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs the first query only once the fragment is lazily shown, with the default type (all)
        // and date range.
        refreshLoadMoreHelper.autoRefresh();
    }

    private void initHeader() {
        findViewById(R.id.tv_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only input shows a hint toast instead of searching.
                if (TextUtils.isEmpty(et_input_content.getText().toString().trim())) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_order_hint_15));
                } else {
                    onSearch();
                }
            }
        });
        ivCleanBtn = (ImageView) findViewById(R.id.iv_clean);
        ivCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the box is already blank; otherwise it empties the box and
                // leaves search mode through onRefresh.
                String etInput = et_input_content.getText().toString().trim();
                if (TextUtils.isEmpty(etInput)) {
                    return;
                }
                et_input_content.setText("");
                onRefresh();
            }
        });
        et_input_content = (EditText) findViewById(R.id.et_input_content);
        et_input_content.addTextChangedListener(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String etInput = et_input_content.getText().toString();
                // Shows the clear button only while the box holds any text, including spaces.
                ivCleanBtn.setVisibility(TextUtils.isEmpty(etInput) ? View.GONE : View.VISIBLE);
            }
        });

        mPdcvSelOrderTypeView = (PullDownCheckView02) findViewById(R.id.pdcv_sel_order_type);
        mPdcvSelOrderTypeView.setBackgroudColor(Color.parseColor("#FFFFFF"));
        mPdcvSelOrderTypeView.setOnPullDownViewWidthGetter(new PullDownCheckView02.PullDownViewWidthGetter() {
            @Override
            public int onWidth() {
                // Read each time the pull-down opens, so the list matches the root view's current
                // width.
                return getRootView().getWidth();
            }
        });
        mPdcvSelOrderTypeView.setTextSize(mRes.getDimension(R.dimen.sp_24));
        // The ids are the type codes stored in orderType; id 0 is the "all" item, which maps to
        // ORDER_TYPE_ALL.
        mPdcvSelOrderTypeView.setCheckItemDatas(
                new long[]{0, 1, 12, 2, 11, 8},
                new String[]{
                        mRes.getString(R.string.cashier_text_order_hint_09),
                        mRes.getString(R.string.cashier_text_order_hint_10),
                        mRes.getString(R.string.cashier_text_order_hint_11),
                        mRes.getString(R.string.cashier_text_order_hint_12),
                        mRes.getString(R.string.cashier_text_order_hint_13),
                        mRes.getString(R.string.order_info_text_order_type_auto_cashier)
                }
        );
        mPdcvSelOrderTypeView.setContentDefaultText(mRes.getString(R.string.cashier_text_order_hint_09));
        mPdcvSelOrderTypeView.setSeledTextColor(Color.parseColor("#333333"));
        mPdcvSelOrderTypeView.setContentDefaultTextColor(Color.parseColor("#333333"));
        mPdcvSelOrderTypeView.setItemTextSelectedColor(Color.parseColor("#333333"));
        mPdcvSelOrderTypeView.setItemTextUnSelectedColor(Color.parseColor("#666666"));
        mPdcvSelOrderTypeView.onReset();
        mPdcvSelOrderTypeView.setOnSelectCallback(new PullDownCheckView02.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView02.CheckItemModel checkItemModel) {
                Logger.d("选择的订单分类 = " + checkItemModel.toString());
                int pdId = (int) checkItemModel.getId();
                // For example picking id 12 sets orderType to 12 and orderTypeList to null;
                // picking id 0 restores null and the full list.
                if (pdId == 0) {
                    orderType = null;
                    orderTypeList = ORDER_TYPE_ALL;
                } else {
                    orderType = pdId;
                    orderTypeList = null;
                }
                // Choosing a type leaves search mode; unlike onRefresh, it calls autoRefresh with
                // no in-progress check.
                isSearch = false;
                refreshLoadMoreHelper.autoRefresh();
            }
        });

        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvStartDate.setText(startDate);
        tvEndDate.setText(endDate);
        // The dialog opens preset to the current range.
        findViewById(R.id.ll_date).setOnClickListener(v -> showTimeDialog());
    }

    public void showTimeDialog() {
        // The day strings get a zero time so they parse with the full pattern, giving midnight of
        // each day.
        Date startTime = TimeUtils.string2Date(startDate + " 00:00:00 000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"));
        Date endTime = TimeUtils.string2Date(endDate + " 00:00:00 000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"));
        DialogHelper.showSelectDateDialog1(mContext, startTime, endTime, new DialogHelper.OnConfirmCallback() {
            @Override
            public void onCallback(Object param) {
                // Any callback value that is not a DateSelectModel leaves the range and list
                // untouched.
                if (param instanceof DateSelectModel) {
                    DateSelectModel dateSelectModel = (DateSelectModel) param;
                    startDate = dateSelectModel.getStartDate();
                    endDate = dateSelectModel.getEndDate();
                    tvStartDate.setText(startDate);
                    tvEndDate.setText(endDate);
                    // A new range leaves search mode, since searches send no dates.
                    onRefresh();
                }
            }
        });
    }

    private void initSearchView() {
        // Same view as in initHeader; this adds a second watcher that feeds the fuzzy-search
        // helper on every edit.
        et_input_content = (EditText) findViewById(R.id.et_input_content);
        et_input_content.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The helper decides when to call onStartSearch; each edit only notifies it.
                mFuzzySearchFrequencyHelper.onChange();
            }
        });

        mFuzzySearchFrequencyHelper = new FuzzySearchFrequencyHelper(new FuzzySearchFrequencyHelper.ICallSearch() {
            @Override
            public void onStartSearch() {
                onSearch();
            }
        });
    }

    private void onSearch() {
        // A search while a refresh is running is dropped, not queued.
        if (refreshLoadMoreHelper == null || refreshLoadMoreHelper.isRefreshing()) {
            return;
        }

        mSearchStr = et_input_content.getText().toString().trim();
        // The trimmed text is stored so later load-more pages keep querying the same order number.
        isSearch = true;
        refreshLoadMoreHelper.autoRefresh();
    }

    private void onRefresh() {
        if (refreshLoadMoreHelper == null || refreshLoadMoreHelper.isRefreshing()) {
            return;
        }
        // Clears search mode before refreshing, so the query uses the selected type and dates
        // again.
        isSearch = false;
        refreshLoadMoreHelper.autoRefresh();
    }

    private void initRecyclerView() {
        recyBillList = (RecyclerView) findViewById(R.id.swipe_target);
        adapter = new OrderBillAdapter(getContext(), models);
        adapter.setOnItemSelected(new OnItemSelectCallback() {
            @Override
            public void onItemSelect(int position) {
                // Negative positions and an empty list are ignored; otherwise the order at that
                // position goes to the detail fragment.
                if (position < 0) {
                    return;
                }

                if (CollectionUtil.isEmpty(models)) {
                    return;
                }

                final OrderModel item = models.get(position);
                if (position >= models.size() || item == null) {
                    return;
                }

                detailFragment.setOrderInfo(item);
            }

            @Override
            public void onItemDissmiss(int position) {

            }
        });
        recyBillList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyBillList.setAdapter(adapter);

        // Pull-to-refresh and load-more, including the automatic load when the list reaches the
        // bottom, both end in queryOrders; the helper supplies the page number and consumes the
        // results.
        refreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(recyBillList)
                .setIAdapter(adapter)
                .setPerPageSize(PAGE_SIZE)
                .setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clears the row highlight first, since a refresh replaces the rows.
                        adapter.resetSelected();
                        queryOrders();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryOrders();
                    }
                })
                .end();
    }

    private void queryOrders() {
        QueryOrderParam queryOrderParam = new QueryOrderParam();
        queryOrderParam.setShopId(WtContext.getInstance().getShopId());
        // In search mode the query uses only the shop, the order number and the full type list;
        // type, order flag and dates are sent as null.
        queryOrderParam.setOrderNo(isSearch ? mSearchStr : null);
        queryOrderParam.setOrderTypeList(isSearch ? ORDER_TYPE_ALL : orderTypeList);
        // With the "all" item orderType is null, so neither type nor order flag is set on the
        // request.
        if (orderType != null) {
            if (orderType == 1) {
                queryOrderParam.setOrderType(isSearch ? null : orderType);
                // Type 1 and type 12 both query type 1 and differ only in the order flag: true for
                // 1, false for 12.
                queryOrderParam.setOrder(isSearch ? null : true);
            } else if (orderType == 12) {
                // Type 12 is queried as type 1 with the order flag set to false
                queryOrderParam.setOrderType(isSearch ? null : 1);
                queryOrderParam.setOrder(isSearch ? null : false);
            } else {
                queryOrderParam.setOrderType(isSearch ? null : orderType);
                // Other types, such as 2, 11 or 8, send the type itself with no order flag.
                queryOrderParam.setOrder(null);
            }
        }
        // For example a start string S and end string E become "S 00:00:00" and "E 23:59:59", so
        // both end days are included.
        queryOrderParam.setSearchStartTime(isSearch ? null : makeStartDate(startDate));
        queryOrderParam.setSearchEndTime(isSearch ? null : makeEndDate(endDate));
        // The page number comes from the helper, which tracks whether this call is a refresh or a
        // further load.
        queryOrderParam.setPage(refreshLoadMoreHelper.getCurPage());
        queryOrderParam.setSize(PAGE_SIZE);
        queryOrdersPresenter.queryOrders(queryOrderParam);
    }

    @Override
    public void queryOrdersSuccess(PageModel<OrderModel> result) {
        Logger.d("订单管理订单查询结果 ### result = " + result);
        // A null page is handled as a failed load, so the helper still ends its refresh or
        // load-more state.
        if (result == null) {
            refreshLoadMoreHelper.refreshOrLoadMoreFail();
        } else {
            refreshLoadMoreHelper.refreshOrLoadMoreSuccess(result);
        }
        Logger.d("models.size = " + models.size());
    }

    @Override
    public void queryOrdersFail(int errorCode, String errorMsg) {
        // Cleared on failure, so a failed search does not leave the next refresh in search mode.
        if (isSearch) {
            isSearch = false;
        }
        ToastCommom.ToastShow(errorMsg);
        refreshLoadMoreHelper.refreshOrLoadMoreFail();
    }

    @Override
    public void onEventMainThread(OrderBillEvent event) {
        if (event == null) {
            return;
        }

        int eventId = event.getEventId();

        // Ids 1, 2 and 6 all refresh the list and leave search mode; other ids and a null event
        // are ignored.
        switch (eventId) {
            case 1:
                onRefresh();
                break;
            case 2:
                onRefresh();
                break;
            case 6:
                onRefresh();
                break;
            default:
                break;
        }
    }

    private String makeStartDate(String startDate) {
        // Empty or null dates yield null, so no bound is sent.
        if (TextUtils.isEmpty(startDate)) {
            return null;
        }
        return startDate + " 00:00:00";
    }

    private String makeEndDate(String endDate) {
        if (TextUtils.isEmpty(endDate)) {
            return null;
        }
        return endDate + " 23:59:59";
    }

    public void setDetailFragment(OrderDetailRootFragment fragment) {
        // Called from outside by the owner, which pairs this list with the detail view.
        detailFragment = fragment;
    }

    public static void onPostRefreshEvent() {
        // Posts id 6 on the default EventBus, which onEventMainThread handles as a refresh.
        EventBus.getDefault().post(new OrderBillEvent(6));
    }
}
