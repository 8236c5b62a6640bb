/*
 * Retail-mode shopping bill on the cashier's left panel: it keeps the list of scanned or added
 * goods, a parallel list of charging items, and the current waiter, and renders them in a
 * RecyclerView with totals. Goods arrive as CashierCommodityBillEvent objects on the main thread,
 * or through the callback registered with CommodityBillHelper. That callback also lets other
 * panels read, clear, settle, hang or print the bill. Each change to the list ends in
 * refreshListUI, which redraws the adapter and totals and pushes data to the secondary screen.
 * cleanAll returns the bill, its charging items and the waiter to an empty state.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.utils.clone.BeanUtils;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityEditExtraParam;
import com.dravivia.pos.domain.model.model.cashier.HangOrderModel;
import com.dravivia.pos.domain.model.model.cashier.MemberBackLoginResult;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.helper.textview.TextWatcherListener;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.cashier.ReductionAuthManager;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.business.common.UIDGenerator;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.component.EnhanceEditText;
import com.dravivia.pos.presentation.view.dialog.cashier.WaiterDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.ReductionAmountService;
import com.dravivia.pos.presentation.view.fragment.main.MainRootFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.CommodityEditV2Fragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.adapter.RetailCommodityBillAdapter;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.BillBottomInfoViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CashierDeskHandleViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.MemberInfoViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.SystemMessageNotifyViewHandler;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.CommodityBillAddGoodsService;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.CommodityEditSuccessService;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.LablePrintHandler;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售模式,左边购物清单列表界面
 */
public class RetailCommodityBillFragment extends BaseCommodityBillFragment<CashierCommodityBillEvent> implements View.OnClickListener {

    private static final String TAG = "RetailCommodityBillFragment";

    private TextView tv_total_price;
    private TextView tvGoodsCount;
    private TextView tvNumberCard;
    private TextView tvWaiter;
    /**
     * Injected from outside through setHandleViewHelper and may still be null when events or
     * clicks arrive, so every use below checks it first.
     */
    private CashierDeskHandleViewHelper mHandleViewHelper;
    private TextView tvShopName;
    private TextView tvCashierName;
    private BillBottomInfoViewHelper mBillBottomInfoViewHelper;
    private SystemMessageNotifyViewHandler mSystemMessageNotifyViewHandler;

    /**
     * 当前选择的服务员
     */
    private WaiterModel mCurWaiter;

    /**
     * 正在收费的商品列表
     */
    private List<CashierCommodityModel> mChargingCommodityModels = new ArrayList<>();

    public static RetailCommodityBillFragment newInstance() {
        return new RetailCommodityBillFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_commodity_bill;
    }

    @Override
    protected EnhanceEditText initScanCodeSearchView() {
        return findViewById(R.id.et_search);
    }

    /**
     * The order matters: findViews assigns rcv_commodity_list and the total and count TextViews,
     * which initBillRecyclerView and its closing refreshListUI call then use. The industry and
     * offline flags are set before any view work so that inherited logic running during setup
     * already sees retail mode.
     */
    @Override
    protected void initSubData() {
        industryMode = IndustryMode.MODE_RETAIL;
        isOffLineCashier = true;
        isNeedPush2Ad = true;
        findViews();
        initBillRecyclerView();
        initCommodityBillHelper();
        initPresenters();
    }

    /**
     * Runs the inherited settle handling first, then lets the optional desk handle helper react to
     * the same click.
     */
    @Override
    protected void onSettleButtonClick() {
        super.onSettleButtonClick();

        if (mHandleViewHelper != null) {
            mHandleViewHelper.setupSettleButtonClick();
        }
    }

    /**
     * 注册清单操作的回调
     */
    private void initCommodityBillHelper() {
        // Registers under a fixed string key, so the registration is looked up by that key rather
        // than by this fragment instance. Each override reads or writes this fragment's bill,
        // waiter and number card state.
        CommodityBillHelper.getInstance().setOnCommodityBillCallback("TAG_RETAIL_COMMODITY_BILL", new CommodityBillHelper.OnCommodityBillCallback() {
            @Override
            public List<CashierCommodityModel> getBillCommodity() {
                return getCommodity();
            }

            @Override
            public void cleanBill() {
                // Skips only when both the bill list and the charging list are empty; a bill
                // holding only charging items is still cleared.
                Logger.d("cleanBill mCashierCommodityModels.size = " + mCashierCommodityModels.size());
                if (isCommodityEmpty()) {
                    return;
                }

                cleanAll();
            }

            @Override
            public void toSettle() {
                // Checks run in order: an empty bill is refused first, then a busy settle button
                // (settleButtonEnable false while member offers are processed); only then are the
                // waiter and number card copied and the activity check started.
                Logger.t(TAG).d("toSettle ### mCashierCommodityModels = " + mCashierCommodityModels.size());
                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    ToastCommom.ToastShow("请先加入商品再进行收银操作");
                    return;
                }

                if (!settleButtonEnable) {
                    ToastCommom.ToastShow("正在处理会员优惠信息，请稍后再试");
                    return;
                }

                // Copies this fragment's waiter and trimmed number-card text into the inherited
                // fields before the activity check, so settlement reads the values current at this
                // moment.
                waiterModeel = mCurWaiter;
                cardNumber = tvNumberCard != null ? tvNumberCard.getText().toString().trim() : null;
                checkGoodsActivityInfo(true, () -> {
                    hideProgressImmediately();
                });

            }

            @Override
            public void setWaiter() {
                // A waiter can only be picked once the bill holds goods; handleSetWaiter then
                // applies the choice to every item.
                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    ToastCommom.ToastShow("请先加入商品再进行服务员的选择");
                    return;
                }

                handleSetWaiter();
            }

            @Override
            public void setNumberCard(int offset) {
                // Shows the offset as plain digits, e.g. 12 becomes "12"; the number-card text
                // watcher then copies it into cardNumber and pushes it to the ad screen.
                if (tvNumberCard != null) {
                    tvNumberCard.setText(String.valueOf(offset));
                }
            }

            @Override
            public void printLable() {
                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    ToastCommom.ToastShow("请先加入商品");
                    return;
                }

                // The number card is trimmed and passed as is; an empty field gives an empty
                // string, and only a missing view gives null.
                String numberCard = tvNumberCard != null ? tvNumberCard.getText().toString().trim() : null;
                LablePrintHandler.print(mContext, mCashierCommodityModels, numberCard);
            }

            @Override
            public void returnGoods() {
                if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
                    ToastCommom.ToastShow("请先加入商品再进行退货操作");
                    return;
                }

                // Returns are refused while a member is logged in; otherwise settlement starts
                // with the goods-return order type.
                if (MemberCache.getInstance().isLogin()) {
                    ToastCommom.ToastShow("商品退货不能使用会员");
                    return;
                }

                goToSettle(OrderType.TYPE_shangpingtuihuo);
            }

            @Override
            public HangOrderModel getHangOrderModel() {
                // Builds the snapshot used to hang the order. Goods come from getCanSettleGoods,
                // and the member phone is an empty string when no member is logged in, which
                // hangOrder later reads as no member. With no waiter, id 0 and a null name are
                // stored, and hangOrder maps id 0 back to no waiter.
                HangOrderModel model = new HangOrderModel();
                model.setCashierId(WtContext.getInstance().getCashierId());
                model.setCommodites(getCanSettleGoods());
                model.setMemberPhone(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getMemberPhone() : "");
                model.setNumberCard(tvNumberCard.getText().toString());
                model.setWaiterId(mCurWaiter == null ? 0L : mCurWaiter.getId());
                model.setWaiterName(mCurWaiter == null ? null : mCurWaiter.getName());
                return model;
            }
        });
    }

    /**
     * findViews
     */
    private void findViews() {
        // rcv_commodity_list and mMemberInfoViewHelper are fields declared outside this class body
        // but assigned here; the helpers wrap their container views.
        tv_total_price = findViewById(R.id.tv_total_price);
        tvGoodsCount = findViewById(R.id.tv_goods_count);
        rcv_commodity_list = findViewById(R.id.rcv_commodity_list);
        tvNumberCard = findViewById(R.id.tv_number_card);
        tvWaiter = findViewById(R.id.tv_waiter);
        mSystemMessageNotifyViewHandler = new SystemMessageNotifyViewHandler(mContext, findViewById(R.id.rl_system_message));
        mMemberInfoViewHelper = new MemberInfoViewHelper(mContext, findViewById(R.id.rl_member_info));
        mBillBottomInfoViewHelper = new BillBottomInfoViewHelper(mContext, findViewById(R.id.rl_order_mark));
        // Each number-card edit, typed or set from code, refreshes cardNumber and the secondary
        // screen, so cleanAll's setText("") also clears cardNumber.
        tvNumberCard.addTextChangedListener(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                cardNumber = tvNumberCard.getText().toString();
                onPush2AdSecreen();
            }
        });
        tvWaiter.addTextChangedListener(new TextWatcherListener() {//服务员改变
            @Override
            public void afterTextChanged(Editable s) {
                // Copies mCurWaiter when the waiter label changes, so callers must set mCurWaiter
                // before calling tvWaiter.setText, as handleSetWaiter and hangOrder do.
                waiterModeel = mCurWaiter;
                onPush2AdSecreen();
            }
        });

        // All three click targets are routed to onClick below by view id.
        findViewById(R.id.rl_bill_return_goods_btn).setOnClickListener(this);
        findViewById(R.id.rl_clean_list_btn).setOnClickListener(this);
        findViewById(R.id.tv_cancel_back).setOnClickListener(this);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvCashierName = findViewById(R.id.tv_cashier_name);
        setupUserInfo();
    }

    /**
     * 初始化商品账单
     */
    private void initBillRecyclerView() {
        // The adapter is built over mCashierCommodityModels itself, so adding to or removing from
        // that list followed by a notify is enough to redraw; group clicks are deliberately
        // ignored.
        rcv_commodity_list.setLayoutManager(new LinearLayoutManager(mContext));
        mRetailCommodityBillAdapter = new RetailCommodityBillAdapter(mContext, mCashierCommodityModels) {
            @Override
            protected void onChildItemClick(View childItemView, CashierCommodityModel childItem, int subPosition) {
                onListAdapterItemBtnClick(childItemView, childItem, subPosition);
            }

            @Override
            protected void onAdapterNotify() {
                // The adapter's own notify hook is routed back to its notifyDataChanged.
                mRetailCommodityBillAdapter.notifyDataChanged();
            }

            @Override
            protected void onGroupItemClick(int groupPosition, CashierCommodityModel groupItem) {
            }
        };
        mRetailCommodityBillAdapter.setupItemViewDelegate();
        mRetailCommodityBillAdapter.setNeedShowFocus(true);
        rcv_commodity_list.setAdapter(mRetailCommodityBillAdapter);

        // Runs only after the adapter exists; refreshListUI dereferences
        // mRetailCommodityBillAdapter without a null check.
        refreshListUI();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Refreshes the member button state once the view is lazily initialised, in case a member
        // was logged in before this fragment was shown.
        refreshMemberBtnUI();
    }

    @Override
    public void onEventMainThread(CashierCommodityBillEvent event) {
        if (event == null) {
            return;
        }

        // Dispatches on the numeric event id; ids not listed fall through to default and are
        // ignored, and each case with typed data checks it before casting.
        switch (event.getEventId()) {
            case 1: { // 添加单个商品
                Logger.t(TAG).d("onEventMainThread ### 添加商品到清单 ### isVisible = " + isVisible);
                // Single-item adds are dropped while hidden, so a retail fragment in the
                // background does not pick up goods meant for another visible cashier page.
                if (!isVisible) { // 不可见则不处理零售模式下的收银事件
                    return;
                }

                CashierCommodityModel cashierCommodityModel = (CashierCommodityModel) event.getData();
                if (cashierCommodityModel == null) {
                    return;
                }

                // Each added item gets a freshly generated id before being merged into the list,
                // so two adds of the same product remain distinguishable.
                cashierCommodityModel.setAddMaterialId(UIDGenerator.get().generate());
                addCommodity(cashierCommodityModel);
                break;
            }

            case 2: { // 添加商品列表
                // Unlike id 1, list adds are processed whether or not the fragment is visible;
                // hangOrder relies on this when it re-posts restored goods.
                List<CashierCommodityModel> cashierCommodityModels = (List<CashierCommodityModel>) event.getData();
                if (cashierCommodityModels == null) {
                    return;
                }

                addCommodities2List(cashierCommodityModels);
                break;
            }

            case 14: {
                refreshListUI();
                break;
            }

            // Id 9 clears only while visible, whereas id 3 clears unconditionally.
            case 9:
                if (isVisible) {// 可见状态下收银主页
                    cleanAll();
                }
                break;
            case 3: // 强制清空
                cleanAll();
                break;
            case 10:
                if (mMemberInfoViewHelper != null) {
                    mMemberInfoViewHelper.refreshUi();
                }
                break;
            case 8: {
                refreshListUI();
                Logger.d("会员积分抵扣 更新金额");
                break;
            }

            case 4: { // 会员登录状态改变
                MLog.d(TAG, "会员登录状态改变 ::: isLogin = " + MemberCache.getInstance().isLogin());
                // After a member login change, the member button is redrawn first, then the list,
                // so prices reflect the new member state.
                refreshMemberBtnUI();
                refreshListUI();
                break;
            }

            case 15: { // 扫码回调
                // Only a non-empty String payload triggers a scan-code lookup; anything else is
                // ignored.
                if (event.getData() == null || !(event.getData() instanceof String)) {
                    return;
                }

                String code = (String) event.getData();
                if (!TextUtils.isEmpty(code)) {
                    queryCommodityWithScanCode(code);
                }
                break;
            }

            case 16: { // 系统消息
                if (event.getData() == null || !(event.getData() instanceof String)) {
                    return;
                }
                String msgStr = (String) event.getData();
                mSystemMessageNotifyViewHandler.showNotify(msgStr);
                break;
            }

            case 26: { // 强制添加单个商品
                // Same as id 1 but without the visibility check, so the item is added even while
                // the fragment is hidden.
                CashierCommodityModel cashierCommodityModel = (CashierCommodityModel) event.getData();
                Logger.d("onEventMainThread 添加商品到清单 ###\u3000forceData = " + cashierCommodityModel);
                cashierCommodityModel.setAddMaterialId(UIDGenerator.get().generate());
                addCommodity(cashierCommodityModel);
                break;
            }

            case 5: { // 刷新挂单数量
                if (mHandleViewHelper != null) {
                    mHandleViewHelper.queryHangOrderCount();
                }
                break;
            }

            case 13: {// 取单
                if (event.getData() == null || !(event.getData() instanceof HangOrderModel)) {
                    return;
                }

                // Restores a hung order into this bill; the payload must be a HangOrderModel.
                hangOrder((HangOrderModel) event.getData());
                break;
            }

            case 30: { // 用户信息改变
                setupUserInfo();
                break;
            }

            case 29: {
                if (event.getData() == null || !(event.getData() instanceof String)) {
                    return;
                }
                // Defers the scan-code lookup until the fragment becomes visible, waiting at most
                // about one second.
                onHandleSettleSuccessImmediatelyScanCode((String) event.getData());
                break;
            }

            case 25: { // 单个商品编辑成功
                if (event.getData() == null || !(event.getData() instanceof CashierCommodityModel)) {
                    return;
                }

                CashierCommodityModel cashierCommodityModel = (CashierCommodityModel) event.getData();
                // Hands the edited item to CommodityEditSuccessService together with both live
                // lists, so the service works on the same list objects this fragment renders; its
                // callback redraws through refreshListUI.
                CommodityEditSuccessService service =new CommodityEditSuccessService();
                service.setIndustryMode(industryMode);
                service.setMCashierCommodityModels(mCashierCommodityModels);
                service.setMChargingCommodityModels(mChargingCommodityModels);
                service.setOnRefreshUiCallback(o -> refreshListUI());
                service.invokeEditSuccessAfterService(mContext,cashierCommodityModel);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 添加商品到清单内
     *
     * @param model
     */
    private void addCommodity(CashierCommodityModel model) {
        // Stamps the current whole-order waiter onto the new item before it joins the list, so
        // items added after a waiter is chosen carry that waiter too.
        if (model == null) {
            return;
        }

        MLog.d(TAG, "addCommodity : model : " + StringUtil.formatJsonStringSingleLineMode(model));
        if (mCurWaiter != null) {
            model.setSalesmanId(mCurWaiter.getId());
            model.setSalesman(mCurWaiter.getName());
        }
        addCommodity2List(model);

        // Only no-code items added while a member is logged in trigger a member button refresh;
        // ordinary items skip it.
        if (model.isNoCode() && MemberCache.getInstance().isLogin()) { // 无码商品添加后，已登录会员时刷新会员UI
            refreshMemberBtnUI();
        }
    }

    /**
     * recyclerView 子item按钮点击事件监听
     *
     * @param childItemView
     * @param commodity
     * @param subPosition
     */
    private void onListAdapterItemBtnClick(View childItemView, CashierCommodityModel commodity, int subPosition) {
        // Dispatches on the clicked child view: the item body opens the editor, and the delete
        // button removes the item.
        int viewId = childItemView.getId();
        if (viewId == R.id.rl_item_view) {// 选择编辑条目后，显示商品编辑界面
            // The tapped row becomes the focused row before the editor opens, so it is highlighted
            // while being edited.
            mRetailCommodityBillAdapter.setCurFocusIndex(subPosition);
            mRetailCommodityBillAdapter.notifyDataChanged();
            CommodityEditExtraParam param = new CommodityEditExtraParam();
            // The editor receives a reduction service built from the current settleable goods and
            // the user holding reduction authority for retail mode.
            param.setReductionAmountService(ReductionAmountService.create(getCanSettleGoods(),
                    ReductionAuthManager.getInstance().getReductionAuthUser(industryMode)));
            MainRootFragment.startDontHideSelf(CommodityEditV2Fragment.newInstance(BeanUtils.copySerializableObject(commodity)
                    , IndustryMode.MODE_RETAIL, param));
        } else if (viewId == R.id.btnDelete) {
            // Deletion needs the cashier-desk delete permission; without it, a denial tip is shown
            // and nothing is removed.
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_DELETE)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            // 处理退次卡
            refundTimesCard(commodity);
            // 移除原有的收费关联项
            CommodifyBillCommonHandler.removeOldRelations(mChargingCommodityModels,commodity.getChargingRelationItems());
            deleteCommodityFromList(commodity);
            // 清单清空时恢复优惠授权
            if (CollectionUtil.isEmpty(mCashierCommodityModels)){
                ReductionAuthManager.getInstance().recovery(industryMode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The return-goods button casts the parent to RetailCashierMainFragment, so this fragment
        // must be hosted inside that parent.
        if (vId == R.id.rl_bill_return_goods_btn) {
            ((RetailCashierMainFragment) getParentFragment()).startRefundFragment();
        } else if (vId == R.id.rl_clean_list_btn) {
            cleanAll();
        } else if (vId == R.id.tv_cancel_back) {
            pop();
        }
    }

    @Override
    protected void refreshListUI() {
        // Redraws the rows, recomputes total price and goods count into the two TextViews, and
        // refreshes the hang-order button if the helper is present.
        mRetailCommodityBillAdapter.notifyDataSetChanged();
        refreshAllCommodityTotalPrice(tv_total_price, tvGoodsCount);
        if (mHandleViewHelper != null) {
            mHandleViewHelper.refreshHangOrderBtnView();
        }

        // 推送商品数据到小屏
        onPush2AdSecreen();
    }

    /**
     * Called by the owner to connect the desk button helper; until then, the null checks elsewhere
     * skip helper updates.
     */
    public void setHandleViewHelper(CashierDeskHandleViewHelper handleViewHelper) {
        mHandleViewHelper = handleViewHelper;
    }

    /**
     * 清空清单列表，重置到初始状态
     * <p>
     * 先退还使用的次卡并清空收费列表，再执行父类的清空，
     * 最后清空订单员工项(服务员)ui&内存{@link #cleanDeskOrderRefreshView()}
     */
    @Override
    protected void cleanAll() {
        Logger.d("cleanAll ### 清空清单列表");
        {// 移除使用的次卡
            // Used times cards are refunded while the items are still in the lists; only then is
            // the charging list emptied and the inherited clear run.
            refundAllCommodityUsedTimesCard();
            mChargingCommodityModels.clear();
            super.cleanAll();
        }
        { // Retail
            cleanDeskOrderRefreshView();
        }
    }

    /**
     * 清空订单员工项(服务员)ui&内存
     */
    private void cleanDeskOrderRefreshView() {
        // Clearing mCurWaiter before tvWaiter.setText("") makes the waiter text watcher copy null
        // into waiterModeel.
        mCurWaiter = null;
        if (tvNumberCard != null) {
            tvNumberCard.setText("");
        }
        if (tvWaiter != null) {
            tvWaiter.setText("");
        }
        if (mHandleViewHelper != null) {
            // After a clear, both the waiter and return buttons are shown again.
            mHandleViewHelper.setWaiterButtonVisible(true);
            mHandleViewHelper.setReturnButtonVisibel(true);
        }

    }

    /**
     * 设置服务员
     */
    private void handleSetWaiter() {
        // 弹出设置服务员对话框
        Logger.d("设置整单服务员 ### mCurWaiter = " + mCurWaiter);
        // The dialog preselects the current waiter's id, or 0 when none is chosen.
        WaiterDialog waiterDialog = new WaiterDialog(mContext);
        waiterDialog.setSelId(mCurWaiter == null ? 0L : mCurWaiter.getId());
        waiterDialog.setResultCallback2(res -> {
            // Anything that is not a WaiterModel, including null, clears the waiter.
            mCurWaiter = res != null && res instanceof WaiterModel ? (WaiterModel) res : null;
            // 默认赋予新的服务员到每一个商品上
            Logger.d("设置整单服务员结果 ### mCurWaiter = " + mCurWaiter);
            if (tvWaiter != null) {
                tvWaiter.setText(mCurWaiter == null ? "" : StringUtil.toSafeString(mCurWaiter.getName()));
            }

            if (!CollectionUtil.isEmpty(mCashierCommodityModels)) {
                for (CashierCommodityModel model : mCashierCommodityModels) {
                    // The chosen waiter overwrites the salesman on every bill item and every
                    // charging item; clearing the waiter sets both fields to null on all of them.
                    model.setSalesmanId(mCurWaiter == null ? null : Long.valueOf(mCurWaiter.getId()));
                    model.setSalesman(mCurWaiter == null ? null : mCurWaiter.getName());
                }
            }

            if (!CollectionUtil.isEmpty(mChargingCommodityModels)) {
                for (CashierCommodityModel model : mChargingCommodityModels) {
                    model.setSalesmanId(mCurWaiter == null ? null : Long.valueOf(mCurWaiter.getId()));
                    model.setSalesman(mCurWaiter == null ? null : mCurWaiter.getName());
                }
            }
        });
        waiterDialog.show();
    }

    @Override
    protected List<CashierCommodityModel> getChargingsPool() {
        // Exposes the same list instance that the edit and add services modify; the shown code
        // never reassigns it.
        return mChargingCommodityModels;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 添加商品相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 添加商品的到清单
     *
     * @param cashierCommodityModels
     */
    private void addCommodities2List(List<CashierCommodityModel> cashierCommodityModels) {
        // Adds a batch through the add service, which updates both the bill list and the charging
        // list.
        if (cashierCommodityModels == null) {
            return;
        }

        CommodityBillAddGoodsService.addList(mCashierCommodityModels,mChargingCommodityModels,cashierCommodityModels);
        setRelationInfo();

        // Any batch add invalidates prior activity and member discount results, so both are
        // cleared before the redraw.
        cleanCommodityActivityInfo();
        cleanCommodityMemberDiscount(true);
        refreshListUI();
    }

    @Override
    protected void addCommodityForRetail(CashierCommodityModel addModel) {
        // The service returns the position where the item landed and the model that went into the
        // list; -1 means nothing was added, so scrolling and the times-card check are skipped.
        CommodityBillAddGoodsService.AddRedultBean returnBean = CommodityBillAddGoodsService.add(mContext,mCashierCommodityModels,addModel);
        int indexOfAdd = returnBean.getAddPosition();
        CashierCommodityModel toAddModel = returnBean.getData();
        if (indexOfAdd == -1){
            return;
        }

        // 滚动至最新的item，同时标记焦点选中状态
        if (indexOfAdd >= 0) {
            rcv_commodity_list.scrollToPosition(indexOfAdd);
            if (mRetailCommodityBillAdapter != null) {
                mRetailCommodityBillAdapter.setCurFocusIndex(indexOfAdd);
            }
        }

        {
            // 检查商品是否可以使用次卡
            Logger.t(TAG).d("检查商品是否可以使用次卡... ");
            // The third argument is true only when the item has no times card bound yet; if a card
            // is returned, it is bound, the item's discount is recomputed and the list redrawn.
            TimesCardCommon.checkCanUseTimesCard(mContext,toAddModel, toAddModel.getTimesCardId() == null, card -> {
                Logger.t(TAG).d("检查商品是否可以使用次卡... card = " + card);
                TimesCardCommon.bindCard2Commodity(toAddModel, card);
                CommodifyBillCommonHandler.updateCommodityDisscountAmount(toAddModel);
                // 更新ui
                refreshListUI();
            });
        }
    }

    private boolean isCommodityEmpty() {
        // True only when both the bill list and the charging list are empty.
        return CollectionUtil.isEmpty(mCashierCommodityModels) &&
                CollectionUtil.isEmpty(mChargingCommodityModels);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 店铺，用户信息
    ///////////////////////////////////////////////////////////////////////////

    private void setupUserInfo() {
        // Shop and cashier names are read from the global context each time, so they pick up
        // changes made elsewhere.
        if (tvShopName != null) {
            tvShopName.setText(WtContext.getInstance().getShopName());
        }

        if (tvCashierName != null) {
            tvCashierName.setText(WtContext.getInstance().getCashierName());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // fragment生命周期以及切换
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Names are refreshed on every return to visibility, as well as on event id 30.
        setupUserInfo();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 移动支付
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void createMobilePayOrderForSub(int payType, String qrcodeStr) {
        // The inherited handling runs first; a pay type of 0 stops here without starting a
        // settlement.
        super.createMobilePayOrderForSub(payType, qrcodeStr);
        if (payType == 0) {
            return;
        }

        // Waiter and number card are copied just as in toSettle, before the mobile settle model is
        // built; a null model aborts.
        waiterModeel = mCurWaiter;
        cardNumber = tvNumberCard != null ? tvNumberCard.getText().toString().trim() : null;
        SettleModel model = goToSettleWithMobliePay(payType);
        if (model == null) {
            return;
        }

        model.setMobilePayCode(qrcodeStr);
        showProgress();
        // The progress indicator stays up until the activity check finishes, then quickPay runs
        // with the phone pay type.
        checkGoodsActivityInfo(false, () -> {
            hideProgressImmediately();
            quickPay(model, SettlePayType.TYPE_PHONE);
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 取单
    ///////////////////////////////////////////////////////////////////////////

    private void hangOrder(HangOrderModel model) {
        Logger.d("取单操作 ### HangOrderModel = " + model);
        if (model == null) {
            return;
        }

        // 服务员的设置
        WaiterModel waiterModel = new WaiterModel();
        // Rebuilds a selected waiter from the hung order; an id of 0, as written by
        // getHangOrderModel when no waiter was set, restores no waiter.
        waiterModel.setId(model.getWaiterId());
        waiterModel.setName(model.getWaiterName());
        waiterModel.setSelect(true);
        mCurWaiter = Long.valueOf(0L).equals(model.getWaiterId()) ? null : waiterModel;

        Logger.d("取单设置整单服务员结果 ### mCurWaiter = " + mCurWaiter);
        if (tvWaiter != null) {
            tvWaiter.setText(mCurWaiter == null ? "" : StringUtil.toSafeString(mCurWaiter.getName()));
        }

        // 号码牌
        if (tvNumberCard != null) {
            // The number card text is set through its watcher, so cardNumber and the secondary
            // screen follow.
            tvNumberCard.setText(StringUtil.toSafeString(model.getNumberCard()));
        }

        //购物清单
        EventBus.getDefault().post(new CashierCommodityBillEvent(2, model.getCommodites()));

        // 处理会员信息
        if (!TextUtils.isEmpty(model.getMemberPhone())) { // 设置会员信息
            showProgress();
            MemberLoginDialog memberLoginDialog = new MemberLoginDialog(mContext);
            memberLoginDialog.setResultCallback2(res -> {
                if (res == null) {
                    return;
                }
                if (res instanceof MemberBackLoginResult) {
                }
            });
            // The stored phone is replayed through the member login dialog with a progress
            // indicator shown while it runs.
            memberLoginDialog.memberLogin(model.getMemberPhone(), true);
            // memberLogin refuses a phone in the wrong format without any callback
            if (!StringUtil.isMobileNO(model.getMemberPhone())) {
                hideProgressImmediately();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 创建扫码流单监听,为避免切换页面导致的扫码流单失败,这里做了延迟处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 直接点击支付扫码,等待本页面可见后再发送扫码流
     * <p>
     * 该方法属于菜单切换页面的错开处理
     */
    private void onHandleSettleSuccessImmediatelyScanCode(final String numberCode) {
        // An empty code is ignored without starting the waiting thread.
        if (TextUtils.isEmpty(numberCode)) {
            return;
        }

        // A background thread polls isVisible every 100 ms. For example, if the page becomes
        // visible after 300 ms, the loop breaks on about the fourth check and the lookup runs; if
        // it never does, the loop stops once more than 1000 ms have passed and the code is
        // dropped.
        new Thread(() -> {
            long startTime = System.currentTimeMillis();
            boolean hasResult = false;
            while (true) {
                if (isVisible) {
                    hasResult = true;
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Measured from the thread start, so the sleep time and the checks both count
                // toward the one-second limit.
                if (System.currentTimeMillis() - startTime > 1000) {
                    hasResult = false;
                    break;
                }
            }

            // 执行任务
            if (hasResult) {
                // The lookup touches views, so it is posted back to the UI thread rather than run
                // on this worker thread.
                MainHandler.runOnUiThread(() -> {
                    queryCommodityWithScanCode(numberCode);
                });
            }
        }).start();
    }

    private void initPresenters() {
    }
}
