package com.dravivia.pos.presentation.view.fragment.restaurant;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.utils.clone.BeanUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityEditExtraParam;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.RelationDeskInfo;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.TableExtraModel;
import com.dravivia.pos.domain.model.model.cashier.TableHandleParam;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.param.cashier.GetDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.helper.textview.TextWatcherListener;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.CashierRightContentActivity;
import com.dravivia.pos.presentation.view.business.cashier.ReductionAuthManager;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.business.common.UIDGenerator;
import com.dravivia.pos.presentation.view.component.EnhanceEditText;
import com.dravivia.pos.presentation.view.component.MergeTableListView;
import com.dravivia.pos.presentation.view.component.NumberOfDinersView;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.RestaurantInputReasonDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WaiterDialog;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.ReductionAmountService;
import com.dravivia.pos.presentation.view.fragment.main.MainRootFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter.RestaurantCommodityBillAdapter;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupCollapsedStatus;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupDataCoreHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupWithChildStatus;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantOrderFoodHandleViewHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantSettleHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableGetOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableMakeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.DeskHandleTypeService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.GoodsModifySuccessAfterService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.MakeOrderPrintService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.MakeTableOrderService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.MakeUnOrderService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.OrderRemoveService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.RelationTableService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.RemoveOrRefundAfterService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.RestaurantBatchDelete;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.RestaurantBatchReturn;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.RestaurantCommonService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.WaiterService;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.callback.CleanAllCallback;
import com.dravivia.pos.presentation.view.fragment.retail.left.BaseCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.MemberInfoViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.SystemMessageNotifyViewHandler;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐饮 收银 - 中间清单 - 主界面 （收银台）
 * Bill : 清单
 */
public class RestaurantCommodityBillFragment extends BaseCommodityBillFragment<CashierCommodityBillEvent> implements     CashierDeskPreseter.GetDeskOrderView, CleanAllCallback {

    /**
     * Tag passed to Logger.t so this fragment's log lines can be filtered together.
     */
    private static final String TAG = "RestaurantCommodityBill";

    /**
     * Header views: llSingleDeskInfo shows one desk's name, area and diner count, and
     * rlTopMultView replaces it when more than one desk is set; handleSetDesk switches between the
     * two.
     */
    private View rlTopView;
    private View llSingleDeskInfo;
    private TextView tvTableName, tvTableAreaName;
    private TextView tvTableNumberOfDiners;
    private View ivArrowPullDown;
    private View rlTopMultView;
    private TextView tvTopMultDeskName;
    private ImageView tvTopMultArrow;
    private TextView tvTotalPrice;
    private TextView tvGoodsCount;

    /**
     * Desks of the current bill, with index 0 read as the primary desk almost everywhere. The
     * field is only cleared and refilled, never reassigned, so services that received it through a
     * setter keep seeing the current desks.
     */
    private List<DeskModel> mCurDesks = new ArrayList<>();
    private DeskOrderModel mCurDeskOrder;
    private String mChangeDeskInfo;
    /**
     * Whole-bill waiter, chosen in the waiter dialog or recovered from fetched orders by
     * WaiterService; addCommodity stamps it on new rows and the order handlers and services
     * receive it for their requests.
     */
    private WaiterModel mCurWaiter;
    /**
     * Rows the adapter actually shows: group header models and their child rows, rebuilt by
     * startGroupData from the base class's flat mCashierCommodityModels, which stays the list that
     * orders, totals and printing read.
     */
    private List<CashierCommodityModel> mGroupCommodityModels = new ArrayList<>();
    /**
     * Created in initBillRecyclerView; supplies the group definitions, converts rows into grouped
     * rows and keeps collapse records and a pool of removed rows.
     */
    private GroupDataCoreHandler mGroupDataCoreHandler;
    /**
     * Default groups keyed by order status, shown in this order: 3 checked out, 2 ordered, 1 not
     * ordered. setupTableOrderDatasToUi gives fetched rows status 1, 2 or 3 and new rows get 1, so
     * those rows match one of these keys outside relation-table selection.
     */
    private List<GroupWithChildStatus> groupWithChildStatus = Arrays.asList(
            new GroupWithChildStatus(3, "已结账"),
            new GroupWithChildStatus(2, "已下单"),
            new GroupWithChildStatus(1, "未下单")
    );

    /**
     * Wrapper around the diner count; hidden together with the arrow when setupNumberOfDiners
     * receives -1.
     */
    private View llNumberDiners;
    /**
     * Set to false by setupNumberOfDiners(-1) while a relation desk is shown; both the header tap
     * and the downward swipe check it before opening the diner picker.
     */
    private boolean isNeedShowNumberDiners = true;
    private NumberOfDinersView mNumberOfDinersView;
    /**
     * Built lazily on the first tap of the multi-desk header, then reused with fresh desk models
     * on every later tap.
     */
    private MergeTableListView mMergeTableListView;

    private SystemMessageNotifyViewHandler mSystemMessageNotifyViewHandler;
    /**
     * Button bar helper injected through setHandleViewHelper; refreshListUI and
     * setupMergeTableButton skip it while it is null, other callers do not.
     */
    private RestaurantOrderFoodHandleViewHelper mHandleViewHelper;

    /**========================以上是UI==========================*/
    private List<DeskOrderModel> mTableOrders;

    /**
     * Built with this fragment as its view, so its results arrive in getDeskOrderSuccess and
     * getDeskOrderFail.
     */
    private CashierDeskPreseter getDeskOrderPresenter;
    private CashierDeskRepository repository;

    /**
     * Takes no arguments: desks, orders and goods all arrive later through events and presenter
     * callbacks.
     */
    public static RestaurantCommodityBillFragment newInstance() {
        RestaurantCommodityBillFragment fragment = new RestaurantCommodityBillFragment();
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_restaurant_commodity_bill;
    }

    @Override
    protected EnhanceEditText initScanCodeSearchView() {
        // The search box the base class uses for scan-code input.
        return (EnhanceEditText) findViewById(R.id.et_search);
    }

    /**
     * Order matters here: findViews looks up rcv_commodity_list, which initBillRecyclerView then
     * configures, and the presenter and the settle helper are set up only after the views exist.
     * The first three assignments set inherited fields for restaurant mode.
     */
    @Override
    protected void initSubData() {

        industryMode = IndustryMode.MODE_RESTAURANT;
        isOffLineCashier = true;

        isNeedPush2Ad = true;

        findViews();

        initBillRecyclerView();

        initPresenters();

        initOthers();
    }

    private void initPresenters() {

        // The presenter receives the shared cashier-desk repository and this fragment as its
        // result view.
        repository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        getDeskOrderPresenter = new CashierDeskPreseterImpl(repository, this);
    }

    /**
     * Finds the header and list views, creates the member and system message helpers, and wires
     * the header gestures and the diner picker.
     */
    private void findViews() {

        rlTopView = findViewById(R.id.rl_top_view);
        llSingleDeskInfo = findViewById(R.id.ll_single_desk_info);
        tvTableName = (TextView) findViewById(R.id.tv_table_name);
        tvTableAreaName = (TextView) findViewById(R.id.tv_table_area_name);
        tvTableNumberOfDiners = (TextView) findViewById(R.id.tv_table_number_of_diners);
        ivArrowPullDown = findViewById(R.id.iv_arrow_pull_down);
        rlTopMultView = findViewById(R.id.rl_top_mult_view);
        tvTopMultDeskName = (TextView) findViewById(R.id.tv_top_mult_desk_name);
        tvTopMultArrow = (ImageView) findViewById(R.id.tv_top_mult_arrow);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        tvTotalPreferential = (TextView) findViewById(R.id.tv_total_preferential);
        rcv_commodity_list = (RecyclerView) findViewById(R.id.rcv_commodity_list);
        mSystemMessageNotifyViewHandler = new SystemMessageNotifyViewHandler(mContext, findViewById(R.id.rl_system_message));

        mMemberInfoViewHelper = new MemberInfoViewHelper(mContext, findViewById(R.id.rl_member_info));

        // Any change of the desk name text, whether from handleSetDesk or from cleanup, re-pushes
        // the ad screen for the first desk. When cleanDeskOrderRefreshView blanks the text it has
        // already emptied mCurDesks, so that change pushes nothing.
        tvTableName.addTextChangedListener(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {

                if (!CollectionUtil.isEmpty(mCurDesks)) {
                    deskModel = mCurDesks.get(0);
                    onPush2AdSecreen();
                }
            }
        });

        // A tap on the header opens the diner picker unless it is not yet built or a relation desk
        // has hidden the diner count.
        rlTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mNumberOfDinersView == null) {
                    return;
                }
                if (!isNeedShowNumberDiners) {
                    return;
                }
                mNumberOfDinersView.show(rlTopView);
            }
        });
        // Tapping the multi-desk header shows the desks in a popup list anchored to rlTopView.
        rlTopMultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMergeTableListView == null) {
                    mMergeTableListView = new MergeTableListView(mContext, rlTopView);
                    mMergeTableListView.setOnItemClickCallback(new MergeTableListView.TableAdataper.OnItemClickCallback() {
                        @Override
                        public void onItemClick(DeskModel model, int pos) {

                            if (null == model) {
                                return;
                            }
                            // Ignores positions outside the current desk list, since the popup may
                            // still hold models from an earlier desk set.
                            if (pos >= mCurDesks.size()) {
                                return;
                            }
                            // Only when isRelateionMode reports true does picking a desk switch
                            // the view; otherwise the click changes nothing here. The title and
                            // the adapter's relation mode follow the selection, and
                            // startGroupData(true) regroups with cleared collapse records because
                            // the grouping switches between per-desk and per-status groups.
                            if (isRelateionMode()) {

                                tvTopMultDeskName.setText(model.getDeskName());
                                mRestaurantBillAdapter.setRelationTableMode(isRelationTableSelected());

                                startGroupData(true);
                                DeskModel deskModel = getCurrentDesk();
                                if (deskModel != null) {
                                    mNumberOfDinersView.setCount(deskModel.getDinersNum());
                                    // A relation desk hides the diner count (-1). For any other
                                    // desk its own dinersNum is passed, so setupNumberOfDiners
                                    // sees no change against the current desk and sends no server
                                    // update.
                                    setupNumberOfDiners(deskModel.isRelationDeskFlag() ? -1 : deskModel.getDinersNum());
                                }
                                if (mGroupDataCoreHandler != null) {
                                    // Empties the group handler's list of removed rows so that
                                    // nothing from the previous grouping is carried into the new
                                    // one.
                                    List removeDatas = mGroupDataCoreHandler.getRemoveDatas();
                                    if (!CollectionUtil.isEmpty(removeDatas)) {
                                        removeDatas.clear();
                                    }
                                }

                                refreshListUI();
                            }
                        }
                    });
                }
                // Desk models are handed over again on every tap because mCurDesks may have been
                // replaced since the popup was built.
                mMergeTableListView.setModels(mCurDesks);
                mMergeTableListView.show();
            }
        });
        // Runs before llNumberDiners and the picker exist and while mCurDesks is empty, so it only
        // sets the arrow and the diner text and returns before any server sync.
        setupNumberOfDiners(0);

        llNumberDiners = findViewById(R.id.ll_number_diners);
        // Picker sized to the header width; a chosen count goes through setupNumberOfDiners, which
        // shows it and syncs it to the server, and the pull-down arrow is hidden while the picker
        // is open.
        mNumberOfDinersView = new NumberOfDinersView(this) {

            @Override
            protected int getWidth() {
                return rlTopView.getWidth();
            }

            @Override
            public void onResult(int nums) {
                setupNumberOfDiners(nums);
            }

            @Override
            public void onShow() {
                super.onShow();
                ivArrowPullDown.setVisibility(View.GONE);
            }

            @Override
            public void onHide() {
                super.onHide();
                ivArrowPullDown.setVisibility(View.VISIBLE);
            }
        };
        // A downward drag on the header also opens the picker. With a header 90 px tall the finger
        // must move down more than 30 px while drifting sideways less than 45 px; the gesture is
        // then consumed and the start point reset. Returning false otherwise leaves taps to the
        // click listener.
        rlTopView.setOnTouchListener(new View.OnTouchListener() {

            int downX = 0;
            int downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int totalHeight = rlTopView.getMeasuredHeight();
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        // 垂直位移
                        {
                            if (moveY > downY && moveY - downY > totalHeight / 3) {

                                // 水平位移
                                {
                                    if (Math.abs(downX - moveX) < totalHeight / 2) {
                                        if (mNumberOfDinersView != null && isNeedShowNumberDiners) {
                                            mNumberOfDinersView.show(rlTopView);
                                        }
                                        downX = 0;
                                        downY = 0;
                                        return true;
                                    }
                                }
                            }
                        }
                        break;
                }

                return false;
            }
        });
    }

    /**
     * The adapter is bound to the grouped list mGroupCommodityModels, while getOriginalSource
     * hands it the flat list so it can read the rows behind the groups.
     */
    private void initBillRecyclerView() {

        rcv_commodity_list.setLayoutManager(new LinearLayoutManager(mContext));
        mRestaurantBillAdapter = new RestaurantCommodityBillAdapter(mContext, mGroupCommodityModels) {

            @Override
            protected List<CashierCommodityModel> getOriginalSource() {
                return mCashierCommodityModels;
            }

            // A header tap toggles collapse outside batch mode. In batch mode a collapsed header
            // still just expands, while an expanded header flips its own choice and copies it to
            // the matching rows.
            @Override
            protected void onGroupItemClick(int pos, CashierCommodityModel model) {

                if (mRestaurantBillAdapter.isBatch()) {
                    if (model.getGroupCollapsedStatus() == GroupCollapsedStatus.COLLAPSED) {
                        // 折叠视图
                        mGroupDataCoreHandler.setupItemCollapsed(pos, model, mGroupCommodityModels);
                        mRestaurantBillAdapter.notifyDataChanged();
                        mGroupDataCoreHandler.setupGroupCollapseStatusRecords(model);
                    } else {
                        // 批量选择

                        model.setBatchChoice(!model.isBatchChoice());

                        for (CashierCommodityModel model1 : mCashierCommodityModels) {

                            // Children are matched on tableId when headers are per desk and on
                            // orderStatus otherwise, and only rows with updateType 1 are touched,
                            // the same filter getCanShows uses for display. Selecting the status 2
                            // header, for example, chooses every updateType 1 row with orderStatus
                            // 2.
                            if (isRelateionMode() && isRelationTableSelected()) {
                                if (model1.getTableId() == model.getGroupWithChildStatus() && model1.getUpdateType() == 1) {
                                    model1.setBatchChoice(model.isBatchChoice());
                                }
                            } else {
                                if (model1.getOrderStatus() == model.getGroupWithChildStatus() && model1.getUpdateType() == 1) {
                                    model1.setBatchChoice(model.isBatchChoice());
                                }
                            }
                        }

                        // After the choices change, the list is redrawn and the batch buttons
                        // recomputed from the flat list, which now holds the new choices.
                        mRestaurantBillAdapter.notifyDataChanged();

                        // 设置批量情况下的按钮选项
                        mHandleViewHelper.updateBatchButtonStatus(mCashierCommodityModels);
                    }
                } else {
                    // 折叠视图
                    mGroupDataCoreHandler.setupItemCollapsed(pos, model, mGroupCommodityModels);
                    mRestaurantBillAdapter.notifyDataChanged();
                    mGroupDataCoreHandler.setupGroupCollapseStatusRecords(model);
                }
            }

            // In batch mode a child tap only flips that row's choice; otherwise the tapped view is
            // handled as an item button.
            @Override
            protected void onChildItemClick(View view, CashierCommodityModel model, int pos) {

                if (mRestaurantBillAdapter.isBatch()) {
                    // 批处理
                    model.setBatchChoice(!model.isBatchChoice());
                    mRestaurantBillAdapter.notifyDataChanged();
                    // 设置批量情况下的按钮选项
                    mHandleViewHelper.updateBatchButtonStatus(mCashierCommodityModels);
                } else {
                    // 按钮功能
                    onListAdapterItemBtnClick(view, model, pos);
                }
            }

            @Override
            protected void onAdapterNotify() {
                mRestaurantBillAdapter.notifyDataChanged();
            }
        };
        // The item view delegates are set up before the adapter is attached to the recycler view.
        mRestaurantBillAdapter.setupItemViewDelegate();
        mRestaurantBillAdapter.setNeedShowFocus(true);
        rcv_commodity_list.setAdapter(mRestaurantBillAdapter);

        // In relation mode with the relation desk selected, one group is produced per desk, keyed
        // by the desk id cast to int and labelled with the desk name; for desks 101, 102 and 103
        // the keys are 101, 102 and 103, matching the tableId that startGroupData puts into each
        // row. All other cases use the three status groups.
        mGroupDataCoreHandler = new GroupDataCoreHandler<CashierCommodityModel>() {

            @Override
            public List<GroupWithChildStatus> getGroupWithChildStatus() {

                if (isRelateionMode()) {

                    DeskModel selected = null;
                    if ((selected = DeskModel.getSelected(mCurDesks)) != null) {

                        if (selected.isRelationDeskFlag()) {
                            List<GroupWithChildStatus> ret = new ArrayList<>();

                            for (DeskModel model : mCurDesks) {
                                ret.add(new GroupWithChildStatus((int) model.getId(), model.getDeskName()));
                            }

                            return ret;
                        } else {
                            return groupWithChildStatus;
                        }
                    }
                }
                return groupWithChildStatus;
            }
        };
        mRestaurantBillAdapter.setGroupDataCoreHandler(mGroupDataCoreHandler);

        // First draw with empty lists; refreshListUI skips the button updates while
        // mHandleViewHelper is unset.
        refreshListUI();
    }

    private void initOthers() {

        // Registers callbacks on the RestaurantSettleHelper singleton so settlement code can query
        // and save this bill; onDestroy releases them.
        RestaurantSettleHelper.getInstance().setHelper(new RestaurantSettleHelper.IHelper() {

            @Override
            public boolean isExsitUnOrder() {

                // Counts as true when TableMakeOrderHandler finds at least one not-yet-ordered row
                // in the flat list.
                boolean ret = !CollectionUtil.isEmpty(TableMakeOrderHandler.getUnPlaceOrderCommodity(mCashierCommodityModels));
                Logger.t(TAG).d("RestaurantSettleHelper ### 当前是否有未下单商品 result : " + ret);

                return ret;
            }

            // Places the unordered goods before settling. The chain is: make the order, store the
            // returned orders, update desk statuses, print the order ticket, fetch the desk orders
            // again and load them into the list, and only then call onSuccess; any failure calls
            // onError. With no unordered goods it succeeds right after onShowProgress.
            @Override
            public void unOrderGoodsMakeTableOrder(final RestaurantSettleHelper.ICallback callback) {

                if (callback == null) {
                    return;
                }

                callback.onShowProgress();

                if (!isExsitUnOrder()) {
                    callback.onSuccess();
                    return;
                }

                TableMakeOrderHandler tableMakeOrderHandler = new TableMakeOrderHandler() {

                    @Override
                    public void makeDeskOrderSuccess(List<DeskOrderModel> result) {

                        mTableOrders = result;

                        final List<UpdateDeskStatusParam> datas = new ArrayList<>();
                        // The target status is worked out from the first desk before any request;
                        // the status callback also reads datas, which the relation branch fills
                        // before sending.
                        final TableStatus status = TableStatusHandler.getStatusAfterMakeOrder(mCurDesks.get(0));
                        TableStatusHandler tableStatusHandler = new TableStatusHandler() {

                            @Override
                            public void updateDeskStatusSuccess(BaseModel result) {

                                /**下单成功打印下单小票*/
                                printMakeOrderTicket(null);

                                // Applies the new status locally; in single-desk mode datas stays
                                // empty and only status is used.
                                RestaurantCommonService.setupDeskStausAfterUpdate(mCurDesks, datas, status);
                                TableGetOrderHandler tableGetOrderHandler = new TableGetOrderHandler() {
                                    @Override
                                    public void getDeskOrderSuccess(List<DeskOrderModel> result) {
                                        hideProgress();
                                        setupTableOrderDatasToUi(result);
                                        callback.onSuccess();
                                    }

                                    @Override
                                    public void getDeskOrderFail(int code, String msg) {
                                        ToastCommom.ToastShow(msg);
                                        callback.onError();
                                    }
                                };
                                // Reloads the orders of the first desk so the list shows the
                                // server's state after the order.
                                tableGetOrderHandler.getTableOrder(mCurDesks.get(0));
                            }

                            @Override
                            public void updateDeskStatusFail(int code, String errMsg) {
                                ToastCommom.ToastShow(errMsg);
                                callback.onError();
                            }
                        };
                        // In relation mode every real desk gets its own target status, skipping
                        // the relation desk and any desk for which getStatusAfterMakeOrder returns
                        // null; a single desk sends its status together with its diner count.
                        if (isRelateionMode()) {

                            for (DeskModel dest : mCurDesks) {
                                if (dest.isRelationDeskFlag()) continue;

                                // 01. 获取当前状态
                                TableStatus deskStatus = TableStatusHandler.getStatusAfterMakeOrder(dest);

                                if (deskStatus == null) continue;

                                // 02. 设置参数
                                UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                                param.setId(dest.getId());
                                param.setStatus(deskStatus.getStatus());
                                datas.add(param);
                            }
                            tableStatusHandler.requestChangeTableStatus(datas);
                        } else {
                            DeskModel deskModel = mCurDesks.get(0);
                            if (deskModel != null) {
                                tableStatusHandler.requestChangeTableStatus(deskModel.getId(), status, deskModel.getDinersNum());
                            }
                        }
                    }

                    @Override
                    public void makeDeskOrderFail(int code, String errMsg) {
                        ToastCommom.ToastShow(errMsg);
                        callback.onError();
                    }
                };
                tableMakeOrderHandler.setCurDesks(mCurDesks);
                tableMakeOrderHandler.setCurWaiter(mCurWaiter);
                tableMakeOrderHandler.setSource(mCashierCommodityModels);
                tableMakeOrderHandler.setRelationTableMode(isRelateionMode());

                /**设置台位操作类型*/
                DeskHandleTypeService.setupMakeOrderDeskHandleType(mCurDesks, mTableOrders, tableMakeOrderHandler);
                tableMakeOrderHandler.makeOrder();
            }

            // After a member logs in at settlement, the already-ordered goods are saved again
            // through makeUnOrder with the current orders; with no such goods it succeeds at once.
            @Override
            public void saveTableOrderWithMemberLogin(final RestaurantSettleHelper.ICallback callback) {

                if (callback == null) {
                    return;
                }

                callback.onShowProgress();

                if (!RestaurantCommonHelper.hasMakeOrderGoods(mCashierCommodityModels)) {
                    callback.onSuccess();
                    return;
                }

                TableMakeOrderHandler makeOrderHandler = new TableMakeOrderHandler() {

                    @Override
                    public void makeDeskOrderSuccess(List<DeskOrderModel> result) {

                        mTableOrders = result;
                        Logger.t(TAG).d("结算登录了会员已下单商品重新保存 ### 成功 ### result = " + result);
                        callback.onSuccess();
                    }

                    @Override
                    public void makeDeskOrderFail(int code, String errMsg) {

                        hideProgress();
                        ToastCommom.ToastShow(errMsg);
                        Logger.t(TAG).d("结算登录了会员已下单商品重新保存 ### 失败 ### errMsg = " + errMsg);
                        callback.onError();
                    }
                };
                makeOrderHandler.setCurDesks(mCurDesks);
                makeOrderHandler.setCurWaiter(mCurWaiter);
                makeOrderHandler.setSource(mCashierCommodityModels);
                makeOrderHandler.setRelationTableMode(isRelateionMode());
                makeOrderHandler.makeUnOrder(mTableOrders);
            }

            // Desk id string for settlement, chosen by the first desk's isRelation: 0 gives its
            // own id, 1 its relation desk, 2 its spell ids, and any other value an empty string. A
            // desk with id 12 and isRelation 0 yields "12".
            @Override
            public String deskIds() {

                DeskModel selectedDesk = mCurDesks.get(0);

                String deskIds = "";
                switch (selectedDesk.getIsRelation()) {
                    case 0: {
                        //单一台位
                        deskIds = String.valueOf(selectedDesk.getId());
                    }
                    break;
                    case 1: {
                        //并台
                        deskIds = String.valueOf(selectedDesk.getRelationDesk());
                    }
                    break;
                    case 2: {
                        deskIds = selectedDesk.getSpellIds();
                    }
                    break;
                }

                return deskIds;
            }

            // Maps the first desk's isRelation 0, 1, 2 to order types 1, 2, 3; any other value
            // gives 0.
            @Override
            public int deskType() {

                int desk_order_type = 0;
                switch (mCurDesks.get(0).getIsRelation()) {
                    case 0: {
                        //单一台位
                        desk_order_type = 1;
                    }
                    break;
                    case 1: {
                        //并台
                        desk_order_type = 2;
                    }
                    break;
                    case 2: {
                        desk_order_type = 3;
                    }
                    break;
                }
                return desk_order_type;
            }

            // Joins the ids of the orders whose isDelete is 0 with commas: orders 7 (isDelete 0),
            // 8 (isDelete 1) and 9 (isDelete 0) give "7,9". It walks mTableOrders, so orders must
            // have been loaded.
            @Override
            public String preOrderId() {

                List<Object> desk_order_ids = new ArrayList<>();
                String orderIds = "";
                for (DeskOrderModel model : mTableOrders) {
                    if (model.getIsDelete() != 0) {
                        continue;
                    }
                    desk_order_ids.add(model.getId());
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < desk_order_ids.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(String.valueOf(desk_order_ids.get(i)));
                }
                orderIds = sb.toString();
                return orderIds;
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Once the view is first built, the member button is drawn from the current member state.
        refreshMemberBtnUI();
    }

    /**
     * Events are dispatched by id on the main thread; ids 17 and 18 are the ones openTable and
     * getTableOrder post. Ids 9 and 28 act only while the fragment is visible, and unknown ids are
     * ignored.
     */
    @Override
    public void onEventMainThread(CashierCommodityBillEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventId()) {

            case 4: {
                refreshMemberBtnUI();
                refreshListUI();
            }
            break;
            case 8: {
                // 会员积分抵扣 - 优惠
                refreshListUI();
                Logger.d("会员积分抵扣 更新金额");
            }
            break;
            case 9: {
                if (isVisible) {
                    cleanAll();
                }
            }
            break;
            case 10: {
                if (mMemberInfoViewHelper != null) {
                    mMemberInfoViewHelper.refreshUi();
                }
            }
            break;
            case 14: {
                refreshListUI();
            }
            break;
            case 15: {

                // Id 15 carries a scanned code; empty or non-string data is ignored.
                if (event.getData() != null && event.getData() instanceof String) {
                    String code = (String) event.getData();
                    if (!TextUtils.isEmpty(code)) {
                        queryCommodityWithScanCode(code);
                    }
                }
            }
            break;
            case 16: {
                if (event.getData() != null && event.getData() instanceof String) {
                    String msg = (String) event.getData();
                    mSystemMessageNotifyViewHandler.showNotify(msg);
                }
            }
            break;
            case 17: {
                // 选择台位处理回调--开台
                if (event.getData() != null && event.getData() instanceof List) {
                    List<DeskModel> desks = (List<DeskModel>) event.getData();
                    handleSetDesk(desks);
                    TableExtraModel extra = null;
                    if ((extra = mCurDesks.get(0).getExtraModel()) != null) {
                        if (extra.isShowNumberOfDiners()) {
                            if (mNumberOfDinersView != null) {
                                mNumberOfDinersView.show(rlTopView);
                            }
                        }
                    }
                }
            }
            break;
            case 18: {
                // 选择台位处理回调--取单
                if (event.getData() != null && event.getData() instanceof List) {
                    // Fetching orders: desks are sorted by their natural order and then by the
                    // relation-specific sort, the old bill is wiped so no rows or desks carry
                    // over, and the first desk's orders are requested. An empty list stops the
                    // whole handler.
                    List<DeskModel> tables = (List<DeskModel>) event.getData();
                    if (CollectionUtil.isEmpty(tables)) {
                        return;
                    }

                    Collections.sort(tables);
                    RestaurantCommonService.sortRelationTabls(tables);

                    Logger.d("台位取单台位数据 tables = " + tables);
                    {
                        cleanAll();
                    }
                    handleSetDesk(tables);
                    handleGetDeskOrder(tables.get(0));
                }
            }
            break;
            case 19: {
                // 选择台位处理回调--换位
                if (event.getData() != null && event.getData() instanceof DeskModel) {
                    final DeskModel from = (DeskModel) event.getData();
                    DeskModel dest = getCurrentDesk();
                    // The event's desk is the other side of the change: the current desk takes its
                    // change info, the handle types are set on the ordered goods and the ticket is
                    // printed, and then the event desk, given the current desk's status, is
                    // reposted as a fetch-order event (18) so the bill reloads from it.
                    dest.setChangeTableInfo(from.getChangeTableInfo());

                    /**已下单商品变更台位处理*/
                    DeskHandleTypeService.setupChangeTableDeskHandleType(mCurDesks, mCashierCommodityModels, dest);
                    printMakeOrderTicket(null);

                    from.setStatus(dest.getStatus());
                    List<DeskModel> desks = new ArrayList<>();
                    desks.add(from);
                    getTableOrder(desks);
                }
            }
            break;
            case 20: {
                // A successful goods edit is handled by GoodsModifySuccessAfterService, which gets
                // all shared lists plus callbacks to refresh, regroup and print.
                if (event.getData() != null && event.getData() instanceof CashierCommodityModel) {

                    final CashierCommodityModel model = (CashierCommodityModel) event.getData();

                    GoodsModifySuccessAfterService goodsModifySuccessAfterService = new GoodsModifySuccessAfterService();
                    goodsModifySuccessAfterService.setMCurDesks(mCurDesks);
                    goodsModifySuccessAfterService.setMCurWaiter(mCurWaiter);
                    goodsModifySuccessAfterService.setMGroupCommodityModels(mGroupCommodityModels);
                    goodsModifySuccessAfterService.setMCashierCommodityModels(mCashierCommodityModels);
                    goodsModifySuccessAfterService.setMTableOrders(mTableOrders);
                    goodsModifySuccessAfterService.setBusinessCallback(new GoodsModifySuccessAfterService.BusinessCallback() {
                        @Override
                        public void onRefreshListUI() {

                            refreshListUI();
                        }

                        @Override
                        public void onStartGroupData() {

                            startGroupData();
                        }

                        @Override
                        public void onPrintMakeOrderTicket(boolean needCopy, boolean needPrint) {

                            printMakeOrderTicket(needCopy, needPrint);
                        }
                    });
                    goodsModifySuccessAfterService.onModifySuccess(mContext, model);
                }
            }
            break;
            case 21: {
                // 选择台位处理回调--合台
                if (event.getData() != null && event.getData() instanceof List) {
                    List<DeskModel> list = (List<DeskModel>) event.getData();
                    Collections.sort(list);

                    // 当前台位置顶
                    DeskModel checkedDesk = mCurDesks.get(0);
                    DeskModel needTopDesk = null;
                    for (DeskModel model : list) {
                        if (checkedDesk.getId() == model.getId()) {
                            needTopDesk = model;
                        }
                    }
                    if (needTopDesk != null) {
                        list.remove(needTopDesk);
                        list.add(0, needTopDesk);
                    }

                    DeskModel parent = list.get(0);
                    // The front desk is marked isRelation 2 before handleSetDesk, which reads this
                    // value to show the merged title, and every existing row is retagged with its
                    // id and name.
                    parent.setIsRelation(2);
                    handleSetDesk(list);
                    {

                        if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                            return;
                        }

                        for (CashierCommodityModel model : mCashierCommodityModels) {
                            model.setTableId(parent.getId());
                            model.setTableName(parent.getDeskName());
                        }
                    }
                }
            }
            break;
            case 22: {
                // 选择台位处理回调--并台
                if (event.getData() != null && event.getData() instanceof List) {
                    List<DeskModel> tables = (List<DeskModel>) event.getData();
                    Collections.sort(tables);
                    RestaurantCommonService.sortRelationTabls(tables);
                    Logger.d("台位联台成功取单台位数据 datas = " + tables);
                    {
                        cleanAll();
                    }
                    handleSetDesk(tables);
                    handleGetDeskOrder(tables.get(0));
                }
            }
            break;
            case 23: {
                // Resets the button helper's relation status to 3, the value handleSetDesk uses
                // for single and merged desks.
                mHandleViewHelper.setupRelationStatus(3);
            }
            break;
            case 24: {
                /**强制添加到清单*/
                CashierCommodityModel model = (CashierCommodityModel) event.getData();
                Logger.d("onEventMainThread 添加商品到清单 ###　forceData = " + model);
                model.setAddMaterialId(UIDGenerator.get().generate());
                addCommodity(model);
            }
            break;
            case 27: {
                cleanAll();
            }
            break;
            case 28: {
                // Normal adds are ignored while the fragment is hidden, unlike the forced add in
                // 24.
                if (!isVisible) {
                    return;
                }
                CashierCommodityModel model = (CashierCommodityModel) event.getData();
                model.setAddMaterialId(UIDGenerator.get().generate());
                Logger.d("onEventMainThread 添加商品到清单 ###　model = " + model);
                addCommodity(model);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Item body taps open the editor; the delete and return buttons change rows, either locally
     * for unsaved rows or through makeUnOrder for saved ones.
     */
    private void onListAdapterItemBtnClick(View v, final CashierCommodityModel model, final int pos) {
        int i = v.getId();
        if (i == R.id.rl_item_view) {
            // 选择商品
            {
                // The row records its position in the bill and becomes the adapter's focused row
                // before the editor opens.
                model.setIndexInBill(pos);
            }
            mRestaurantBillAdapter.setCurFocusIndex(pos);
            mRestaurantBillAdapter.notifyDataChanged();

            // 商品编辑时，添加是否是联台的条件
            long id = RestaurantCommonService.getRelationDeskId(mCurDesks);

            // When a relation desk exists and the row belongs to it, the row is told how many real
            // desks share it: a relation desk plus three desks gives a count of 3. Without a
            // relation desk any old info is cleared; rows of other desks keep theirs.
            if (id != -1) {
                if (model.getTableId() != null && model.getTableId() == id) {
                    RelationDeskInfo relationDeskInfo = new RelationDeskInfo();
                    relationDeskInfo.setRelationDeskCommodity(true);
                    relationDeskInfo.setDeskCount(mCurDesks.size() - 1);
                    model.setRelationDeskInfo(relationDeskInfo);
                }
            } else {
                model.setRelationDeskInfo(null);
            }

            // 商品详情
            CommodityEditExtraParam extraParam = new CommodityEditExtraParam();
            // The editor receives a reduction service built from the goods that can be settled and
            // the user authorised for reductions in restaurant mode.
            extraParam.setReductionAmountService(ReductionAmountService.create(getCanSettleGoods(), ReductionAuthManager.getInstance().getReductionAuthUser(industryMode)));

            MainRootFragment.startDontHideSelf(CommodityEditV2Fragment.newInstance(
                    BeanUtils.copySerializableObject(model), IndustryMode.MODE_RESTAURANT, extraParam));

        } else {

            switch (i) {
                case R.id.btnDelete: {

                    // A row not yet saved is removed only locally, together with its related rows
                    // from filterRelations, after any times-card use on it is refunded.
                    if (model.isNewAdd()) {

                        refundTimesCard(model);

                        mGroupDataCoreHandler.remove(model.getLocalId(), mGroupCommodityModels);

                        // 删除配菜
                        List<CashierCommodityModel> relations = RestaurantCommonHelper.filterRelations(model, mCashierCommodityModels);
                        if (!CollectionUtil.isEmpty(relations)) {
                            for (CashierCommodityModel m : relations) {
                                mCashierCommodityModels.remove(m);
                            }
                        }

                        deleteCommodityFromList(model);
                    } else {

                        // A saved row and its related rows are flagged waitDelete and the bill is
                        // resent through makeUnOrder. On success the rows are removed and the desk
                        // status follows through removeOrRefundAfter; on failure the flags are
                        // cleared so the rows stay.
                        showProgress();

                        // 标志将要删除的商品
                        model.setWaitDelete(true);

                        final List<CashierCommodityModel> relations = RestaurantCommonHelper.filterRelations(model, mCashierCommodityModels);
                        if (!CollectionUtil.isEmpty(relations)) {
                            for (CashierCommodityModel m : relations) {
                                m.setWaitDelete(true);
                            }
                        }

                        TableMakeOrderHandler makeOrderHandler = new TableMakeOrderHandler() {

                            @Override
                            public void makeDeskOrderSuccess(List<DeskOrderModel> result) {

                                hideProgress();

                                mTableOrders = result;

                                refundTimesCard(model);

                                Logger.t(TAG).d("未下单商品删除成功...");

                                if (!CollectionUtil.isEmpty(relations)) {
                                    for (CashierCommodityModel relation : relations) {
                                        mCashierCommodityModels.remove(relation);
                                    }
                                }

                                mGroupDataCoreHandler.remove(model.getLocalId(), mGroupCommodityModels);
                                deleteCommodityFromList(model);

                                DeskModel toDesk = RestaurantCommonService.getDeskById(mCurDesks, model.getTableId());
                                removeOrRefundAfter(toDesk);
                            }

                            @Override
                            public void makeDeskOrderFail(int code, String errMsg) {
                                hideProgress();
                                ToastCommom.ToastShow(errMsg);

                                model.setWaitDelete(false);

                                if (!CollectionUtil.isEmpty(relations)) {
                                    for (CashierCommodityModel m : relations) {
                                        m.setWaitDelete(false);
                                    }
                                }

                                Logger.t(TAG).d("未下单商品删除失败 ### errMsg = " + errMsg);
                            }
                        };
                        makeOrderHandler.setCurDesks(mCurDesks);
                        makeOrderHandler.setCurWaiter(mCurWaiter);
                        makeOrderHandler.setSource(mCashierCommodityModels);
                        makeOrderHandler.setRelationTableMode(isRelateionMode());
                        makeOrderHandler.makeUnOrder(mTableOrders);
                    }
                }
                break;
                case R.id.btnReturnGood: {

                    // The return reason must be non-empty; a null or empty result only shows a
                    // toast and leaves the dialog open.
                    final RestaurantInputReasonDialog mRestaurantInputReasonDialog = new RestaurantInputReasonDialog(mContext, 20);
                    mRestaurantInputReasonDialog.show();
                    mRestaurantInputReasonDialog.setTitle(mRes.getString(R.string.cashier_text_table_tips_22));
                    mRestaurantInputReasonDialog.setInputHint(mRes.getString(R.string.cashier_text_table_tips_20));
                    mRestaurantInputReasonDialog.setPositive(mRes.getString(R.string.cashier_text_table_tips_22));
                    mRestaurantInputReasonDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                        @Override
                        public void onResult(Object result) {

                            if (result == null) {
                                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_table_tips_23));

                            } else {
                                if (result instanceof String) {

                                    final String remark = (String) result;
                                    if (TextUtils.isEmpty(remark)) {
                                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_table_tips_23));
                                    } else {
                                        mRestaurantInputReasonDialog.dismiss();

                                        showProgress();

                                        // 标志将要退菜的商品
                                        model.setWaitReturn(true);
                                        // The row and its related rows get updateType 3 and the
                                        // reason, and the related rows are attached as chargings;
                                        // updateType 3 rows fail getCanShows, so after the refresh
                                        // they leave the list.
                                        model.setUpdateType(3);
                                        model.setReason(remark);

                                        final List<CashierCommodityModel> charagings = RestaurantCommonHelper.filterRelations(model, mCashierCommodityModels);

                                        if (!CollectionUtil.isEmpty(charagings)) {
                                            for (CashierCommodityModel m : charagings) {
                                                m.setWaitReturn(true);
                                                m.setUpdateType(3);
                                                m.setReason(remark);
                                            }

                                            model.setChargings(charagings);
                                        }

                                        /**已下单商品退菜处理*/
                                        DeskHandleTypeService.setupRefundDeskHandleType(mCurDesks, Arrays.asList(model));

                                        TableMakeOrderHandler makeOrderHandler = new TableMakeOrderHandler() {

                                            @Override
                                            public void makeDeskOrderSuccess(List<DeskOrderModel> result) {
                                                hideProgress();
                                                mTableOrders = result;
                                                Logger.t(TAG).d("已下单商品退菜成功...");

                                                refundTimesCard(model);

                                                // On success the ticket is printed with the reason
                                                // before the row is removed from the groups and the
                                                // desk status updated.
                                                printMakeOrderTicket(remark);

                                                mGroupDataCoreHandler.remove(model.getLocalId(), mGroupCommodityModels);
                                                refreshListUI();

                                                DeskModel toDesk = RestaurantCommonService.getDeskById(mCurDesks, model.getTableId());
                                                removeOrRefundAfter(toDesk);
                                            }

                                            @Override
                                            public void makeDeskOrderFail(int code, String errMsg) {
                                                hideProgress();
                                                ToastCommom.ToastShow(errMsg);
                                                // On failure everything is rolled back: waitReturn
                                                // off, updateType back to 1, reason and chargings
                                                // cleared.
                                                model.setWaitReturn(false);
                                                model.setUpdateType(1);
                                                model.setReason(null);

                                                List<CashierCommodityModel> childrens = model.getChargings();
                                                if (!CollectionUtil.isEmpty(childrens)) {
                                                    for (CashierCommodityModel child : childrens) {

                                                        child.setWaitReturn(false);
                                                        child.setUpdateType(1);
                                                        child.setReason(null);
                                                    }
                                                    model.setChargings(null);
                                                }

                                                Logger.t(TAG).d("已下单商品退菜失败 ### errMsg = " + errMsg);
                                            }
                                        };
                                        makeOrderHandler.setCurDesks(mCurDesks);
                                        makeOrderHandler.setCurWaiter(mCurWaiter);
                                        makeOrderHandler.setSource(mCashierCommodityModels);
                                        makeOrderHandler.setRelationTableMode(isRelateionMode());
                                        makeOrderHandler.makeUnOrder(mTableOrders);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Hands the desk and shared lists to RemoveOrRefundAfterService after a single delete or
     * return so it can update that desk.
     */
    private void removeOrRefundAfter(DeskModel deskModel) {

        RemoveOrRefundAfterService removeOrRefundAfterService = new RemoveOrRefundAfterService();
        removeOrRefundAfterService.setMCashierCommodityModels(mCashierCommodityModels);
        removeOrRefundAfterService.setMCurDesks(mCurDesks);
        removeOrRefundAfterService.removeOrRefundAfter(mContext, deskModel);
    }

    /**
     * 检测当前桌子是否有未结账商品
     */
    private boolean hasUnCheckOutGoods(long deskId) {

        return RestaurantCommonHelper.hasUnCheckOutGoods(deskId, mCashierCommodityModels);
    }

    /**
     * After a batch delete or return, desks with status 5 and no unchecked-out goods left are
     * moved to STATUS_HAS_CHECK_OUT. Relation mode covers all desks and single mode the current
     * one; the map holds each desk's answer before any request.
     */
    private void batchRemoveOrRefundAfter() {

        List<DeskModel> desks = new ArrayList<>();

        if (isRelateionMode()) {
            desks.addAll(mCurDesks);
        } else {
            DeskModel currentDesk = getCurrentDesk();
            desks.add(currentDesk);
        }

        if (CollectionUtil.isEmpty(desks)) {
            return;
        }

        final Map<DeskModel, Boolean> map = new HashMap<>();

        for (DeskModel desk : desks) {
            map.put(desk, hasUnCheckOutGoods(desk.getId()));
        }

        TableStatusHandler tableStatusHandler = new TableStatusHandler() {

            @Override
            public void updateDeskStatusSuccess(BaseModel result) {
                Logger.t(TAG).d("修改台位状态 ### 成功");
                hideProgress();
            }

            @Override
            public void updateDeskStatusFail(int code, String errMsg) {
                Logger.t(TAG).d("修改台位状态 ### 失败 ### errMsg = " + errMsg);
                hideProgress();
                ToastCommom.ToastShow(errMsg);
            }
        };

        if (isRelateionMode()) {

            List<UpdateDeskStatusParam> params = new ArrayList<>();

            boolean mainHasUnCheckOut = false;
            // The relation desk's answer decides for the desks listed after it: if it still has
            // goods they keep their status. Desks before it in mCurDesks use false. With desks
            // [relation, A(5, no goods)], A stays 5 if the relation desk has goods and becomes
            // checked out if not.
            for (DeskModel dest : mCurDesks) {
                if (dest.isRelationDeskFlag()) {
                    mainHasUnCheckOut = map.get(dest);
                    continue;
                }

                UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                param.setId(dest.getId());

                if (mainHasUnCheckOut) {
                    param.setStatus(dest.getStatus());
                } else {
                    if (dest.getStatus() == 5 && !map.get(dest)) {
                        param.setStatus(TableStatus.STATUS_HAS_CHECK_OUT.getStatus());
                    } else {
                        param.setStatus(dest.getStatus());
                    }
                }
                params.add(param);
            }
            tableStatusHandler.requestChangeTableStatus(params);
        } else {
            DeskModel dest = getCurrentDesk();
            if (dest == null) {
                return;
            }
            // In single mode a request is sent only when the desk actually changes status.
            if (dest.getStatus() == 5 && !map.get(dest)) {
                tableStatusHandler.requestChangeTableStatus(desks.get(0).getId(), TableStatus.STATUS_HAS_CHECK_OUT, desks.get(0).getDinersNum());
            }
        }
    }

    /**
     * Redraws the list, totals and ad screen, then recomputes the order, settle, batch and
     * prepayment buttons from the flat rows.
     */
    @Override
    protected void refreshListUI() {
        if (isRelateionMode()) {
            mRestaurantBillAdapter.setRelationTableMode(isRelationTableSelected());
        }

        mRestaurantBillAdapter.notifyDataChanged();

        refreshAllCommodityTotalPrice(tvTotalPrice, tvGoodsCount);

        setupMergeTableButton();

        onPush2AdSecreen();

        if (mHandleViewHelper != null) {
            // 更新下单按钮状态
            mHandleViewHelper.updateMakeOrderButtonStatus(mCashierCommodityModels);
            // 更新结算按钮状态
            mHandleViewHelper.updateSettleButtonStatus(mCashierCommodityModels);
            // 更新批量操作按钮状态
            mHandleViewHelper.updateBatchButtonStatusV2(mCashierCommodityModels);
            mHandleViewHelper.updatePrePaymentButtonStatus(RestaurantCommonService.isCurrentDeskExistOrderedCommodity(mCurDesks, mCashierCommodityModels));
        }
    }

    /**
     * Regroups while keeping the collapse records.
     */
    private void startGroupData() {

        startGroupData(false);
    }

    /**
     * Rebuilds mGroupCommodityModels from scratch; passing true also clears the collapse records,
     * as a desk switch in the popup does.
     */
    private void startGroupData(boolean isCleanGroupStatusRecords) {

        // 分组模型处理
        mGroupCommodityModels.clear();
        mGroupDataCoreHandler.cleanRemovePool();
        if (isCleanGroupStatusRecords) {
            mGroupDataCoreHandler.setupCleanGroupStatusRecords();
        }

        // 联台选中时按台位分组，否则按下单状态分组
        {
            // Each row's group key matches what getGroupWithChildStatus returns: the desk id when
            // the relation desk is selected, its orderStatus otherwise.
            if (isRelateionMode() && isRelationTableSelected()) {
                for (CashierCommodityModel model : mCashierCommodityModels) {
                    model.setLocalId(model.getAddMaterialId());
                    model.setGroupId(model.getTableId());
                    model.setGroupWithChildStatus((int) (long) model.getTableId());
                }

            } else {
                for (CashierCommodityModel model : mCashierCommodityModels) {

                    // A row's local id (its line id) is what the group handler removes it by.
                    model.setLocalId(model.getAddMaterialId());
                    model.setGroupId(model.getTableId());
                    model.setGroupWithChildStatus(model.getOrderStatus());
                }
            }
        }

        // Desks to build groups for, by the first desk's isRelation: 0 and 2 use the first desk
        // only, 1 uses every desk when the relation desk is selected and otherwise the selected
        // one; any other value builds no groups.
        List<DeskModel> list = new ArrayList<>();

        DeskModel deskModel = mCurDesks.get(0);
        switch (deskModel.getIsRelation()) {
            case 0: {
                list.add(deskModel);
            }
            break;
            case 1: {
                if (isRelationTableSelected()) {
                    list.addAll(mCurDesks);
                } else {
                    list.add(DeskModel.getSelected(mCurDesks));
                }
            }
            break;
            case 2: {
                list.add(deskModel);
            }
            break;
        }

        for (int i = 0; i < list.size(); i++) {
            DeskModel model = list.get(i);
            // Each desk adds the groups produced from the visible rows for its id, so with three
            // desks their groups follow in desk order.
            mGroupCommodityModels.addAll(mGroupDataCoreHandler.convert2GroupData(CashierCommodityModel.class, model.getId(), getCanShows()));
        }

        Logger.d("添加商品到清单 ### mGroupCommodityModels size = " + mGroupCommodityModels.size());
        // Stored collapse states are applied to the new rows before the adapter redraws.
        mGroupDataCoreHandler.setupBatchItemCollapsed(mGroupCommodityModels);

        mRestaurantBillAdapter.notifyDataChanged();
    }

    /**
     * 符合规则的商品方可展示
     */
    private List<CashierCommodityModel> getCanShows() {

        // Only rows with updateType 1 and commodityExtraType 1 are shown, so returned rows
        // (updateType 3) disappear from the list while staying in the flat list.
        List<CashierCommodityModel> list = new ArrayList<>();

        for (CashierCommodityModel model : mCashierCommodityModels) {

            if (model.getUpdateType() != 1) continue;
            if (model.getCommodityExtraType() != 1) continue;
            list.add(model);
        }

        return list;
    }

    /**
     * Stores the helper and routes every button of the order-food bar into this bill; this must
     * happen before handleSetDesk runs.
     */
    public void setHandleViewHelper(RestaurantOrderFoodHandleViewHelper helper) {

        this.mHandleViewHelper = helper;

        mHandleViewHelper.setCallback(new RestaurantOrderFoodHandleViewHelper.IRestaurantBillCallback() {

            @Override
            public void onBatch(boolean isBatch) {

                // setupBatch receives the negation of the flag the helper passes in.
                setupBatch(!isBatch);
            }

            @Override
            public void onBatchDelete() {

                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    return;
                }

                // 本地批处理
                RestaurantBatchDelete restaurantBatchRemove = new RestaurantBatchDelete() {
                    @Override
                    protected void deleteFromList(CashierCommodityModel model) {
                        refundTimesCard(model);
                        mGroupDataCoreHandler.remove(model.getLocalId(), mGroupCommodityModels);
                        deleteCommodityFromList(model);

                        setupBatchCancel();
                        refreshListUI();
                    }

                    @Override
                    protected void setTableOrders(List<DeskOrderModel> mTableOrders) {
                        RestaurantCommodityBillFragment.this.mTableOrders = mTableOrders;
                    }

                    @Override
                    protected void onComplete() {
                        batchRemoveOrRefundAfter();
                    }

                    @Override
                    protected void showProgressView() {
                        showProgress();
                    }

                    @Override
                    protected void hideProgressView() {
                        hideProgress();
                    }
                };
                restaurantBatchRemove.batch(mContext, mCashierCommodityModels, mTableOrders, mCurDesks, mCurWaiter);
            }

            @Override
            public void onBatchReturnFood() {

                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    return;
                }

                // Batch return needs at least one candidate from filterBatchReturns, and the
                // related rows of each candidate are also marked chosen so they are returned with
                // it.
                final List<CashierCommodityModel> datas = RestaurantCommonHelper.filterBatchReturns(mCashierCommodityModels);
                if (CollectionUtil.isEmpty(datas)) {
                    ToastCommom.ToastShow(mContext, mContext.getResources().getString(R.string.cashier_text_table_tips_25));
                    return;
                }
                {
                    for (CashierCommodityModel model : datas) {
                        final List<CashierCommodityModel> relations = RestaurantCommonHelper.filterRelations(model, mCashierCommodityModels);

                        if (CollectionUtil.isEmpty(relations)) continue;

                        for (CashierCommodityModel m : relations) {
                            m.setBatchChoice(true);
                        }
                    }
                }

                final RestaurantInputReasonDialog mRestaurantInputReasonDialog = new RestaurantInputReasonDialog(mContext, 20);
                mRestaurantInputReasonDialog.show();
                mRestaurantInputReasonDialog.setTitle(mRes.getString(R.string.cashier_text_table_tips_22));
                mRestaurantInputReasonDialog.setInputHint(mRes.getString(R.string.cashier_text_table_tips_20));
                mRestaurantInputReasonDialog.setPositive(mRes.getString(R.string.cashier_text_table_tips_22));
                mRestaurantInputReasonDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object result) {

                        if (result == null) {
                            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_table_tips_23));

                        } else {

                            if (result instanceof String) {

                                final String remark = (String) result;
                                if (TextUtils.isEmpty(remark)) {
                                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_table_tips_23));

                                } else {

                                    mRestaurantInputReasonDialog.dismiss();

                                    /**已下单商品退菜处理*/
                                    DeskHandleTypeService.setupRefundDeskHandleType(mCurDesks, RestaurantCommonHelper.filterBatchReturns(mCashierCommodityModels));

                                    RestaurantBatchReturn gatchChargeBack = new RestaurantBatchReturn() {

                                        @Override
                                        protected void setTableOrders(List<DeskOrderModel> mTableOrders) {
                                            RestaurantCommodityBillFragment.this.mTableOrders = mTableOrders;
                                            setupBatchCancel();
                                        }

                                        @Override
                                        protected void adapterNotify() {

                                            // After the batch return, times cards are refunded,
                                            // the ticket printed with the reason, and every
                                            // grouped row whose updateType is no longer 1 is
                                            // removed by local id.
                                            for (CashierCommodityModel m : datas) {
                                                refundTimesCard(m);
                                            }

                                            printMakeOrderTicket(remark);

                                            List<String> gridIds = new ArrayList<>();
                                            for (CashierCommodityModel model : mGroupCommodityModels) {

                                                if (model.getUpdateType() != 1) {
                                                    gridIds.add(model.getLocalId());
                                                }
                                            }

                                            mGroupDataCoreHandler.remove(gridIds, mGroupCommodityModels);
                                            refreshListUI();
                                            batchRemoveOrRefundAfter();
                                        }

                                        @Override
                                        protected void showProgressView() {
                                            showProgress();
                                        }

                                        @Override
                                        protected void hideProgressView() {
                                            hideProgress();
                                        }
                                    };
                                    gatchChargeBack.batch(mContext, mCashierCommodityModels, mTableOrders, mCurDesks, mCurWaiter, remark);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onOrderRemove() {

                // Batch mode ends first; OrderRemoveService then removes the first desk's order,
                // prints through this fragment and may clear the bill through the
                // CleanAllCallback.
                setupBatchCancel();

                DeskModel curDesk = mCurDesks.get(0);
                OrderRemoveService orderRemoveService = new OrderRemoveService();
                orderRemoveService.setMCurDesks(mCurDesks);
                orderRemoveService.setMCashierCommodityModels(mCashierCommodityModels);
                orderRemoveService.setCleanAllCallback((CleanAllCallback) RestaurantCommodityBillFragment.this);

                orderRemoveService.setBusinessCallback(extraData -> printMakeOrderTicket(extraData));

                orderRemoveService.removeOrder(mContext, curDesk);
            }

            @Override
            public void onChangeTable() {

                // Unsaved rows are saved first; the desk status is then updated before the table
                // list opens in change mode. Without new rows the table list opens directly.
                setupBatchCancel();
                if (TableMakeOrderHandler.hasNewAddCommodity(mCashierCommodityModels)) {
                    showProgress();

                    TableMakeOrderHandler makeOrderHandler = new TableMakeOrderHandler() {

                        @Override
                        public void makeDeskOrderSuccess(List<DeskOrderModel> result) {

                            hideProgress();

                            // 保存服务端返回数据
                            mTableOrders = result;

                            // The status is computed before the request and applied locally only
                            // once the server accepts it.
                            final TableStatus from = TableStatusHandler.getStatusAfterMakeUnOrder(mCurDesks.get(0));

                            TableStatusHandler tableStatusHandler = new TableStatusHandler() {

                                @Override
                                public void updateDeskStatusSuccess(BaseModel result) {

                                    hideProgress();

                                    RestaurantCommonService.setupDeskStausAfterUpdate(mCurDesks, null, from);

                                    TableHandleParam data = new TableHandleParam();
                                    data.setHandleType(TableSelectFragment.Type.TYPE_CHANGE_TABLE);
                                    data.setFrom(mCurDesks.get(0));
                                    CashierRightContentActivity.startTableList(mContext, data);
                                }

                                @Override
                                public void updateDeskStatusFail(int code, String errMsg) {
                                    hideProgress();
                                    ToastCommom.ToastShow(errMsg);
                                }
                            };
                            tableStatusHandler.requestChangeTableStatus(mCurDesks.get(0).getId(), from, mCurDesks.get(0).getDinersNum());
                        }

                        @Override
                        public void makeDeskOrderFail(int code, String errMsg) {
                            hideProgress();
                            ToastCommom.ToastShow(errMsg);
                        }
                    };
                    makeOrderHandler.setCurDesks(mCurDesks);
                    makeOrderHandler.setCurWaiter(mCurWaiter);
                    makeOrderHandler.setSource(mCashierCommodityModels);
                    makeOrderHandler.setRelationTableMode(isRelateionMode());
                    makeOrderHandler.makeUnOrder(mTableOrders);
                } else {
                    TableHandleParam data = new TableHandleParam();
                    data.setHandleType(TableSelectFragment.Type.TYPE_CHANGE_TABLE);
                    data.setFrom(mCurDesks.get(0));
                    CashierRightContentActivity.startTableList(mContext, data);
                }
            }

            @Override
            public void onMergeTable() {
                setupBatchCancel();
                // Opens the table list in merge mode with the first desk as source.
                TableHandleParam data = new TableHandleParam();
                data.setHandleType(TableSelectFragment.Type.TYPE_MERGE_TABLE);
                data.setFrom(mCurDesks.get(0));
                CashierRightContentActivity.startTableList(mContext, data);
            }

            @Override
            public void onRelationTable(boolean isCancel) {

                setupBatchCancel();

                // RelationTableService creates or cancels the relation; it reports new orders back
                // to mTableOrders and may clear the bill.
                RelationTableService relationTableService = new RelationTableService();
                relationTableService.setCancel(isCancel);
                relationTableService.setMCurDesks(mCurDesks);
                relationTableService.setMCurWaiter(mCurWaiter);
                relationTableService.setMCashierCommodityModels(mCashierCommodityModels);
                relationTableService.setMTableOrders(mTableOrders);
                relationTableService.setMakeDeskOrderSuccessCallback(mTableOrders -> RestaurantCommodityBillFragment.this.mTableOrders = mTableOrders);
                relationTableService.setCleanAllCallback(RestaurantCommodityBillFragment.this);
                relationTableService.onRelation(mContext);
            }

            @Override
            public void onChoiceWaiter() {
                handleSetWaiter();
            }

            @Override
            public void onPlaceOrder() {
                setupBatchCancel();

                makeTableOrder();
            }

            @Override
            public void onPrePayment() {

                Logger.t(TAG).d("打印预结账单小票...");
                // A prepayment ticket is printed only if setupPrePaymentDeskHandleType finds
                // ordered goods for the current desk; otherwise a toast is shown.
                DeskModel curDesk = getCurrentDesk();
                if (curDesk == null) return;

                if (!DeskHandleTypeService.setupPrePaymentDeskHandleType(mCurDesks, mCashierCommodityModels, curDesk)) {
                    ToastCommom.ToastShow(mContext, "没有已下单商品");
                    return;
                }

                printMakeOrderTicket(null);
            }

            @Override
            public void onLoginMember() {
                setupBatchCancel();
            }

            @Override
            public void onSettle() {

                setupBatchCancel();

                // Settling needs the relation desk selected in relation mode and at least one
                // placed or unplaced row; the base class fields deskModel and waiterModeel are set
                // before the activity check that follows.
                boolean isRelationMode = isRelateionMode();
                boolean isRelationTableSelected = isRelationTableSelected();

                if (isRelationMode && !isRelationTableSelected) {
                    ToastCommom.ToastShow("请在联台桌进行结算");
                    return;
                }

                Logger.t(TAG).d("toSettle ### mCashierCommodityModels = " + mCashierCommodityModels.size());
                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    ToastCommom.ToastShow("请先加入商品再进行收银操作");
                    return;
                }

                List<CashierCommodityModel> unplacedCommodities = TableMakeOrderHandler.getUnPlaceOrderCommodity(mCashierCommodityModels);
                List<CashierCommodityModel> placedCommodities = TableMakeOrderHandler.getHasPlaceOrderCommodity(mCashierCommodityModels);
                if (CollectionUtil.isEmpty(unplacedCommodities) && CollectionUtil.isEmpty(placedCommodities)) {
                    ToastCommom.ToastShow("请先加入商品再进行收银操作");
                    return;
                }

                deskModel = mCurDesks.get(0);
                waiterModeel = mCurWaiter;

                // 优惠活动检测
                checkGoodsActivityInfo(true, () -> hideProgressImmediately());
            }
        });
    }



    /**
     * Replaces the desks and redraws the header and buttons; an empty list leaves everything
     * unchanged. A single desk enables order removal at status 2 or 3, relation setup below status
     * 4 and batch mode unless the status is 4.
     */
    private void handleSetDesk(List<DeskModel> desks) {
        Logger.d("设置台位 ### desks = " + desks);

        if (CollectionUtil.isEmpty(desks)) {
            return;
        }

        mCurDesks.clear();
        mCurDesks.addAll(desks);

        if (mCurDesks.size() == 1) {
            // 单一台位
            llSingleDeskInfo.setVisibility(View.VISIBLE);
            rlTopMultView.setVisibility(View.GONE);

            {

                DeskModel model = mCurDesks.get(0);

                setupNumberOfDiners(model.getDinersNum());
                mHandleViewHelper.setupRemoveOrderStatus(model.getStatus() == 2 || model.getStatus() == 3);
                mHandleViewHelper.setupRelationStatus(3);
                boolean isSettleStatus = model.getStatus() == 4;
                mHandleViewHelper.setupBatchStatus(!isSettleStatus, mCashierCommodityModels);
                mHandleViewHelper.setupRelationTableButtonMode(model.getStatus() < 4);
                mHandleViewHelper.setupChangeTable(true);
                if (tvTableName != null) {
                    tvTableName.setText(model.getDeskName());
                }
                if (tvTableAreaName != null) {
                    tvTableAreaName.setText(model.getAreaName());
                }
                mRestaurantBillAdapter.setRelationTableMode(false);
                mNumberOfDinersView.setCount(model.getDinersNum());
            }

        } else if (mCurDesks.size() > 1) {
            // 多台位
            llSingleDeskInfo.setVisibility(View.GONE);
            rlTopMultView.setVisibility(View.VISIBLE);

            {
                DeskModel model = mCurDesks.get(0);
                mHandleViewHelper.setupRemoveOrderStatus(model.getStatus() == 2 || model.getStatus() == 3);
                mHandleViewHelper.setupRelationTableButtonMode(false);

                mHandleViewHelper.setupChangeTable(false);
                mHandleViewHelper.setupMergeTableButtonMode(false);

                // In multi-desk mode isRelation 1 hides the diner count and selects the first
                // desk, while 2 shows the merged title and the first desk's diners; other values
                // only keep the shared settings above.
                if (model.getIsRelation() == 1) {
                    setupNumberOfDiners(-1);

                    DeskModel.setupSelected(model.getId(), mCurDesks);
                    tvTopMultDeskName.setText(model.getDeskName());
                    mHandleViewHelper.setupRelationStatus(4);
                    mHandleViewHelper.setupBatchStatus(true, mCashierCommodityModels);
                } else if (model.getIsRelation() == 2) {

                    setupNumberOfDiners(model.getDinersNum());
                    tvTopMultDeskName.setText(mRes.getString(R.string.cashier_text_table_tips_16));
                    mRestaurantBillAdapter.setRelationTableMode(false);
                    mHandleViewHelper.setupRelationStatus(3);
                    boolean isSettleStatus = model.getStatus() == 4;
                    mHandleViewHelper.setupBatchStatus(!isSettleStatus, mCashierCommodityModels);
                    mHandleViewHelper.setupRelationTableButtonMode(false);
                }
            }

        }

        setupMergeTableButton();
    }

    /**
     * Merging is allowed only for a single desk outside relation mode whose status is at most 2,
     * so status 3 disables it.
     */
    private void setupMergeTableButton() {

        if (mHandleViewHelper != null) {
            DeskModel currentDesk = getCurrentDesk();
            if (currentDesk == null) {
                return;
            }
            boolean isEnableCheckOut = false;

            if (isRelateionMode()) {
                // 并台阶段，不可进行合台操作
                isEnableCheckOut = false;
                mHandleViewHelper.setupMergeTableButtonMode(isEnableCheckOut);
            } else {
                // 单台的情况下
                if (mCurDesks.size() == 1) {
                    isEnableCheckOut = currentDesk.getStatus() <= 2;
                    mHandleViewHelper.setupMergeTableButtonMode(isEnableCheckOut);
                } else {
                    isEnableCheckOut = false;
                    mHandleViewHelper.setupMergeTableButtonMode(isEnableCheckOut);
                }
            }
        }
    }

    /**
     * 下单 - 保存未下单商品
     */
    private void makeTableOrder() {

        // MakeTableOrderService places the unordered goods; it updates mTableOrders, prints
        // through this fragment and may clear the bill through onCleanAllCallback.
        MakeTableOrderService makeTableOrderService = new MakeTableOrderService();
        makeTableOrderService.setMCurDesks(mCurDesks);
        makeTableOrderService.setMCashierCommodityModels(mCashierCommodityModels);
        makeTableOrderService.setMCurWaiter(mCurWaiter);
        makeTableOrderService.setMTableOrders(mTableOrders);
        makeTableOrderService.setUpdateTableOrdersCallback(mTableOrders -> RestaurantCommodityBillFragment.this.mTableOrders = mTableOrders);
        makeTableOrderService.setCleanAllCallback(this::onCleanAllCallback);

        makeTableOrderService.setBusinessCallback(extraData -> printMakeOrderTicket(extraData));

        makeTableOrderService.makeTableOrder(mContext);
    }

    /**
     * 返回 -> 台位界面 -> 保存未下单商品
     */
    private void makeUnOrder() {

        // Saves the unordered goods when returning to the table screen; the service updates
        // mTableOrders and may clear the bill.
        MakeUnOrderService makeUnOrderService = new MakeUnOrderService();
        makeUnOrderService.setMCurDesks(mCurDesks);
        makeUnOrderService.setMCurWaiter(mCurWaiter);
        makeUnOrderService.setMCashierCommodityModels(mCashierCommodityModels);
        makeUnOrderService.setMTableOrders(mTableOrders);
        makeUnOrderService.setMakeDeskOrderSuccessCallback(mTableOrders -> RestaurantCommodityBillFragment.this.mTableOrders = mTableOrders);
        makeUnOrderService.setCleanAllCallback(this);
        makeUnOrderService.makeUnOrder(mContext);
    }

    /**
     * After the base class clears the rows, the grouped list, orders, focus, removed rows and
     * collapse records are reset, and the desks and waiter last. mTableOrders is emptied in place,
     * so services still holding that list see it empty.
     */
    @Override
    protected void cleanAll() {
        Logger.d("cleanAll ### 清空清单列表");

        super.cleanAll();

        if (mGroupCommodityModels != null) {
            mGroupCommodityModels.clear();
        }
        if (mTableOrders != null) {
            mTableOrders.clear();
        }

        if (mRestaurantBillAdapter != null) {
            mRestaurantBillAdapter.setNoFocus();
            mRestaurantBillAdapter.notifyDataChanged();
        }

        if (mGroupDataCoreHandler != null) {
            if (!CollectionUtil.isEmpty(mGroupDataCoreHandler.getRemoveDatas())) {
                mGroupDataCoreHandler.getRemoveDatas().clear();
            }
            mGroupDataCoreHandler.setupCleanGroupStatusRecords();
        }

        cleanDeskOrderRefreshView();
    }

    @Override
    public void onCleanAllCallback() {
        cleanAll();
    }

    /**
     * The desks are cleared first, so setupNumberOfDiners(0) returns before any server sync and
     * the name change does not push the ad screen.
     */
    private void cleanDeskOrderRefreshView() {

        if (mCurDesks != null) {
            mCurDesks.clear();
        }
        mCurDeskOrder = null;
        mCurWaiter = null;

        if (tvTableName != null) {
            tvTableName.setText("");
        }

        if (tvTableAreaName != null) {
            tvTableAreaName.setText("");
        }

        if (tvTableNumberOfDiners != null) {
            setupNumberOfDiners(0);
        }
    }

    /**
     * The request always uses the first desk's id and flags fictitious in relation mode; curDesk
     * is only logged.
     */
    private void handleGetDeskOrder(DeskModel curDesk) {
        Logger.d("查询台桌订单信息 ### desk = " + curDesk);

        showProgress();
        GetDeskOrderParam param = new GetDeskOrderParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setTableId(mCurDesks.get(0).getId());
        param.setFictitious(isRelateionMode());

        getDeskOrderPresenter.getDeskOrder(param);
    }

    @Override
    public void getDeskOrderSuccess(List<DeskOrderModel> result) {
        Logger.d("查询台桌订单信息 ### 成功 ### result = " + result);

        hideProgress();
        // Desks are reordered before the rows load, so the first desk already matches the first
        // order when the list rebuilds.
        setupDesksSequence(result);
        setupTableOrderDatasToUi(result);
        mCurWaiter = WaiterService.findWaiterFromPreOrders(result);
    }

    @Override
    public void getDeskOrderFail(int code, String errMsg) {
        Logger.d("查询台桌订单信息 ### 失败 ### errMsg = " + errMsg);


        hideProgress();
        ToastCommom.ToastShow(errMsg);
    }

    /**
     * Only for merged desks (more than one, first with isRelation 2): the desk matching the first
     * order's tableId moves to the front. With desks 5, 3, 8 and a first order on desk 3 the list
     * becomes 3, 5, 8.
     */
    private void setupDesksSequence(List<DeskOrderModel> datas) {

        if (CollectionUtil.isEmpty(mCurDesks)) {
            return;
        }

        if (mCurDesks.size() <= 1) {
            return;
        }

        if (mCurDesks.get(0).getIsRelation() != 2) {
            return;
        }

        if (CollectionUtil.isEmpty(datas)) {
            return;
        }

        if (datas.size() == 0) {
            return;
        }

        DeskOrderModel orderModel = datas.get(0);

        DeskModel matched = null;

        for (DeskModel model : mCurDesks) {

            if (model.getId() != orderModel.getTableId()) {
                continue;
            }

            matched = model;
            break;
        }

        if (matched == null) {
            return;
        }

        mCurDesks.remove(matched);
        mCurDesks.add(0, matched);
    }

    /**
     * Order state becomes row state: isDelete 0 gives orderStatus 2, 1 gives 3 plus the checkout
     * order id, and -1 gives 1; each row is tagged with the order's desk. A null or empty result
     * stores the orders but leaves the rows untouched.
     */
    private void setupTableOrderDatasToUi(List<DeskOrderModel> result) {
        mTableOrders = result;

        if (!CollectionUtil.isEmpty(mTableOrders)) {
            List<CashierCommodityModel> models = new ArrayList<>();
            for (DeskOrderModel order : mTableOrders) {
                List<CashierCommodityModel> child = MakeDeskOrderParam.Detail.convert02(order.getDetails());
                for (CashierCommodityModel m : child) {
                    switch (order.getIsDelete()) {
                        case 0: {
                            m.setOrderStatus(2);
                            break;
                        }
                        case 1: {
                            m.setOrderStatus(3);
                            m.setCheckOutPreOrderId(order.getId());
                        }
                        break;
                        case -1: {
                            m.setOrderStatus(1);
                            break;
                        }
                    }
                    m.setTableId(order.getTableId());
                    m.setTableName(order.getDeskName());
                    models.add(m);
                }
            }
            // The built rows replace the whole bill rather than being appended.
            addCommodities2List(models);
        }
    }

    public void backTableFragment() {

        // Batch mode ends before the unsaved goods are saved on the way back to the table screen.
        setupBatchCancel();

        makeUnOrder();
    }

    /**
     * Posts event 18, so the bill handles the fetch on the main thread in onEventMainThread.
     */
    public static void getTableOrder(List<DeskModel> deskModels) {
        // 取单
        CashierCommodityBillEvent cashierCommodityBillEvent = new CashierCommodityBillEvent(18, deskModels);
        EventBus.getDefault().post(cashierCommodityBillEvent);
    }

    /**
     * Posts event 17 to open the given desks on the main thread.
     */
    public static void openTable(List<DeskModel> deskModels) {
        // 开台
        CashierCommodityBillEvent cashierCommodityBillEvent = new CashierCommodityBillEvent(17, deskModels);
        EventBus.getDefault().post(cashierCommodityBillEvent);
    }

    /**
     * Null rows are dropped before the base class adds them.
     */
    @Override
    protected void addCommodity2List(final CashierCommodityModel _model) {
        if (_model == null) {
            return;
        }
        super.addCommodity2List(_model);
    }

    /**
     * Replaces the bill with clones of the given rows, numbers them from 1 and recomputes each
     * row's sale price and discount before regrouping and redrawing; an empty list clears the
     * bill, null does nothing.
     */
    private void addCommodities2List(List<CashierCommodityModel> models) {
        if (models == null) {
            return;
        }
        Logger.d("添加取单商品集合到清单 ### models = " + models);
        {
            mCashierCommodityModels.clear();
            mCashierCommodityModels.addAll(CashierCommodityModel.clones(models));

            for (int i = 0; i < mCashierCommodityModels.size(); i++) {
                CashierCommodityModel _model = mCashierCommodityModels.get(i);
                if (_model != null) {
                    _model.setSerialNumber(i + 1);
                    CommodifyBillCommonHandler.updateCommoditySalePrice(_model);
                    CommodifyBillCommonHandler.updateCommodityDisscountAmount(_model);
                }
            }
        }
        setRelationInfo();
        startGroupData();
        refreshListUI();
        refreshMemberBtnUI();
    }

    /**
     * 添加商品
     */
    private void addCommodity(CashierCommodityModel model) {

        // New rows are marked as unsaved, which routes their delete through the local path, and
        // stamped with the current waiter if one is set.
        if (model == null) {
            return;
        }

        model.setNewAdd(true);
        if (mCurWaiter != null) {
            model.setSalesmanId(mCurWaiter.getId());
            model.setSalesman(mCurWaiter.getName());
        }

        addCommodity2List(model);

        if (model.isNoCode() && MemberCache.getInstance().isLogin()) {
            refreshMemberBtnUI();
        }
    }

    /**
     * Types 1, 3 and 4 get quantity 1, or with the relation desk selected the number of real desks
     * (mCurDesks size minus one, so 3 for a relation desk plus three desks); type 2 keeps its
     * quantity; other types are not added. The serial number is the new list size.
     */
    @Override
    protected void addCommodityForRestaurant(final CashierCommodityModel _model) {
        super.addCommodityForRestaurant(_model);
        if (_model == null) {
            return;
        }

        switch (_model.getCommodityType()) {
            case 1:
            case 3:
            case 4: {
                if (isRelateionMode() && isRelationTableSelected()) {
                    // 联台状态下 数量 = 台位数
                    _model.setCommodityNumber(mCurDesks.size() - 1);
                } else {
                    // 保持单一数量
                    _model.setCommodityNumber(1.0);
                }
                mCashierCommodityModels.add(_model);
                _model.setSerialNumber(mCashierCommodityModels.size());
            }
            break;
            case 2: {
                mCashierCommodityModels.add(_model);
                _model.setSerialNumber(mCashierCommodityModels.size());
            }
            break;
            default:
                break;
        }

        Logger.d("添加商品到清单 ### mCashierCommodityModels size = " + mCashierCommodityModels.size());

        // 查询次卡使用情况
        Logger.t(TAG).d("检查商品是否可以使用次卡... ");
        // After the times-card check the row is bound to the current desk as not ordered (status
        // 1); without a current desk it stays unbound and the list is not regrouped.
        TimesCardCommon.checkCanUseTimesCard(mContext, _model, _model.getTimesCardId() == null, usedCard -> {
            Logger.t(TAG).d("检查商品是否可以使用次卡... card = " + String.valueOf(usedCard));
            TimesCardCommon.bindCard2Commodity(_model, usedCard);
            CommodifyBillCommonHandler.updateCommodityDisscountAmount(_model);

            DeskModel currentDesk = getCurrentDesk();
            if (currentDesk == null) {
                return;
            }
            _model.setTableId(currentDesk.getId());
            _model.setTableName(currentDesk.getDeskName());
            _model.setOrderStatus(1);

            if (isRelationTableSelected()) {
                long relateionDeskId = RestaurantCommonService.getRelationDeskId(mCurDesks);
                if (relateionDeskId != -1) {
                    // The group the row lands in, the relation desk's or status group 1, is set to
                    // EXPANDED when getGroupCollapseStatusRecords returns true for it.
                    if (mGroupDataCoreHandler.getGroupCollapseStatusRecords(relateionDeskId)) {
                        mGroupDataCoreHandler.setupGroupCollapseStatusRecords(relateionDeskId, GroupCollapsedStatus.EXPANDED);
                    }
                }
            } else {
                if (mGroupDataCoreHandler.getGroupCollapseStatusRecords(1L)) {
                    mGroupDataCoreHandler.setupGroupCollapseStatusRecords(1L, GroupCollapsedStatus.EXPANDED);
                }
            }
            startGroupData();

            // The last grouped row gets the scroll and focus.
            int pos = mGroupCommodityModels.size() - 1;
            rcv_commodity_list.scrollToPosition(pos);
            if (mRestaurantBillAdapter != null) {
                mRestaurantBillAdapter.setCurFocusIndex(pos);
            }

            refreshListUI();
        });
    }

    /**
     * -1 hides the diner count; any other value shows it and, if it differs from the current
     * desk's dinersNum, stores it and sends it to the server. With the relation desk selected
     * nothing is sent, though the desk already holds the new count.
     */
    private void setupNumberOfDiners(int nums) {

        if (nums == -1) {
            isNeedShowNumberDiners = false;

            if (llNumberDiners != null) {
                llNumberDiners.setVisibility(View.GONE);
            }
            if (ivArrowPullDown != null) {
                ivArrowPullDown.setVisibility(View.GONE);
            }
        } else {
            isNeedShowNumberDiners = true;

            if (llNumberDiners != null) {
                llNumberDiners.setVisibility(View.VISIBLE);
            }
            if (ivArrowPullDown != null) {
                ivArrowPullDown.setVisibility(View.VISIBLE);
            }

            tvTableNumberOfDiners.setText(mRes.getString(R.string.cashier_text_table_tips_number_of_diners_01, nums));

            if (CollectionUtil.isEmpty(mCurDesks)) {
                return;
            }

            // 同步到服务端
            DeskModel curDesk = getCurrentDesk();
            if (nums == curDesk.getDinersNum()) {
                return;
            }

            curDesk.setDinersNum(nums);
            TableStatusHandler tableStatusHandler = new TableStatusHandler() {

                @Override
                public void updateDeskStatusSuccess(BaseModel result) {
                    Logger.t(TAG).d("提交修改就餐人数 ### 成功");
                }

                @Override
                public void updateDeskStatusFail(int code, String errMsg) {
                    Logger.t(TAG).d("提交修改就餐人数 ### 失败");
                    ToastCommom.ToastShow(errMsg);
                }
            };
            if (isRelateionMode()) {
                List<UpdateDeskStatusParam> params = new ArrayList<>();
                if (isRelationTableSelected()) {
                    // 联台状态下不可进行操作
                    return;
                }
                // In relation mode every real desk is sent with its own status and diner count.
                for (DeskModel dest : mCurDesks) {
                    if (dest.isRelationDeskFlag()) continue;

                    UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                    param.setId(dest.getId());
                    param.setStatus(dest.getStatus());
                    param.setDinersNum(dest.getDinersNum());
                    params.add(param);
                }
                tableStatusHandler.requestChangeTableStatus(params);
            } else {
                DeskModel dest = mCurDesks.get(0);
                if (dest != null) {
                    tableStatusHandler.requestChangeTableStatus(dest.getId(), TableStatus.get(dest.getStatus()), dest.getDinersNum());
                }
            }
        }
    }

    /**
     * Turning batch mode off clears the choice on every grouped row before the buttons and list
     * redraw.
     */
    private void setupBatch(boolean isBatch) {

        mRestaurantBillAdapter.setBatch(isBatch);

        if (!isBatch) {
            // 批量操作结束时，反选
            for (CashierCommodityModel model : mGroupCommodityModels) {
                model.setBatchChoice(false);
            }
        }

        // 设置批量情况下的按钮选项
        mHandleViewHelper.updateBatchButtonStatus(mCashierCommodityModels);
        mRestaurantBillAdapter.notifyDataChanged();
    }

    /**
     * Does nothing outside batch mode; otherwise it clears choices on the flat rows as well, ends
     * batch mode and restores the helper's buttons.
     */
    private void setupBatchCancel() {

        if (mRestaurantBillAdapter.isBatch()) {

            // 批量操作时,反选
            for (CashierCommodityModel model : mCashierCommodityModels) {
                model.setBatchChoice(false);
            }

            setupBatch(false);

            // 恢复更新状态
            mHandleViewHelper.setupBatchCancel();
        }
    }

    private boolean isRelateionMode() {

        // Relation state, selection and current desk all come from RestaurantCommonService applied
        // to mCurDesks.
        return RestaurantCommonService.isRelateionMode(mCurDesks);
    }

    private boolean isRelationTableSelected() {

        return RestaurantCommonService.isRelationTableSelected(mCurDesks);
    }

    private DeskModel getCurrentDesk() {

        return RestaurantCommonService.getCurrentDesk(mCurDesks);
    }

    /**
     * 打印下单小票
     */
    private void printMakeOrderTicket(String extraData) {

        // The usual ticket: no copy, printed.
        printMakeOrderTicket(extraData, false, true);
    }

    private void printMakeOrderTicket(boolean needCopy, boolean needPrint) {

        printMakeOrderTicket(null, needCopy, needPrint);
    }

    /**
     * A new print service is built on each call with the current rows, orders and desks, so each
     * ticket reflects the bill at that moment.
     */
    private void printMakeOrderTicket(String extraData, boolean needCopy, boolean needPrint) {

        Logger.t(TAG).d("桌台打印下单小票...");

        MakeOrderPrintService makeOrderPrintService = new MakeOrderPrintService();
        makeOrderPrintService.setMCashierCommodityModels(mCashierCommodityModels);
        makeOrderPrintService.setMTableOrders(mTableOrders);
        makeOrderPrintService.setMCurDesks(mCurDesks);
        makeOrderPrintService.printMakeOrderTicket(extraData, needCopy, needPrint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the settle helper registered in initOthers.
        RestaurantSettleHelper.getInstance().releaseHelper();
    }

    @Override
    protected void onSettleButtonClick() {
        super.onSettleButtonClick();
        if (mHandleViewHelper != null) {
            // Lets the button helper react after the base class has handled the settle click.
            mHandleViewHelper.setupSettleButtonClick();
        }
    }

    @Override
    protected void createMobilePayOrderForSub(int type, String payCode) {
        super.createMobilePayOrderForSub(type, payCode);

        // Type 0 gets only the base handling. Other types repeat onSettle's checks, build the
        // mobile-pay settle model with the pay code and pay through the phone type once the
        // activity check finishes.
        if (type == 0) {
            return;
        }

        setupBatchCancel();

        boolean isRelationMode = isRelateionMode();
        boolean isRelationTableSelected = isRelationTableSelected();

        if (isRelationMode && !isRelationTableSelected) {
            ToastCommom.ToastShow("请在联台桌进行结算");
            return;
        }

        Logger.t(TAG).d("toSettle ### mCashierCommodityModels = " + mCashierCommodityModels.size());
        if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
            ToastCommom.ToastShow("请先加入商品再进行收银操作");
            return;
        }

        List<CashierCommodityModel> unplacedCommodities = TableMakeOrderHandler.getUnPlaceOrderCommodity(mCashierCommodityModels);
        List<CashierCommodityModel> placedCommodities = TableMakeOrderHandler.getHasPlaceOrderCommodity(mCashierCommodityModels);
        if (CollectionUtil.isEmpty(unplacedCommodities) && CollectionUtil.isEmpty(placedCommodities)) {
            ToastCommom.ToastShow("请先加入商品再进行收银操作");
            return;
        }

        deskModel = mCurDesks.get(0);
        waiterModeel = mCurWaiter;

        SettleModel settleModel = goToSettleWithMobliePay(type);
        if (settleModel == null) {
            return;
        }

        settleModel.setMobilePayCode(payCode);
        showProgress();
        checkGoodsActivityInfo(false, () -> {
            hideProgressImmediately();
            quickPay(settleModel, SettlePayType.TYPE_PHONE);
        });


    }

    private void handleSetWaiter() {

        // A waiter can only be set when WaiterService accepts the current goods. The dialog
        // preselects the current waiter or 0; any result that is not a WaiterModel clears the
        // waiter, and only rows added later are stamped with it.
        boolean isCanAddWaiter =  WaiterService.checkCanAddWaiter(mCashierCommodityModels);
        Logger.d("设置整单服务员 ### checkCanAddWaiter = " + isCanAddWaiter);
        if (!isCanAddWaiter) {
            ToastCommom.show(mContext, "请先添加商品");
            return;
        }

        Logger.d("设置整单服务员 ### mCurWaiter = " + mCurWaiter);
        WaiterDialog dialog = new WaiterDialog(mContext);
        dialog.setSelId(mCurWaiter == null ? 0 : mCurWaiter.getId());
        dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
            @Override
            public void onResult(Object result) {

                mCurWaiter = result != null && result instanceof WaiterModel ? (WaiterModel) result : null;

                Logger.d("设置整单服务员结果 ### mCurWaiter = " + mCurWaiter);
            }
        });
        dialog.show();
    }
}
