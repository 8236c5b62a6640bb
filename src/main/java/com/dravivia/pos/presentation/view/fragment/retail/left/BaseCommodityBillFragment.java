/*
 * Runs the left-hand cart of the cashier screen. It keeps the bill list and sends scanned
 * barcodes, typed or received by broadcast, to a query service. It recomputes totals into one
 * shared CashierSettleDataModel and packs the settleable goods into a SettleModel, either for the
 * settlement page or for quick mobile pay. Two shared flags gate scanning: isSearching stays set
 * from a query until the service calls setCanSearch, and settleButtonEnable is cleared on member
 * login until the discount check ends. Subclasses supply the search view, layout, list refresh and
 * event handling, and override the empty add, pay and pool hooks. initData creates the services
 * and settle model that later methods use without null checks, and the receiver it registers is
 * removed in onDestroyView.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.model.CashierOrderModel;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsAfterMemberLoginModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.QueryCommodityResult;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsAfterMemberLoginParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.broadcast.CashierInfoPushHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.CashierCommodityAndCategoryListEvent;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.events.CashierCommoditySearchEvent;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.helper.edittext.BarcodeEditTextHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.cashier.ReductionAuthManager;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.component.EnhanceEditText;
import com.dravivia.pos.presentation.view.dialog.cashier.AddCommodityDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV5Dialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter.RestaurantCommodityBillAdapter;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.adapter.RetailCommodityBillAdapter;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.MemberInfoViewHelper;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.CheckBarCodeService;
import com.dravivia.pos.presentation.view.fragment.retail.left.service.ScanCodeQueryCommodityService;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import com.dravivia.pos.presentation.view.fragment.settle.quick.QuickSettleHandler;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 左侧购物车基类
 */

public abstract class BaseCommodityBillFragment<T extends BaseEvent> extends BaseMainFragment<T> implements CashierDeskPreseter.CheckGoodsAfterMemberLoginView {

    /**
     * Uses the runtime class name, so log lines carry the concrete subclass name rather than this
     * base class.
     */
    private String TAG = this.getClass().getSimpleName();

    //扫码输入框定时重新获取焦点的次数
    private final int DEFAULT_REQUEST_FOCUS_COUNT = 5;
    /**
     * Counts down once per delayed run in requestScanCodeEtFocus and is not reset anywhere here.
     * Starting at 5, focus is re-requested at about 1, 2, 3, 4 and 5 seconds after onInitAfter,
     * and then the chain stops.
     */
    private int mRequestFocusCount = DEFAULT_REQUEST_FOCUS_COUNT;

    /**
     * In retail every row here can be settled. In restaurant mode getCanSettleGoods filters by
     * order status and type. getCommodity hands out this same instance.
     */
    protected ArrayList<CashierCommodityModel> mCashierCommodityModels = new ArrayList<>();    //商品清单

    protected RecyclerView rcv_commodity_list;
    protected EnhanceEditText et_search;
    protected MemberInfoViewHelper mMemberInfoViewHelper;
    protected RetailCommodityBillAdapter mRetailCommodityBillAdapter;
    protected RestaurantCommodityBillAdapter mRestaurantBillAdapter;

    /**
     * Read only in restaurant mode by refreshAllCommodityTotalPrice, with no null check, so
     * restaurant subclasses must bind it before totals are refreshed.
     */
    protected TextView tvTotalPreferential;     //优惠金额

    //广播相关
    protected boolean isNeedPush2Ad = false;      //控制商品清单改变时是否需要更新广播数据
    /**
     * When true, refreshAllCommodityTotalPrice also copies the total and item count into the
     * CommodityBillHelper singleton.
     */
    protected boolean isOffLineCashier = false;   //控制商品清单的数据更新是否为脱机收银（脱机收银需更新静态数据）

    //Handler
    protected Handler mHandler = MainHandler.get();

    //正在查询商品的标识
    private boolean isSearching = false;

    //是否可扫码处理业务
    protected boolean settleButtonEnable = true;

    //当前结算行业类型
    protected IndustryMode industryMode;
    //查询商品服务
    private ScanCodeQueryCommodityService mScanCodeQueryCommodityService;
    //商品条码验证服务,用于商品入库处理
    private CheckBarCodeService mCheckBarCodeService;
    /**
     * Holds the last barcode handed to the query flow. addNewCommodity reuses it to query again
     * once a new product is created.
     */
    protected String mBarCode;

    //结算界面所需数据
    protected CashierSettleDataModel mCashierSettleDataModel;
    //卓台信息
    protected DeskModel deskModel;
    //服务员信息
    protected WaiterModel waiterModeel;
    //NFC卡号
    protected String cardNumber;
    //使用次卡次数
    private int useTimesCardCount;

    /**
     * Called once from initSearchaView during initData. Returning null skips the focus listener
     * and barcode helper setup.
     */
    protected abstract EnhanceEditText initScanCodeSearchView();
    /**
     * Runs before initService, so an industryMode assigned here is what the query service
     * receives.
     */
    protected abstract void initSubData();
    /**
     * Called after each list change made in this class, such as deletes, clears, discount resets
     * and times-card binding.
     */
    protected abstract void refreshListUI();
    @Override
    public abstract int getRootViewLayoutResourceId();
    @Override
    public abstract void onEventMainThread(T event);
    /**
     * Empty by default. checkGoodsAfterMemberLoginComplete calls it to settle automatically after
     * an NFC member login on the settlement page.
     */
    protected void onSettleButtonClick() {}

    /**
     * Collects scanner input into whole barcodes. It is emptied after each barcode so the next
     * scan starts from a blank buffer.
     */
    private BarcodeEditTextHelper barcodeEditTextHelper;

    @Override
    protected void initData() {
        // Created before initSubData, so subclass setup can already read or fill the settle model.
        mCashierSettleDataModel = new CashierSettleDataModel();
        // Must come before initService, because the industry mode set by the subclass is copied
        // into the query service there.
        initSubData();
        //初始化服务
        initService();
        // Comes after initService because the barcode callback uses both services at once.
        initSearchaView();
        // Needs et_search from the step above, since onInitAfter focuses it directly.
        onInitAfter();

        //注册Ai商品传送广播
        registerAiGoodsTransferReceiver();
    }

    /**
     * Binds the subclass's scan input, keeps it focused while the page is shown and routes each
     * complete barcode to onBarcodeTextChanged.
     */
    private void initSearchaView() {
        et_search = initScanCodeSearchView();
        if (et_search == null) {
            return;
        }

        // The isVisible and isSupportVisible check below means the refocus only happens while this
        // page is in front. onSupportInvisible clears focus and disables the box, so it does not
        // fight other pages.
        et_search.requestFocus();
        et_search.setOnFocusChangeListener((view, b) -> {
            Logger.t(TAG).d("mBarCode ### 扫码输入框： hasFocus = " + b);

            // 页面可见时扫码输入框失去焦点，则重新获取焦点
            if (!b && isVisible() && isSupportVisible()) {
                Logger.t(TAG).d("mBarCode ### 扫码输入框焦点异常丢失，将重新获取焦点，避免收银台无法正常扫码搜索商品");

                // The 30 ms delay lets the current focus change finish before focus is taken back.
                MainHandler.get().postDelayed(() -> et_search.requestFocus(), 30);
            }
        });

        // Fires once per complete barcode the helper detects, which is the main entry point for
        // hardware scans.
        barcodeEditTextHelper = EditTextHelper.initScanCodeSearchEditText(getActivity(), et_search, barcode -> {
            onBarcodeTextChanged(barcode);
        });
    }
    
    /**
     * Handles each complete scan. It records the code, shares it with the check service, empties
     * the helper buffer, and then starts a query only if no query is in flight and no member
     * discount check is running. A dropped scan is logged and discarded, not queued.
     */
    private void onBarcodeTextChanged(String barcode) {
        mBarCode = barcode;
        // The check service gets the code even when the guards below drop the scan.
        mCheckBarCodeService.setBarCode(mBarCode);

        // Cleared before the guards, so a rejected scan also leaves the input empty for the next
        // one.
        barcodeEditTextHelper.clearBarcode();

        Logger.t(TAG).d("mBarCode = " + mBarCode);

        if (isSearching) {
            Logger.t(TAG).d("mBarCode ### 正在查询，请稍后...");
            return;
        }

        if (!settleButtonEnable) {
            Logger.t(TAG).d("mBarCode ### 正在处理业务，请稍后...");
            return;
        }

        // Set before the query call. Only setCanSearch, through the service's listener or
        // onSupportVisible, clears it again.
        isSearching = true;
        // The second argument carries a commodity id in the requery inside addNewCommodity; a
        // plain scan passes 0.
        mScanCodeQueryCommodityService.queryByBarCode(mBarCode, 0L, false);
    }

    /**
     * Scan entry for subclass callers. Unlike onBarcodeTextChanged, it ignores settleButtonEnable
     * and does not clear the barcode helper. Only the in-flight query blocks it.
     */
    protected void queryCommodityWithScanCode(String barcode) {
        mBarCode = barcode;
        mCheckBarCodeService.setBarCode(mBarCode);

        Logger.d("mBarCode = " + mBarCode);

        if (isSearching) {
            Logger.d("mBarCode ### 正在查询，请稍后...");
            return;
        }

        isSearching = true;
        mScanCodeQueryCommodityService.queryByBarCode(mBarCode, 0, false);
    }

    /**
     * Focuses the scan box now, then starts the timed retries in requestScanCodeEtFocus.
     */
    protected void onInitAfter() {
        et_search.requestFocus();
        requestScanCodeEtFocus();
    }

    /**
     * Creates the barcode check service first, because the query service is handed it and uses it
     * to decide when a new product dialog is needed.
     */
    private void initService() {
        //扫码查询商品校验
        mCheckBarCodeService = new CheckBarCodeService(mContext);
        // Called when a scanned code is unknown. The three-argument overload passes true, so the
        // later requery uses mBarCode.
        mCheckBarCodeService.setAddNewCommodityListener((isShowAddCommodityDialog, barcode, dto) -> {
            //显示添加新商品Dialog的情况
            addNewCommodity(isShowAddCommodityDialog, barcode, dto);
        });
        //扫码查询商品服务
        mScanCodeQueryCommodityService = new ScanCodeQueryCommodityService(mContext);
        //设置行业类型
        mScanCodeQueryCommodityService.setIndustryMode(industryMode);
        mScanCodeQueryCommodityService.setCheckBarCodeService(mCheckBarCodeService);
        // The service reports back through this listener. setCanSearch releases the scan gate,
        // member barcodes are ignored in this class, and a payment auth code starts the mobile pay
        // flow.
        mScanCodeQueryCommodityService.setResultStatusListener(new ScanCodeQueryCommodityService.ResultStatusListener() {
            @Override
            public void setCanSearch(boolean canSearch) {
                BaseCommodityBillFragment.this.setCanSearch(canSearch);
            }

            @Override
            public void memberBarcode(String memberBarcode) {}

            @Override
            public void createMobilePayOrder(String authCode) {
                BaseCommodityBillFragment.this.createMobilePayOrder(authCode);
            }
        });
    }

    /**
     * Either way isSearching ends up false; false only delays the release. A result with canSearch
     * false at t=0 keeps scans blocked until about t=2s, while true releases at once.
     */
    private void setCanSearch(boolean canSearch) {
        if (canSearch) {
            isSearching = false;
        } else {
            mHandler.postDelayed(()-> {
                isSearching = false;
            }, 2000);
        }
    }

    /**
     * Posts the added item to the bill through EventBus with an event code chosen by mode. A mode
     * other than retail or restaurant posts nothing.
     */
    public static void postAddCommodityEvent(IndustryMode industryMode, CashierCommodityModel cashierCommodityModel) {
        if (industryMode == IndustryMode.MODE_RETAIL) {
            //将处理好的商品项添加到收银台商品清单中
            EventBus.getDefault().post(new CashierCommodityBillEvent(1, cashierCommodityModel));
        } else if (industryMode == IndustryMode.MODE_RESTAURANT) {
            EventBus.getDefault().post(new CashierCommodityBillEvent(28, cashierCommodityModel));
        }
    }

    /**
     * Empty hook, run from the add-commodity dialog callback before the new item is queried again.
     */
    protected void addCommoditySuccess() {}

    //扫码查询不到商品时，弹出添加新商品对话框
    protected void addNewCommodity(boolean isShowAddCommodityDialog, String barcode, CommodityDto dto) {
        addNewCommodity(isShowAddCommodityDialog, barcode, dto, true);
    }

    /**
     * Needs exactly one source: a barcode or a DTO. On success it queries the new product again by
     * code and id and refreshes the product list. With isQueryCommodityByBarcode false it also
     * re-runs the cashier search and takes the code from the DTO.
     */
    protected void addNewCommodity(boolean isShowAddCommodityDialog, String barcode, CommodityDto commodityDto, boolean isQueryCommodityByBarcode) {
        // Neither a barcode nor a DTO: there is nothing to prefill, so no dialog opens.
        if (TextUtils.isEmpty(barcode) && commodityDto == null) {
            return;
        }

        // Both given: returns without opening a dialog.
        if (!TextUtils.isEmpty(barcode) && commodityDto != null) {
            return;
        }

        AddCommodityDialog dialog = new AddCommodityDialog(mContext, isShowAddCommodityDialog);
        dialog.show();

        // The dialog's barcode comes from the scan when present, otherwise from the DTO.
        if (!TextUtils.isEmpty(barcode)) {
            dialog.setCommodityBarCode(barcode);
        } else if (commodityDto != null) {
            dialog.setCommodityBarCode(commodityDto.getBarcode());
        }

        if (commodityDto != null) {
            dialog.setCommodityDto(commodityDto);
        }

        dialog.setResultCallback2(addCallbackResult -> {
            if (!isQueryCommodityByBarcode) {
                //收银台商品搜索
                EventBus.getDefault().post(new CashierCommoditySearchEvent(1));
            }

            addCommoditySuccess();

            //创建商品成功，将新建商品数据显示到商品列表中
            if (addCallbackResult != null && addCallbackResult instanceof CashierCommodityModel) {
                // For example, if the new item has commodity id 57 and the flag is true, the query
                // runs with mBarCode and 57, then a list event is posted with the same model.
                CashierCommodityModel newCashierCommodityModel = (CashierCommodityModel) addCallbackResult;
                //添加商品处理
                mScanCodeQueryCommodityService.queryByBarCode(isQueryCommodityByBarcode ? mBarCode : commodityDto.getBarcode(), newCashierCommodityModel == null ? 0 : SafeUtil.toLong(newCashierCommodityModel.getCommodityId()), false);
                //刷新商品列表
                EventBus.getDefault().post(new CashierCommodityAndCategoryListEvent(2,newCashierCommodityModel));
            }
        });
    }

    //获取可结算的商品列表：零售获取正常、秤重、套餐的商品，餐饮获取新下单，新下单后推送的商品，新下单后变更的商品
    public List<CashierCommodityModel> getCanSettleGoods() {
        // Builds a new list on each call, so callers may change it without touching the cart,
        // though the items are the same objects. Retail returns the whole cart followed by the
        // add-on pool from getChargingsPool, if any. Other modes keep only rows with order status
        // 1 or 2, update type 1 and extra type 1 or 2.
        if (industryMode == IndustryMode.MODE_RETAIL) {
            List<CashierCommodityModel> chargings = new ArrayList<>();
            chargings.addAll(mCashierCommodityModels);
            if (!CollectionUtil.isEmpty(getChargingsPool())) {
                chargings.addAll(getChargingsPool());
            }

            return chargings;
        } else {
            List<CashierCommodityModel> canSettlecommodities = new ArrayList<>();
            for (CashierCommodityModel commodity : mCashierCommodityModels) {
                //新下单后推送的商品
                boolean addedAndPush = (commodity.getOrderStatus() == 1 || commodity.getOrderStatus() == 2) && commodity.getUpdateType() == 1 && commodity.getCommodityExtraType() == 1;
                //新下单后变更的商品
                boolean addedAndChange =  (commodity.getOrderStatus() == 1 || commodity.getOrderStatus() == 2) && commodity.getUpdateType() == 1 && commodity.getCommodityExtraType() == 2;
                // The two flags differ only in extra type, so a row with order status 2, update
                // type 1 and extra type 2 is kept, while the same row with update type 2 is
                // dropped.
                if(addedAndPush || addedAndChange) {
                    canSettlecommodities.add(commodity);
                }
            }
            return canSettlecommodities;
        }
    }

    //计算商品总金额（不包含会员、优惠部分）
    protected BigDecimal calcuCommBeforeDiscountTotalAmount() {
        Logger.d("计算商品列表商品折扣前的总价");
        // Both totals are taken over the same settleable list, so updateOrderSettleModel can treat
        // their difference as the discount.
        return CashierCommodityListHelper.onCaculateTotalAmount(1, getCanSettleGoods());
    }

    //计算商品总金额（包含会员、优惠部分）
    protected BigDecimal calcuCommAfterDiscountTotalAmount() {
        Logger.d("计算商品列表商品折扣后的总价");
        return CashierCommodityListHelper.onCaculateTotalAmount(2, getCanSettleGoods());
    }

    //刷新收银台可结算数量和总金额
    protected void refreshAllCommodityTotalPrice(TextView amountTextView, TextView countTextView) {
        // 刷新商品结算金额
        updateOrderSettleModel(MemberCache.getInstance().isLogin());

        // For a logged-in member the offline cache gets the after-discount total; otherwise it
        // gets the before-discount total. Points deduction is not subtracted here, unlike the
        // settle amount shown below.
        if (isOffLineCashier) {
            // 刷新结算界面商品总价和总数
            double commodityTotalAmount = MemberCache.getInstance().isLogin() ? mCashierSettleDataModel.getAfterDiscountToatalAmount() : mCashierSettleDataModel.getBeforeDiscountToatalAmount();
            CommodityBillHelper.getInstance().setCommodityTotalAmount(commodityTotalAmount);
            CommodityBillHelper.getInstance().setCommoditySize(getCanSettleGoods().size());
        }

        //刷新商品数量和总金额
        if (amountTextView != null) {
            // Shows the settle amount from updateOrderSettleModel above, which already has points
            // deduction removed.
            amountTextView.setText(StringUtil.keepTwoDecimal(mCashierSettleDataModel.getSettleOrderAmount()));
        }
        if (countTextView != null) {
            // The count comes from the settleable goods, not the raw cart, so filtered restaurant
            // rows are excluded.
            countTextView.setText(StringUtil.keepNoDecimal(CashierCommodityListHelper.getCommodityAndWeightListNumber(getCanSettleGoods())));
        }

        //餐饮同时刷新优惠金额
        if (industryMode == IndustryMode.MODE_RESTAURANT) {
            // Only the restaurant layout shows the discount, and tvTotalPreferential is read
            // without a null check.
            tvTotalPreferential.setText(StringUtil.keepTwoDecimal(mCashierSettleDataModel.getDiscountAmount()));
        }
    }

    //更新收银台对象
    protected void updateOrderSettleModel(boolean isMemberLogin) {
        // Fills the shared model in order: both totals, then discount as before minus after, then
        // points deduction (zero when no member is logged in), then settle amount as after minus
        // deduction. All subtraction goes through ArithmeticUtils at 2 decimals. Example: before
        // 100.00, after 85.50, points 5.00 gives discount 14.50 and settle 80.50.
        mCashierSettleDataModel.setMemberLogin(isMemberLogin);
        //商品原价总金额
        mCashierSettleDataModel.setBeforeDiscountToatalAmount(calcuCommBeforeDiscountTotalAmount().doubleValue());
        //商品折扣后总价
        mCashierSettleDataModel.setAfterDiscountToatalAmount(calcuCommAfterDiscountTotalAmount().doubleValue());
        // 计算优惠
        String discountText = ArithmeticUtils.sub(String.valueOf(mCashierSettleDataModel.getBeforeDiscountToatalAmount()), String.valueOf(mCashierSettleDataModel.getAfterDiscountToatalAmount()), 2);
        mCashierSettleDataModel.setDiscountAmount(SafeUtil.toDouble(discountText));
        //积分抵扣
        double deductionPointAmount = isMemberLogin ? MemberCache.getInstance().getDeductionPointAmount() : 0;
        mCashierSettleDataModel.setDeductionPointAmount(deductionPointAmount);
        // 计算结算金额 = 商品折扣后总计 - 积分抵扣
        String text = ArithmeticUtils.sub(String.valueOf(mCashierSettleDataModel.getAfterDiscountToatalAmount()), String.valueOf(mCashierSettleDataModel.getDeductionPointAmount()), 2);
        mCashierSettleDataModel.setSettleOrderAmount(SafeUtil.toDouble(text));
        Logger.d("计算收银结算金额 ### " + mCashierSettleDataModel);
    }

    /**
     * Ignores null. It resets the sale price, then lets CashierCommodityListHelper add the item
     * and calls back with the added row, sent to the restaurant or retail hook by mode. Both hooks
     * are empty here.
     */
    protected void addCommodity2List(CashierCommodityModel commodity) {
        if (commodity == null) {
            return;
        }

        //处理商品价格
        CommodifyBillCommonHandler.updateCommoditySalePrice(commodity);

        CashierCommodityListHelper.addCommodityToList(mContext, commodity, addedCommodity -> {
            //添加商品到清单列表
            if (industryMode == IndustryMode.MODE_RESTAURANT) {
                //餐饮
                addCommodityForRestaurant(addedCommodity);
            } else {
                //零售
                addCommodityForRetail(addedCommodity);
            }
        });
    }

    /**
     * Empty hook; restaurant subclasses place the added row in their list.
     */
    protected void addCommodityForRestaurant(CashierCommodityModel commodity) {}

    /**
     * Empty hook; retail subclasses place the added row in their list.
     */
    protected void addCommodityForRetail(CashierCommodityModel commodity) {}

    /**
     * ArrayList.remove(Object) drops only the first equal row. Totals are not recomputed here;
     * that is left to refreshListUI.
     */
    protected void deleteCommodityFromList(CashierCommodityModel commodityBillModel) {
        mCashierCommodityModels.remove(commodityBillModel);
        refreshListUI();
    }

    /**
     * Empties the cart and zeroes a logged-in member's points deduction, but leaves the member
     * logged in. Price-change and discount permissions are restored after the list is refreshed.
     */
    protected void cleanAll() {
        //清空清单
        mCashierCommodityModels.clear();
        //清除会员积分抵扣
        if (MemberCache.getInstance().isLogin()) {
            if (MemberCache.getInstance().getDeductionPointAmount() > 0) {
                MemberCache.getInstance().setPointDeduction(0,0);
            }
        }
        refreshListUI();
        //恢复改价、优惠弹出框权限
        ReductionAuthManager.getInstance().recovery(industryMode);
    }

    /**
     * Disables the scan box and clears its focus, so scanner input does not land here while
     * another page is in front. The focus listener also stops refocusing, since isSupportVisible
     * is false.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        //暂停扫码输入框，避免在其他页面可扫码输入
        if (et_search != null) {
            et_search.setEnabled(false);
            et_search.clearFocus();
            et_search.setFocusable(false);
        }
    }

    /**
     * Reverses onSupportInvisible and clears any leftover isSearching at once. It then pushes the
     * current cart to the customer ad screen.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //恢复扫码输入框可操作，用于当前页面可扫码输入
        if (et_search != null) {
            et_search.setEnabled(true);
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
        }

        setCanSearch(true);

        //推送到广告屏上
        onPush2AdSecreen();
    }

    /**
     * Opens the settlement page with no original order or refund phone.
     */
    protected void goToSettle(int orderType) {
        goToSettle(orderType, "", "", true);
    }

    /**
     * Builds the same model without opening a page. It returns null when nothing can be settled.
     */
    protected SettleModel goToSettleWithMobliePay(int orderType) {
        return goToSettle(orderType, "", "", false);
    }

    /**
     * Returns null after a toast when nothing is settleable. Otherwise it sets discount types,
     * recomputes amounts, and builds a SettleModel holding the same CashierSettleDataModel
     * instance, not a copy. isJumpPage decides whether the settlement activity is started.
     */
    protected SettleModel goToSettle(int orderType, String orignalOrderNo, String refundMemberPhone, boolean isJumpPage) {
        List<CashierCommodityModel> cashierCommodityModels = getCanSettleGoods();
        if (cashierCommodityModels == null || cashierCommodityModels.size() == 0) {
            ToastCommom.ToastShow(mContext, "请先加入商品再进行收银操作");
            return null;
        }

        //设置商品折扣类型
        CommodifyBillCommonHandler.setupGoodsDiscountType(cashierCommodityModels);

        // 刷新商品结算金额
        updateOrderSettleModel(MemberCache.getInstance().isLogin());
        Logger.d("订单结算信息 ### mCashierSettleDataModel = " + mCashierSettleDataModel);

        SettleModel settleModel = new SettleModel();
        settleModel.setCashierSettleDataModel(mCashierSettleDataModel);
        settleModel.setOrderDetails(cashierCommodityModels);
        settleModel.setOrderType(orderType);
        settleModel.setOrignalOrderNo(orignalOrderNo);

        //餐饮提交卓台信息
        settleModel.setDeskModel(industryMode != IndustryMode.MODE_RETAIL ? deskModel : null);

        settleModel.setWaiterModel(waiterModeel);
        settleModel.setCardNumber(cardNumber);
        settleModel.setOrderRefundMemberPhone(refundMemberPhone);
        settleModel.setIndustryMode(industryMode);

        Logger.d("订单结算信息 ### SettleModel = " + settleModel);

        if (isJumpPage) {
            Logger.d("进入结算页面...");
            Intent intent = new Intent(_mActivity, CashierSettlementActivity.class);
            intent.putExtra("SETTLE_DATA", settleModel);
            mContext.startActivity(intent);
        } else {
            Logger.d("使用手机支付快速结算...");
        }

        return settleModel;
    }

    /**
     * Returns the live cart list, so a caller's changes alter this fragment's bill directly.
     */
    public ArrayList<CashierCommodityModel> getCommodity() {
        return mCashierCommodityModels;
    }

    /**
     * Sends a snapshot of the cart and member state to the customer-facing ad screen.
     */
    public void onPush2AdSecreen() {
        CashierOrderModel cim = createMessage();

        //推送到广告屏上
        CashierInfoPushHandler.getInstance().push(cim);
    }

    /**
     * Member phone and points fall back to "" and 0 when no member is logged in. Retail sends the
     * whole cart but not the add-on pool. Other modes send only extra type 1 rows with update type
     * 1 and order status 1 or 2. The total is whatever updateOrderSettleModel last stored; it is
     * not recomputed here.
     */
    private CashierOrderModel createMessage() {
        CashierOrderModel cim = new CashierOrderModel();
        cim.setMemberPhone(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getMemberPhone() : "");
        cim.setPoint(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getPoint() : 0);
        cim.setCardNumber(TextUtils.isEmpty(cardNumber) ? "" : cardNumber);
        cim.setDeskNumber(deskModel != null ? deskModel.getDeskName() : "");
        cim.setWaiterName(waiterModeel != null ? waiterModeel.getName() : "");
        if (industryMode == IndustryMode.MODE_RETAIL) {
            cim.setCommodities(CommodifyBillCommonHandler.convert(mCashierCommodityModels));
        } else {
            List<CashierCommodityModel> resultList = new ArrayList<>();
            for (CashierCommodityModel cashierCommodityModel : mCashierCommodityModels) {
                if (cashierCommodityModel.getCommodityExtraType() == 1 && cashierCommodityModel.getUpdateType() == 1 && (cashierCommodityModel.getOrderStatus() == 1 || cashierCommodityModel.getOrderStatus() == 2)) {
                    resultList.add(cashierCommodityModel);
                }
            }
            cim.setCommodities(CommodifyBillCommonHandler.convert(resultList));
        }
        cim.setTotalAmount(mCashierSettleDataModel.getSettleOrderAmount());
        return cim;
    }

    /**
     * On login, scanning is blocked until checkGoodsAfterMemberLogin finishes and sets
     * settleButtonEnable back. On logout, member discounts are stripped. Both paths refresh the
     * right-hand product data.
     */
    protected void refreshMemberBtnUI() {
        //处理弹出会员信息弹框之后，重新处理按钮样式
        if (MemberCache.getInstance().isLogin()) {
            // 登录会员后，屏蔽所有商品的扫码
            settleButtonEnable = false;
            if (mMemberInfoViewHelper != null) {
                mMemberInfoViewHelper.onMemberLogin();
            }

            checkGoodsAfterMemberLogin();
            onRefreshRightCommodityData();
        } else {
            if (mMemberInfoViewHelper != null) {
                mMemberInfoViewHelper.onMemberLogout();
            }

            this.cleanCommodityMemberDiscount(false);
            onRefreshRightCommodityData();
        }
    }

    //查询商品会员登录后的信息
    protected void checkGoodsAfterMemberLogin() {
        // Empty cart: scanning is re-enabled and no request is sent.
        // checkGoodsAfterMemberLoginComplete is not called on this path, so no auto-settle
        // follows.
        if (mCashierCommodityModels.size() == 0) {
            //清单为空，恢复可扫码
            settleButtonEnable = true;
            return;
        }

        // Created lazily on first use, with this fragment as the view that receives success or
        // failure.
        if (mCheckGoodsAfterMemberLoginPresenter == null) {
            mCheckGoodsAfterMemberLoginPresenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        }
        showProgress();
        CheckGoodsAfterMemberLoginParam param = new CheckGoodsAfterMemberLoginParam();
        param.makeParam(param, getCommodityDatas());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setHqId(WtContext.getInstance().getTotalShopId());
        param.setMember(MemberCache.getInstance().isLogin());
        long memberLevel = MemberCache.getInstance().getMemberLevel();
        // A member level of 0 is sent as null rather than 0.
        param.setMemberLevel(memberLevel == 0 ? null : memberLevel);
        mCheckGoodsAfterMemberLoginPresenter.checkGoodsAfterMemberLogin(param);
    }

    /**
     * Lazily created by checkGoodsAfterMemberLogin and then reused for later checks.
     */
    private CashierDeskPreseter mCheckGoodsAfterMemberLoginPresenter;

    @Override
    public void checkGoodsAfterMemberLoginSuccess(List<CheckGoodsAfterMemberLoginModel> result) {

        Logger.d("会员登录成功 ### 查询商品会员折扣信息 result = " + result);

        if (result != null) {
            for (CheckGoodsAfterMemberLoginModel commodity : result) {

                //根据商品id查询商品清单中是否存在该商品
                QueryCommodityResult queryCommodityResult = null;
                if (industryMode == IndustryMode.MODE_RETAIL) {
                    queryCommodityResult = CashierCommodityListHelper.findCommodityById(getCanSettleGoods(), commodity.getCommodityId());
                } else {
                    queryCommodityResult = CashierCommodityListHelper.findCommodityById(mCashierCommodityModels, commodity.getCommodityId());
                }

                Logger.d("查询商品清单中商品的折扣信息 ### queryCommodityResult = " + queryCommodityResult);

                if (queryCommodityResult == null || queryCommodityResult.getCount() == 0) {
                    continue;
                }

                List<CashierCommodityModel> resultAllCommodityInfos = queryCommodityResult.getCommodities();

                if (CollectionUtil.isEmpty(resultAllCommodityInfos)) {
                    continue;
                }

                // This single-match path applies the discount without the update-type check used
                // for multiple matches below.
                if (queryCommodityResult.getCount() == 1) {
                    Logger.d("查询商品清单中商品的折扣信息 ### 清单中只有一项该商品");
                    CashierCommodityModel cashierCommodityModel = resultAllCommodityInfos.get(0);
                    CommodifyBillCommonHandler.setCommodityDisscountInfo(cashierCommodityModel, commodity);
                    continue;
                }

                Logger.d("查询商品清单中商品的折扣信息 ### 清单中存在多项该商品");

                for (CashierCommodityModel commodityInfo : resultAllCommodityInfos) {
                    // 跳过变更类型为2的主商品
                    if (commodityInfo.getUpdateType() == 2 && commodityInfo.getCommodityExtraType() == 1) {
                        continue;
                    }
                    //处理商品会员折扣信息
                    CommodifyBillCommonHandler.setCommodityDisscountInfo(commodityInfo, commodity);
                }
            }

            //处理完折扣信息后进行活动信息校验，所有折扣统一处理价格变化
            checkGoodsActivityInfo(false,() -> {

                //需要处理商品之间的关联信息，如加料和主商品
                setRelationInfo();

                //刷新清单列表
                refreshListUI();

                //可扫码
                settleButtonEnable = true;

                checkGoodsAfterMemberLoginComplete();

                hideProgressImmediately();
            });
        } else {
            // A null result still releases the scan gate and fires completion, the same as the
            // failure callback.
            hideProgress();
            settleButtonEnable = true;
            checkGoodsAfterMemberLoginComplete();
            return;
        }
    }

    @Override
    public void checkGoodsAfterMemberLoginFail(int code, String message) {
        hideProgress();
        ToastCommom.ToastShow(message);

        //可扫码
        settleButtonEnable = true;

        checkGoodsAfterMemberLoginComplete();
    }

    /**
     * Retail uses settleable goods, which include the add-on pool. Other modes use the raw cart,
     * because their filter would drop rows that need discount handling.
     */
    protected List<CashierCommodityModel> getCommodityDatas() {
        return industryMode == IndustryMode.MODE_RETAIL ? getCanSettleGoods() : mCashierCommodityModels;
    }

    //会员打折后，重处理商品之间的关联信息（如加料和主商品）
    protected void setRelationInfo() {
        if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
            return;
        }

        for (CashierCommodityModel commodity : mCashierCommodityModels) {
            if (commodity.getCommodityExtraType() == 1 && commodity.getUpdateType() == 1) {
                if (industryMode == IndustryMode.MODE_RETAIL) {
                    //通过关联商品的id与加料商品匹配
                    commodity.setChargingRaltionInfo(RestaurantCommonHelper.getRelationInfo(commodity.getChargingRelationItems(), getChargingsPool()));
                } else {
                    commodity.setChargingRaltionInfo(RestaurantCommonHelper.getRelationInfo(commodity, commodity.getChargingRelationItems(), mCashierCommodityModels));
                }
            }
        }
    }

    /**
     * 清除会员折扣信息
     */
    protected void cleanCommodityMemberDiscount(boolean isActivity) {
        List<CashierCommodityModel> resultCashierCommodityModels = getCommodityDatas();
        if (CollectionUtil.isEmpty(resultCashierCommodityModels)) {
            return;
        }

        for (CashierCommodityModel commodity : resultCashierCommodityModels) {
            // 将会员价设置为默认值
            commodity.setMemberFold(100);
            commodity.setMemberDiscountPrice(0);

            //当会员登出时，需将次卡信息清除
            TimesCardCommon.setupTimesCardClean(commodity);

            //如果商品没有被改价，当会员信息被清除之后，商品的单价恢复，商品的折扣金额变为0
            if (!commodity.isPriceEdit()) {
                CommodifyBillCommonHandler.updateCommoditySalePrice(commodity);
                CommodifyBillCommonHandler.updateCommodityDisscountAmount(commodity);
                commodity.setPriceEdit(false);    //还原是否是改价状态
            }
        }

        //若活动校验处理信息结束，会在内部手动调用统一处理价格方法
        if (!isActivity) {
            checkGoodsActivityInfo(false);
        }

        //需要处理商品之间的关联信息，如加料和主商品
        setRelationInfo();

        //根据以上有的商品价格变化，刷新商品清单
        refreshListUI();
    }

    /**
     * Clears activity id, name and folds, and recomputes prices not edited by hand. It neither
     * relinks add-ons nor refreshes the list, so callers must do that.
     */
    protected void cleanCommodityActivityInfo() {
        List<CashierCommodityModel> resultCashierCommodityModels = getCommodityDatas();
        if (CollectionUtil.isEmpty(resultCashierCommodityModels)) {
            return;
        }

        for (CashierCommodityModel commodity : resultCashierCommodityModels) {
            // 清除活动信息，活动折扣恢复默认值
            commodity.setActivityId(0);
            commodity.setActivityName(null);
            commodity.setFold(100);
            commodity.setFoldUpFold(0);

            //如果商品没有被改价，商品的单价恢复，重新计算商品的折扣金额
            if (!commodity.isPriceEdit()) {
                CommodifyBillCommonHandler.updateCommoditySalePrice(commodity);
                CommodifyBillCommonHandler.updateCommodityDisscountAmount(commodity);
                commodity.setPriceEdit(false);    //还原是否是改价状态
            }
        }
    }

    //查询活动接口
    protected void checkGoodsActivityInfo(boolean isOnlyQuery) {
        // Passes this fragment to GoodsActivityCheckHandler with no callback;
        // cleanCommodityMemberDiscount uses this form.
        GoodsActivityCheckHandler.check(this,isOnlyQuery);
    }

    protected void checkGoodsActivityInfo(boolean isOnlyQuery, GoodsActivityCheckHandler.OnCheckCallback callback) {
        // Callback form, used after member discounts so relinking and refresh run once the
        // activity prices are applied.
        GoodsActivityCheckHandler.check(this,isOnlyQuery, callback);
    }

    //刷新右侧商品数据
    protected void onRefreshRightCommodityData() {
        //商品类别及商品列表更新
        EventBus.getDefault().post(new CashierCommodityAndCategoryListEvent(3));
        //收银台商品搜索
        EventBus.getDefault().post(new CashierCommoditySearchEvent(2));
    }

    //退出后清除静态缓存
    @Override
    public void onDestroyView() {
        // Clearing the CommodityBillHelper cache and unregistering the receiver here pairs with
        // the registration done in initData.
        super.onDestroyView();
        //清除购物车静态缓存
        CommodityBillHelper.getInstance().cleanCache();
        //注销广播
        unregisterAiGoodsTransferReceiver();
    }

    //定时获取扫码输入框焦点（异常丢失）
    private void requestScanCodeEtFocus() {
        // Each run focuses the box, decrements the counter and posts the next run one second later
        // while the counter is above zero. With the counter at 0, a new chain runs once, leaves it
        // at -1 and stops.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search.requestFocus();
                mRequestFocusCount--;
                if (mRequestFocusCount > 0) {
                    requestScanCodeEtFocus();
                }

                Logger.d("收银台商品清单页面  requestScanCodeEtFocus mRequestFocusCount = " + mRequestFocusCount);
            }
        }, 1000);
    }

    //使用次卡商品批量处理
    protected void setupUseTimesCardBatchCommodity(List<CashierCommodityModel> toAddedCommodityList) {

        // When a member logged in by NFC on the settlement page, the times-card prompt is skipped
        // entirely.
        if (CashierSettlementActivity.isNfcCardLoginMemberInSettlePage()) {
            Logger.t(TAG).d("当前是在结算界面使用NFC登录的会员, 不使用次卡...");
            return;
        }

        //存在次卡才会弹出使用次卡对话框
        if (TimesCardCommon.canUseTimesCardInCommodities(toAddedCommodityList)) {
            new WtCommonConfirmV5Dialog.Builder()
                    .setTitle(mRes.getString(R.string.cashier_text_common_dialog_title))
                    .setMessage(mRes.getString(R.string.cashier_text_shopcart_tip_use_times_card_comsume))
                    .setNagetive(mRes.getString(R.string.cashier_text_common_dialog_cancel))
                    .setPositive(mRes.getString(R.string.cashier_text_common_dialog_ok))
                    .setCanceledOnTouchOutside(false)
                    .setCallback(isOk -> {
                        // Only a null callback value runs the batch. The counter is reset for each
                        // run, rows other than update type 1 are skipped, and each check callback
                        // binds its result to the row (null included) and recomputes that row's
                        // discount.
                        if (isOk == null) {
                            useTimesCardCount = 0;
                            for (CashierCommodityModel cashierCommodity : toAddedCommodityList) {
                                if (cashierCommodity.getUpdateType() != 1) {
                                    continue;
                                }
                                TimesCardCommon.checkCanUseTimesCard(mContext, cashierCommodity, false, timesCardMediaModel -> {
                                    if (timesCardMediaModel != null) {
                                        useTimesCardCount++;
                                    }
                                    //将次卡绑定到商品
                                    TimesCardCommon.bindCard2Commodity(cashierCommodity, timesCardMediaModel);
                                    CommodifyBillCommonHandler.updateCommodityDisscountAmount(cashierCommodity);

                                    //需要处理商品之间的关联信息，如加料和主商品
                                    setRelationInfo();

                                });
                            }
                            //使用次卡后刷新界面
                            if (useTimesCardCount > 0) {
                                refreshListUI();
                            }
                        }
                    }).build(mContext).show();
        }
    }

    //退还商品【含加料】的次卡消费
    protected void refundTimesCard(CashierCommodityModel commodity) {
        //退还主商品的次卡绑定信息
        TimesCardCommon.refundConsumeTimes(commodity.getTimesCardId(), commodity.getTimesCardConsumeTimes());
        //清空关联
        TimesCardCommon.setupTimesCardClean(commodity);

        //退还附加品的次卡绑定信息
        List<CashierCommodityModel> chargings = commodity.getChargings();
        // The main row's card use is already returned and cleared above, so a row with no add-ons
        // still gets its own refund.
        if (CollectionUtil.isEmpty(chargings)) {
            return;
        }

        for(CashierCommodityModel chargingModel : chargings) {
            TimesCardCommon.refundConsumeTimes(chargingModel.getTimesCardId(), chargingModel.getTimesCardConsumeTimes());
            //清空关联
            TimesCardCommon.setupTimesCardClean(chargingModel);
        }
    }

    //退所有使用了次卡的商品，将已使用的次卡信息都退回去
    protected void refundAllCommodityUsedTimesCard() {
        //当前是否可以使用次卡消费
        boolean isAvailable = TimesCardCommon.isAvailable();
        // When times-card use is unavailable, nothing is refunded.
        if (!isAvailable) {
            return;
        }

        if (CollectionUtil.isEmpty(mCashierCommodityModels)) {
            return;
        }

        // Retail refunds every cart row. Other modes refund only extra type 1 rows, and each of
        // those also refunds the rows in its own getChargings list.
        if (industryMode == IndustryMode.MODE_RETAIL) {
            //1、零售时，直接遍历购物车商品
            for (CashierCommodityModel cashierCommodityModel : mCashierCommodityModels) {
                refundTimesCard(cashierCommodityModel);
            }
        } else {
            //2、餐饮时，遍历购物车主商品
            for (CashierCommodityModel cashierCommodityModel : mCashierCommodityModels) {
                if (cashierCommodityModel.getCommodityExtraType() == 1) {
                    refundTimesCard(cashierCommodityModel);
                }
            }
        }
    }

    /**
     * 会员登录后查询商品会员折扣信息后
     * 结算界面使用NFC登录的会员时自动触发结算
     */
    private void checkGoodsAfterMemberLoginComplete() {
        // Reached at the end of each discount-check path except the empty-cart shortcut.
        Logger.t(TAG).d("会员登录后清单中商品的相关折扣（会员折扣、促销活动折扣）处理完成...");
        if (CashierSettlementActivity.isNfcCardLoginMemberInSettlePage()) {
            Logger.t(TAG).d("当前是结算界面使用NFC登录的会员...");
            onSettleButtonClick();
        }
    }

    //发起手机支付操作
    private void createMobilePayOrder(String authCode) {
        Logger.t(TAG).d("扫到付款码后发起手机支付订单流程...");

        // Same empty check as goToSettle, so scanning a payment code with an empty cart only shows
        // a toast.
        if (CollectionUtil.isEmpty(getCanSettleGoods())) {
            ToastCommom.ToastShow(mContext, "请先加入商品再进行收银操作");
            Logger.t(TAG).d("清单中没有可结算商品...");
            return;
        }

        //手机结算，区分判断是否使用了次卡
        int orderType = (TimesCardCommon.isContainTimesCardConsume(getCanSettleGoods())) ? OrderType.TYPE_cikaxiaofie : OrderType.TYPE_CASHIER;

        // The subclass hook does the payment; it is empty here. Its order type is the times-card
        // type if any settleable row used a times card, otherwise the plain cashier type.
        createMobilePayOrderForSub(orderType, authCode);
    }

    /**
     * Empty hook; subclasses build and send the mobile pay order from the chosen type and auth
     * code.
     */
    protected void createMobilePayOrderForSub(int orderType, String authCode) {}

    /**
     * 获取加料商品池
     */
    protected List<CashierCommodityModel> getChargingsPool() {
        // Returning null means there is no add-on pool. Callers here check it with
        // CollectionUtil.isEmpty before use.
        return null;
    }

    /**
     * Runs QuickSettleHandler with an anonymous subclass that mirrors its progress onto this
     * fragment and supplies this fragment's activity. Hiding uses hideProgressImmediately.
     */
    protected void quickPay(final SettleModel settleModel, SettlePayType settlePayType) {
        new QuickSettleHandler() {
            @Override
            public void showProgress() {
                super.showProgress();
                BaseCommodityBillFragment.this.showProgress();
            }

            @Override
            public void hideProgress() {
                super.hideProgress();
                BaseCommodityBillFragment.this.hideProgressImmediately();
            }

            @Override
            public Activity getActivity() {
                return BaseCommodityBillFragment.this.mActivity;
            }
        }.startWork(settleModel, settlePayType);
    }

    //Ai 商品传递广播相关
    private AiGoodsTransferReceiver aiGoodsTransferReceiver;

    /**
     * An inner, non-static class, so it can read industryMode and et_search and call
     * onBarcodeTextChanged on the fragment.
     */
    public class AiGoodsTransferReceiver extends BroadcastReceiver {

        private final String TAG = AiGoodsTransferReceiver.class.getSimpleName();

        /**
         * onReceive acts only on this action; intents with other actions are ignored.
         */
        public static final String ACTION_TRANSFER_GOODS_BARCODE = "ACTION.TRANSFER.GOODS.BARCODE";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t(TAG).d("接受到示例Ai商品传送广播 》》》");

            String action = intent.getAction();
            if (ACTION_TRANSFER_GOODS_BARCODE.equals(action)) {
                // The product code travels in the "barcode" string extra; an empty value is
                // dropped below.
                String data = intent.getStringExtra("barcode");
                Logger.t(TAG).d("AiGoodsTransfer ::: data = " + data);
                Logger.t(TAG).d("AiGoodsTransfer ::: industryMode = " + industryMode);
                if (StringUtil.isEmpty(data)) {
                    Logger.t(TAG).d("AiGoodsTransfer ::: 数据为空");
                    return;
                }

                //保证当前页面在显示状态
                if (!isVisible() || !isSupportVisible()) {
                    Logger.t(TAG).d("AiGoodsTransfer ::: 当前页面不可见");
                    return;
                }

                // Requiring focus ties broadcast input to the same state as a hardware scan, since
                // onSupportInvisible clears focus on the box.
                if (!et_search.hasFocus()) {
                    Logger.t(TAG).d("AiGoodsTransfer ::: 当前页面扫码输入框未获取到焦点");
                    return;
                }

                Logger.t(TAG).d("AiGoodsTransfer ::: 执行扫码查询商品流程");

                // Posted to the UI thread, then handled like a hardware scan, so the isSearching
                // and settleButtonEnable gates still apply.
                MainHandler.runOnUiThread(() -> {
                    onBarcodeTextChanged(data);
                });
            }
        }
    }

    /**
     * Unregisters any earlier receiver first, so calling initData again leaves only one
     * registration.
     */
    private void registerAiGoodsTransferReceiver() {
        if (aiGoodsTransferReceiver != null) {
            unregisterAiGoodsTransferReceiver();
        }
        aiGoodsTransferReceiver = new AiGoodsTransferReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AiGoodsTransferReceiver.ACTION_TRANSFER_GOODS_BARCODE);
        // The sender is another app; from Android 13 a receiver must say it takes outside broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(aiGoodsTransferReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(aiGoodsTransferReceiver, filter);
        }
    }

    /**
     * Nulling the field after unregistering makes a second call do nothing.
     */
    private void unregisterAiGoodsTransferReceiver() {
        if (aiGoodsTransferReceiver != null) {
            mContext.unregisterReceiver(aiGoodsTransferReceiver);
            aiGoodsTransferReceiver = null;
        }
    }
}
