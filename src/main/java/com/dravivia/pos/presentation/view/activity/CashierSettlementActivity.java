/*
 * Runs the checkout screen. It reads a SettleModel from the launching intent, picks the payment
 * tab to open first, builds a tab bar and six payment fragments, and keeps two print switches in
 * global preferences. initViews does the full setup once; onNewIntent repeats the data, tab,
 * fragment and activity-check steps for a new order. A tab position is also the index into
 * mFragments and is saved under LAST_USE_PAY_METHOD. The order flags set in getIntentData limit
 * which positions are allowed, so that method must run before initTabBar. Other code reaches this
 * screen through the static instance field, close() and SettleMainEvent.
 */
package com.dravivia.pos.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.view.ToggleButton;
import com.dravivia.common.android.common.view.tabview.TabView;
import com.dravivia.common.android.common.view.tabview.TabViewChild;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.PhonePayEvent;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.business.common.NumberPlateManager;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderComm;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.card.SettleCardPayRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.mobile.SettlePhonePayRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.signbill.SettleSignBillRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.storedvalue.SettleStoredValuePayRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.wxfacepay.SettleWxFacePayRootFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 结算主页面容器
 */

public class CashierSettlementActivity extends BaseCommonActivity<SettleMainEvent> {

    /**
     * Preference key for the last payment tab position, read and written as an int through
     * SPGlobalUtils.
     */
    private static final String LAST_USE_PAY_METHOD = "LAST_USE_PAY_METHOD";

    /**
     * Intent extra key; getIntentData reads a Serializable SettleModel from it.
     */
    public static final String SETTLE_DATA = "SETTLE_DATA";

    /**
     * Set in initViews and cleared in onDestroy. The static helper
     * isNfcCardLoginMemberInSettlePage reads it.
     */
    public static CashierSettlementActivity instance;

    /**
     * 默认展示的支付方式位置
     */
    private static final int DEFAULT_SELECT_POSITION = 1;

    /**
     * The TextView's selected state mirrors the ticket toggle so the label changes appearance with
     * the switch.
     */
    private TextView tvTicketPrintSwitch;
    private ToggleButton tb_ticket_print_switch;

    /**
     * Selected state follows the label-print toggle, the same way as the ticket pair above.
     */
    private TextView tvLabelPrintSwitch;
    private ToggleButton tb_label_print_switch;

    /**
     * 当前位置
     */
    private int curPosition = DEFAULT_SELECT_POSITION;
    /**
     * 前一个位置
     */
    private int prePosition = DEFAULT_SELECT_POSITION;
    /**
     * TabView
     */
    private TabView menuTabView;
    /**
     * 当前选中的支付方式
     */
    private int mLastUsePayMethod = 1;
    /**
     * 支付方式Fragment的集合
     */
    private SupportFragment[] mFragments = new SupportFragment[6];

    /**
     * 订单结算数据
     */
    private SettleModel mSettleModel;

    /**
     * 从settleModel中获取的结算展示数据
     */
    private CashierSettleDataModel mCashierSettleDataModel;

    /**
     * 是否属于退货订单结算
     */
    private boolean isRetrunGoods = false;

    /**
     * 是否是会员充值订单
     */
    private boolean isMemberRecharge = false;

    /**
     * 是否是会员余额退款订单
     */
    private boolean isMemberRefund = false;

    /**
     * 是否是会员刷卡登录后的结算单
     * 注意：此变量不从SettleModel当中获取，只有当刷卡登录会员时需要将其置为true
     */
    public boolean isLoginMemberFromNfcCard = false;
    /**
     * 取餐号
     */
    private String numberPlate = null;

    /**
     * 当前订单类型
     */
    private int mOrderType;

    /**
     * Content layout; it must contain the tab view, the fragment container, the print toggles and
     * root_view used below.
     */
    @Override
    public int getActivityLayoutResID() {
        return R.layout.activity_cashier_settlement;
    }

    /**
     * The base class calls this during creation; all first-time setup goes through initViews.
     */
    @Override
    protected void initData(Bundle bundle) {
        initViews();
    }

    /**
     * Only event id 1 closes the screen. close() posts exactly that id, so other code can dismiss
     * the page without a reference to it. Any other id is ignored.
     */
    @Override
    public void onEventMainThread(SettleMainEvent event) {
        if (event == null) {
            return;
        }
        final int eventId = event.getEventId();
        if (eventId == 1) {
            Logger.d("CashierSettlementActivity ### onEventMainThread ### 关闭结算页面...");
            finish();
        }
    }

    /**
     * Receives a new order while the screen already exists. The print switches, the mobile-pay
     * status query and the number plate from the first setup are not redone.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("CashierSettlementActivity ### onNewIntent...");
        onNewIntentReCreateView(intent);
    }

    /**
     * Registers a barcode callback that only logs the scanned value; onDestroy clears it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TelPoTool.getInstance().setCordReader1(barcode -> Logger.d("barcode = " + barcode));

        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: the intent must be parsed before initTabBar, because the tab choice
     * depends on flags set by getIntentData. Tabs must be set before initRootFragment, because the
     * root fragment shown is mLastUsePayMethod.
     */
    private void onNewIntentReCreateView(Intent intent) {
        //获取数据
        getIntentData(intent);

        //加载menuTabView
        initTabBar();
        // Rebuilds all six fragments; initRootFragment first clears the stacks of the previous
        // set.
        initRootFragment();

        //商品活动验证
        initCommodityActivityCheckTask();
    }

    /**
     * Passing null makes getIntentData read the activity's own launch intent.
     */
    private void initViews() {
        instance = this;
        //获取数据
        getIntentData(null);

        //加载menuTabView
        initTabBar();
        // Loads the fragments with the position that initTabBar has just chosen as the visible
        // one.
        initRootFragment();

        initTicketPrint();

        // Tapping the root view closes the screen, for example a tap outside the panel if the
        // layout places it there.
        findViewById(R.id.root_view).setOnClickListener(v -> finish());

        //查询收钱啦的开通状态
        queryMobilePayOpenStatus();

        // Attaches the progress callback, and shows progress if a commodity activity check is
        // already running.
        initCommodityActivityCheckTask();

        // Needs mSettleModel, so it runs after getIntentData.
        initNumberPlate();
    }

    /**
     * 初始化当前订单的取餐号
     */

    private void initNumberPlate() {
        // With no order data there is nothing to number.
        if (mSettleModel == null) {
            return;
        }

        // Type 0 is skipped right away; only cashier and OrderType.TYPE_cikaxiaofie orders go on.
        int type = mSettleModel.getOrderType();
        if (type == 0) {
            return;
        }
        //只有收银和次卡消费订单
        if (type != OrderType.TYPE_CASHIER && type != OrderType.TYPE_cikaxiaofie) {
            return;
        }

        // A number is generated only when auto generation is on. Otherwise numberPlate stays null.
        if (NumberPlateManager.getInstance()
                .isAutoGen()) {

            // The result comes back through a callback, so getNumberPlate returns null until the
            // callback has set a value.
            NumberPlateManager.getInstance()
                    .generate(WtContext.getInstance()
                            .getShopId(), number -> numberPlate = number);
        }
    }

    /**
     * 获取传入的结算数据
     */
    private void getIntentData(Intent data) {
        // A null argument means first creation; a non-null one comes from onNewIntent.
        Intent intent = data == null ? getIntent() : data;
        SettleModel model = (SettleModel) intent.getSerializableExtra(SETTLE_DATA);
        this.mSettleModel = model;
        // With no model, a toast is shown and the method stops before the flags below are reset.
        // mSettleModel is now null, while mCashierSettleDataModel and mOrderType keep their
        // previous values.
        if (model == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_get_oreder_fail));
            return;
        }

        CashierSettleDataModel cashierSettleDataModel = model.getCashierSettleDataModel();

        this.mCashierSettleDataModel = cashierSettleDataModel;

        List orderDetails = model.getOrderDetails();

        this.mOrderType = model.getOrderType();

        String orignalOrderNo = model.getOrignalOrderNo();

        Logger.d("结算订单数据 mCashierSettleDataModel ### " + cashierSettleDataModel);
        Logger.d("结算订单数据 mOrderDetails ### " + orderDetails.toString());
        Logger.d("结算订单数据 mOrderType ### " + mOrderType);
        Logger.d("结算订单数据 mOrignalOrderNo ### " + orignalOrderNo);
        // Reset first so that a second order delivered through onNewIntent does not inherit the
        // previous order's flags.
        isRetrunGoods = false;
        isMemberRecharge = false;
        isMemberRefund = false;
        //退货结算
        if (model.getOrderType() == OrderType.TYPE_andantuihuo || model.getOrderType() == OrderType.TYPE_shangpingtuihuo) {
            isRetrunGoods = true;
        }

        //是否是会员充值订单
        if (model.getOrderType() == OrderType.TYPE_HUYUANCHONGZHI) {
            isMemberRecharge = true;
        }

        //是否是会员余额退款订单
        if (model.getOrderType() == OrderType.TYPE_MEMBER_REFUND) {
            isMemberRefund = true;
        }

        LogUtils.dTag("结算订单数据 mSettleModel", model.toString());
    }


    /**
     * 在接收到结算数据之后，面板显示之前，计算当前需要选中的支付方式
     * 规则：
     * 1、默认选中上次使用的支付方式（刷脸支付除外，改为现金）
     * 2、如果是退货结算，按原订单支付方式选择储值、收钱啦或现金
     * 3、如果是会员充值或购买次卡，不能使用储值和签单支付
     * 4、如果是会员余额退款，只能使用现金
     * 5、如果收钱啦或刷卡支付未开通，或商品总计为0，则使用现金
     */
    private void initUsePayMethod() {
        // This starting value is overwritten on the next line by the saved preference, whose
        // default is also 1 (cash).
        int selectePayMethod = 1;

        //缓存保存的上次使用的支付方式
        selectePayMethod = (int) SPGlobalUtils.get(LAST_USE_PAY_METHOD, 1);

        // Position 5 has a fragment but no tab, so a saved 5 is replaced with cash (1).
        if (selectePayMethod == 5) {
            selectePayMethod = 1;
        }

        Logger.d("初始化支付方式 ### 上次使用的支付方式 = " + selectePayMethod);

        //退货订单
        if (isRetrunGoods) {
            //退货订单只能使用线下SettleModel记录的原订单支付方式退款：目前支持微信，支付宝线下退款，会员余额单独退，其他方式则只能使用现金退款
            if (OrderComm.isStorePay(mSettleModel.getPayWay())) {
                selectePayMethod = 2;
            } else if (OrderComm.isPhonePay(mSettleModel.getPayWay())) {
                selectePayMethod = 0;
            } else {
                selectePayMethod = 1;
            }
        } else if (isMemberRecharge || isTimesCardPurchaseOrder()) {
            //会员充值和购买次卡不能使用储值和签单支付
            selectePayMethod = selectePayMethod == 2 || selectePayMethod == 4 ? 1 : selectePayMethod;
        } else if (isMemberRefund) { //会员余额退款只能使用现金支付
            selectePayMethod = 1;
        } else {
            //收钱啦未开通时，不允许使用收钱啦收款
            if (selectePayMethod == 0 && !isMobliePayOpen()) {
                selectePayMethod = 1;
            }
            //刷卡支付未开通时，不允许使用刷卡支付
            if (selectePayMethod == 3 && !isCardPayOpen()) {
                selectePayMethod = 1;
            }

            //如果商品总金额为0，则只能使用现金结算
            if (mCashierSettleDataModel != null && mCashierSettleDataModel.getSettleOrderAmount() == 0) {
                selectePayMethod = 1;
            }
        }
        //记忆选中的支付方式
        this.mLastUsePayMethod = selectePayMethod;

        Logger.d("初始化支付方式 ### 本次自动选择的支付方式 = " + mLastUsePayMethod);

        // The adjusted value is saved, so a choice that was forced to cash also opens as cash next
        // time.
        SPGlobalUtils.put(LAST_USE_PAY_METHOD, mLastUsePayMethod);

        //初始化当前支付位置
        curPosition = prePosition = mLastUsePayMethod;
    }


    /**
     * 初始化支付方式
     */
    private void initTabBar() {
        //设置默认支付方式
        initUsePayMethod();

        // Four tab children are built for positions 0 to 3. Positions 4 and 5 exist only in
        // mFragments.
        menuTabView = (TabView) findViewById(R.id.tabview_pay_way);
        List<TabViewChild> tabViewChildList = new ArrayList<>();

        TabViewChild phonePayChild = new TabViewChild(R.drawable.icon_phone_selectde, R.drawable.icon_phone_normal,
                mRes.getString(R.string.cashier_text_pay_way_phone));

        TabViewChild cashPayChild = new TabViewChild(R.drawable.icon_cash_selectde, R.drawable.icon_cash_normal,
                mRes.getString(R.string.cashier_text_pay_way_cash));

        TabViewChild storeValueChild = new TabViewChild(R.drawable.icon_chuzhi_selectde, R.drawable.icon_chuzhi_normal,
                mRes.getString(R.string.cashier_text_pay_way_store_value));

        TabViewChild cardPayChild = new TabViewChild(R.drawable.icon_select_card, R.drawable.icon_default_card,
                mRes.getString(R.string.cashier_text_pay_way_card));

        tabViewChildList.add(phonePayChild);
        tabViewChildList.add(cashPayChild);
        tabViewChildList.add(storeValueChild);
        tabViewChildList.add(cardPayChild);

        // The default position is set before the children are attached, so the tab chosen by
        // initUsePayMethod is highlighted.
        menuTabView.setTabViewDefaultPosition(mLastUsePayMethod);
        menuTabView.setTabViewChild(tabViewChildList);
        // Every rejected tap shows a hint or a permission tip and returns true. Only a switch that
        // was allowed reaches the end and returns false.
        menuTabView.setOnTabChildClickListener(position -> {
            Logger.d("TabView tab click position = " + position);

            //重复点击拦截
            if (position == curPosition) {
                Logger.d("过滤Tab重复点击 position == curPosition");
                return true;
            }

            //退货订单做处理
            if (isRetrunGoods) {

                //退货订单只能使用线下SettleModel记录的原订单支付方式退款：目前支持微信，支付宝线下退款，会员余额单独退，其他方式则只能使用现金退款
                if (OrderComm.isStorePay(mSettleModel.getPayWay())) {
                    if (position != 1 && position != 2) {
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_return_googs_only_use_1));
                        return true;
                    }
                } else if (OrderComm.isPhonePay(mSettleModel.getPayWay())) {
                    if (position != 1 && position != 0) {
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_return_googs_only_use_2));
                        return true;
                    }
                } else {
                    if (position != 1) {
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_return_googs_only_use_cash));
                        return true;
                    }
                }

                showHideFragment(position);
            } else {
                //会员余额退款处理：只允许使用现金退款
                if (isMemberRefund && position != 1) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_member_refund_only_use_cash));
                    return true;
                }

                //除了现金支付外，其他支付时，如果商品总金额为0，则不允许使用
                if (position != 1 && mCashierSettleDataModel != null && mCashierSettleDataModel.getSettleOrderAmount() == 0) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_order_amount_0_hint));
                    return true;
                }

                //收钱啦拦截
                if (position == 0 && !isMobliePayOpen()) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_mobile_pay_is_not_open));
                    return true;
                }

                //会员充值和购买次卡不能使用签单支付
                if (position == 4 && isMemberRecharge) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_txt_member_recharge_settle_can_not_use_sign_bill_hint));
                    return true;
                }

                if (position == 4 && isTimesCardPurchaseOrder()) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_order_amount_1_hint));
                    return true;
                }

                //会员充值和购买次卡不能使用储值支付
                if (position == 2 && isMemberRecharge) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_txt_member_recharge_settle_can_not_use_stored_value_hint));
                    return true;
                }
                if (position == 2 && isTimesCardPurchaseOrder()) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_order_amount_2_hint));
                    return true;
                }
                //刷卡支付未开通过滤
                if (position == 3 && !isCardPayOpen()) {
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_settle_card_pay_exception_hint));
                    return true;
                }

                //收钱啦支付
                if (position == 0) {
                    if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_MOBILE_PAY)) {
                        UserPermissionManager.showPermissionDeniedTips(mContext);
                        return true;
                    }
                }

                //现金支付
                if (position == 1) {
                    if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_CASH_PAY)) {
                        UserPermissionManager.showPermissionDeniedTips(mContext);
                        return true;
                    }
                }

                //储值卡余额支付
                if (position == 2) {
                    if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_STORED_VALUE_PAY)) {
                        UserPermissionManager.showPermissionDeniedTips(mContext);
                        return true;
                    }
                }

                //签单支付
                if (position == 4) {
                    if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_SIGN_BILL_PAY)) {
                        UserPermissionManager.showPermissionDeniedTips(mContext);
                        return true;
                    }
                }

                //切换位置
                showHideFragment(position);
            }

            // Both branches arrive here after a successful switch, so the last tab actually used
            // is remembered.
            SPGlobalUtils.put(LAST_USE_PAY_METHOD, position);

            return false;
        });
    }

    /**
     * Builds a new set of six payment fragments every time, in the slot order used as tab
     * positions.
     */
    private void initRootFragment() {
        // A filled first slot means an earlier load happened, as on onNewIntent. Each old root
        // fragment then clears its stack before being replaced.
        if (mFragments[0] != null) {
            //重新加载时，先清理之前的Fragment
            for (SupportFragment fragment : mFragments) {
                if (fragment instanceof BaseMainFragment) {
                    ((BaseMainFragment) fragment).onPopCleanStatck();
                }
            }
        }

        SettlePhonePayRootFragment settlePhonePayFragment = SettlePhonePayRootFragment.newInstance();
        SettleCashRootFragment settleCashFragment = SettleCashRootFragment.newInstance();
        SettleStoredValuePayRootFragment settleStoredValuePayRootFragment = SettleStoredValuePayRootFragment.newInstance();
        // Only the stored-value fragment receives the order flags, and it gets them before it is
        // loaded.
        settleStoredValuePayRootFragment.setRetrunGoods(isRetrunGoods);
        settleStoredValuePayRootFragment.setMemberRefund(isMemberRefund);

        mFragments[0] = settlePhonePayFragment;
        mFragments[1] = settleCashFragment;
        mFragments[2] = settleStoredValuePayRootFragment;
        mFragments[3] = SettleCardPayRootFragment.newInstance();
        mFragments[4] = SettleSignBillRootFragment.newInstance();
        mFragments[5] = SettleWxFacePayRootFragment.newInstance();

        // Shows the fragment at mLastUsePayMethod and adds the other five hidden, so later
        // switches only show and hide.
        loadMultipleRootFragment(R.id.fl_main_container, mLastUsePayMethod,
                (SupportFragment) mFragments[0],
                (SupportFragment) mFragments[1],
                (SupportFragment) mFragments[2],
                (SupportFragment) mFragments[3],
                (SupportFragment) mFragments[4],
                (SupportFragment) mFragments[5]
        );
    }


    /**
     * Both rows toggle their switch when tapped, so the whole row works as a tap target. The two
     * setter methods then load the saved state and attach the listeners.
     */
    private void initTicketPrint() {
        tb_ticket_print_switch = (ToggleButton) findViewById(R.id.tb_ticket_print_switch);

        tb_label_print_switch = (ToggleButton) findViewById(R.id.tb_label_print_switch);

        tvLabelPrintSwitch = (TextView) findViewById(R.id.tv_label_print_switch);
        tvTicketPrintSwitch = (TextView) findViewById(R.id.tv_ticket_print_switch);


        findViewById(R.id.rl_label_print).setOnClickListener(v -> {
            tb_label_print_switch.toggle();
        });

        findViewById(R.id.rl_ticket_print).setOnClickListener(v -> {
            tb_ticket_print_switch.toggle();
        });

        setLabelPrinterSwitch();

        setTicketPrinterSwitch();
    }

    private void setLabelPrinterSwitch() {
        // Label printing is off by default when nothing has been saved.
        boolean initLabelSwitch = (boolean) SPGlobalUtils.get("LABEL_PRINT_CASHIER_SETTLE", false);

        tvLabelPrintSwitch.setSelected(initLabelSwitch);

        if (initLabelSwitch) {
            tb_label_print_switch.setToggleOn();
        } else {
            tb_label_print_switch.setToggleOff();
        }

        // Without permission the switch is forced off and false is saved, overriding the stored
        // value.
        if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_LABEL_PRINT)) {
            tb_label_print_switch.setToggleOff();
            SPGlobalUtils.put("LABEL_PRINT_CASHIER_SETTLE", false);
            tvLabelPrintSwitch.setSelected(false);
        }

        // Permission is checked again on every change. A denied change shows the tip, forces the
        // switch off and saves false instead of the requested value.
        tb_label_print_switch.setOnToggleChanged(isPrint -> {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_LABEL_PRINT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                tb_label_print_switch.setToggleOff();
                SPGlobalUtils.put("LABEL_PRINT_CASHIER_SETTLE", false);
                tvLabelPrintSwitch.setSelected(false);
                return;
            }

            SPGlobalUtils.put("LABEL_PRINT_CASHIER_SETTLE", isPrint);
            tvLabelPrintSwitch.setSelected(isPrint);
        });
    }

    private void setTicketPrinterSwitch() {
        // Ticket printing is on by default. The value is written back at once, so the key exists
        // even before the user changes it.
        boolean initTicketSwitch = (boolean) SPGlobalUtils.get("TICKET_PRINT_CASHIER_SETTLE", true);

        SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", initTicketSwitch);

        tvTicketPrintSwitch.setSelected(initTicketSwitch);

        if (initTicketSwitch) {
            tb_ticket_print_switch.setToggleOn();
        } else {
            tb_ticket_print_switch.setToggleOff();
        }

        // As with labels, a missing permission overrides the saved value and stores false.
        if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_TICKET_PRINT)) {
            tb_ticket_print_switch.setToggleOff();
            SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", false);
            tvTicketPrintSwitch.setSelected(false);
        }

        // Same flow as the label listener: a denied change forces off and saves false, while an
        // allowed one saves the new value and updates the label.
        tb_ticket_print_switch.setOnToggleChanged(isPrint -> {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_TICKET_PRINT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                tb_ticket_print_switch.setToggleOff();
                SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", false);
                tvTicketPrintSwitch.setSelected(false);
                return;
            }

            SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", isPrint);
            tvTicketPrintSwitch.setSelected(isPrint);
        });
    }

    /**
     * 切换支付方式时不使用动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * prePosition must still hold the old tab when the two fragments are passed; it is updated
     * only afterwards. Example: going from 1 to 0 shows mFragments[0] and hides mFragments[1].
     */
    private void showHideFragment(int position) {
        curPosition = position;
        showHideFragment(mFragments[position], mFragments[prePosition]);
        prePosition = position;

        //切换到收钱啦支付页时，展示
        if (position == 0) {
            EventBus.getDefault()
                    .post(new PhonePayEvent(2));

        } else {
            //其他页面时，隐藏
            EventBus.getDefault()
                    .post(new PhonePayEvent(3));
        }
    }

    /**
     * 获取结算相关需要数据
     */
    public SettleModel getSettleModel() {
        return mSettleModel;
    }

    /**
     * Null until number generation has finished, or when initNumberPlate skipped this order.
     */
    public String getNumberPlate() {
        return numberPlate;
    }

    /**
     * Clearing instance first makes isNfcCardLoginMemberInSettlePage return false from now on.
     */
    @Override
    protected void onDestroy() {
        instance = null;

        //退出时，隐藏
        if (curPosition == 0) {
            EventBus.getDefault()
                    .post(new PhonePayEvent(3));
        }
        CommodityBillHelper commodityBillHelper = CommodityBillHelper.getInstance();
        // 当前不是正在验证状态，就把订单活动验证状态listener置null
        if (!commodityBillHelper.isActivityChecking()) {
            commodityBillHelper.setOnActivityCheckCallback(null);
        }
        // Removes the barcode callback set in onCreate.
        TelPoTool.getInstance().setCordReader1(null);
        super.onDestroy();
    }

    /**
     * 关闭结算页面
     */
    public static void close() {
        Logger.d("CashierSettlementActivity ### close ### 关闭结算页面...");

        //通知结算页面关闭
        EventBus.getDefault()
                .post(new SettleMainEvent(1));
    }

    /**
     * 是否开通收钱啦
     */
    private boolean isMobliePayOpen() {
        // Reads the status that queryMobilePayOpenStatus started loading. Before that has
        // finished, the result depends on the helper's current state.
        MobilePayConfigurationHelper mobilePayConfigurationHelper = MobilePayConfigurationHelper.getInstance();
        return mobilePayConfigurationHelper.isCanUseMobilePay();
    }

    /**
     * 是否开通刷卡支付
     */
    private boolean isCardPayOpen() {
        // Card pay status comes from the same helper as mobile pay.
        MobilePayConfigurationHelper mobilePayConfigurationHelper = MobilePayConfigurationHelper.getInstance();
        return mobilePayConfigurationHelper.hasOpenFunctionCardPay();
    }

    /**
     * 请求收钱啦开通状态
     */
    private void queryMobilePayOpenStatus() {
        // Starts the helper's init each time the screen is first set up; the tab checks read the
        // result later.
        MobilePayConfigurationHelper mobilePayConfigurationHelper = MobilePayConfigurationHelper.getInstance();
        mobilePayConfigurationHelper.init();
    }

    /**
     * Any earlier callback on the shared helper is replaced. When the check ends, progress is
     * hidden on this screen.
     */
    private void initCommodityActivityCheckTask() {
        CommodityBillHelper commodityBillHelper = CommodityBillHelper.getInstance();
        commodityBillHelper.setOnActivityCheckCallback(() -> hideProgressImmediately());
        if (commodityBillHelper.isActivityChecking()) {
            showProgress();
        }
    }

    /**
     * Compared with mOrderType, which getIntentData fills. If the intent had no model, the
     * previous order's type is still used.
     */
    private boolean isTimesCardPurchaseOrder() {
        return mOrderType == OrderType.TYPE_goumaicika;
    }

    /**
     * 判断当前登录会员是否是刷卡登录，且是当前结算页面
     * <p>
     * 判断原理：
     * 是否当前存在结算页面
     * 当前是否属于刷卡登陆会员（刷卡登录后存在isLoginMemberFromNfcCard）
     */

    public static boolean isNfcCardLoginMemberInSettlePage() {

        // True only while a settle screen exists and some caller has set isLoginMemberFromNfcCard
        // on it; the flag starts false and getIntentData never resets it.
        if (instance != null && instance.isLoginMemberFromNfcCard) {
            return true;
        }

        return false;
    }

}
