/*
 * Runs the cashier's settlement screen. It reads an order and its amounts from the hosting
 * CashierSettlementActivity, lets the cashier apply a reduction, a whole-order percentage discount
 * or a moling choice, and recomputes the amount due after every change. getOrderData loads the
 * state, while initCommonViews and initMolingViews wire the inputs. refreshShouldReceivedAmount
 * updates the payable and preferential labels and pushes a snapshot to the customer display
 * through CashierInfoPushHandler. Subclasses supply makeOrderRequest and the hooks: canSettle
 * gates payment, the create*Param methods build requests, and afterSettleSuccessHandle, ticket
 * printing and onSettleSuccessDialogDismiss finish the flow. Return and member-refund flows block
 * discount and reduction input and keep the amounts stored with the settle model.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.model.CashierSettleModel;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsStockTakingStatusModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.MobilePayModel;
import com.dravivia.pos.domain.model.model.cashier.SettleExtraDataModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.TicketPrintExtraData;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.MakeOrderDataParam;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodsStockTakingStatusParam;
import com.dravivia.pos.domain.model.param.cashier.QueryMemberInfoAfterSettleParam;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.broadcast.CashierInfoPushHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.events.CashierGoodsReturnCommodityListEvent;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.PopwindowUtil;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.CashierConfigureHelper;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.NumberPlateManager;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV2Dialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberRechargeDialog;
import com.dravivia.pos.presentation.view.dialog.member.TimesCardConsumeDialog;
import com.dravivia.pos.presentation.view.dialog.member.TimesCardPurchaseDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.SettlementReductionCheckService;
import com.dravivia.pos.presentation.view.fragment.order.OrderQueryHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantTableFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantSettleHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettleMoLingHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银结算界面
 */

public abstract class BaseSettleFragment<T extends BaseEvent> extends BaseMainFragment<T> implements View.OnClickListener {

    private static final String TAG = "BaseSettleFragment";
    /**
     * Container around the collected-amount field. setupViewHasFocusBackground restyles it on
     * focus by pay type, and setCollectionViewUi gives it a fixed white look for phone and
     * stored-value payment.
     */
    protected LinearLayout llCollectAmount;
    private LinearLayout llReduceAmount;

    /**
     * Panel of cash preset buttons. It is swapped with llSelectDiscountView whenever the
     * whole-order discount field gains or loses focus, so only one preset panel is visible at a
     * time.
     */
    private View llSelectAmountView;
    private View llSelectDiscountView;
    private LinearLayout llWholeOrderDiscountValue;


    /**
     * Not looked up here. initCommonViews attaches its focus listener only if a subclass has
     * already assigned it, so a subclass must find this view before calling initCommonViews.
     */
    protected EditText et_collection_amount;
    protected EditText et_reduce_amount;
    protected EditText et_discount_amount;
    /**
     * Hidden input that only takes focus under phone payment. For every other pay type
     * initCommonViews disables it so it cannot take focus.
     */
    protected EditText etHide;
    /**
     * 原应收金额
     */
    protected TextView tv_orignal_should_received_amount;
    /**
     * 优惠后金额
     */
    protected TextView tv_discount_after_amount;

    private TextView tvOrderDiscountAmount;
    private TextView tv_preferential_amount;



    /**
     * Cash preset buttons. Their clicks reach onClick, which writes 10, 20, 50 or 100 into
     * whichever field currently has focus.
     */
    private RelativeLayout rl_rmb_10, rl_rmb_20, rl_rmb_50, rl_rmb_100;
    /**
     * Discount preset buttons, mapped in changeRmdBtnClickStatus to 90, 80, 70 and 60 percent.
     */
    private RelativeLayout rlDiscountValue01, rlDiscountValue02, rlDiscountValue03, rlDiscountValue04;

    /**
     * Set by createMakeSignBillOrderParam and read by printOrder, which passes it to the ticket
     * only for sign-bill payment.
     */
    private String mSignBillPersonName;

    protected List<CashierCommodityModel> mOrderDetails;
    /**
     * Copied from the settle model and compared with OrderType constants to set the flags below.
     * For a member refund this field keeps TYPE_MEMBER_REFUND even though getOrderData rewrites
     * the settle model's own order type.
     */
    protected int mOrderType;
    /**
     * Amount before any discount. It is shown struck through and is the baseline
     * refreshPreferentialAmount subtracts from.
     */
    protected double mOrderOrignalTotalAmount;
    /**
     * 付款方式 ： 手机支付、现金、会员支付
     */
    protected SettlePayType mSettleType;
    /**
     * 应收金额
     */
    protected double mShouldReceivedAmount;
    /**
     * 实收金额
     */
    protected double mActualReceivedAmount;

    /**
     * 抹零金额
     */
    protected double mMolingAmount;
    /**
     * 找零金额
     */
    protected double mZhaolingAmount;
    /**
     * 银行名称(刷卡模式)
     */
    protected String mBankName;

    /**
     * 总优惠金额
     */
    protected double mTotalPreferentialAmount;
    /**
     * 折扣金额
     */
    protected double mDiscountAmount;

    /**
     * Settle order amount that moling and reduction are subtracted from to get
     * mShouldReceivedAmount. It is also the refund and paid amount for product and by-order
     * returns.
     */
    protected double mOrignalTotalAmount;
    /**
     * Shared by the reduce watcher and the discount watcher, which both write it, so the last
     * edited input decides the reduction. Returns and refunds load it from the settle data
     * instead.
     */
    private double mReduceAmount;


    /**
     * For returns, it picks which event afterSettleSuccessHandle posts and is sent as the original
     * order number for by-order returns.
     */
    protected String mOrignalOrderNo;
    protected boolean isReturnGoods = false;//是否是退货
    protected boolean isMemberRefund = false;//是否是会员余额提现
    protected boolean isMemberRecharge = false;
    private double mMemberRechargeGiveAmount;
    private MemberInfoModel mMemberInfoModel;
    /**
     * Phone number given with the return. createMessage sends it to the customer display for
     * by-order returns and member refunds.
     */
    private String orderRefundMemberPhone;//会员退货时指定的手机号

    private SettleExtraDataModel mSettleExtraData;

    /**
     * Loaded only for returns and refunds. The preferential detail popup uses it for returns and
     * otherwise takes the value held by MemberCache.
     */
    protected double pointDeductionAmount;

    protected IndustryMode industryMode;

    /**
     * Kept in sync by the discount field's focus listener. The two text watchers use it to tell a
     * cashier's edit from a programmatic clear: the reduce watcher clears the discount only when
     * the discount field is unfocused, and the discount watcher clears the reduction only when it
     * is focused. Without it, each programmatic clear would in turn wipe the value the cashier
     * just typed.
     */
    private boolean isWholeOrderDiscountEditHasFocus = false;

    protected SettleMoLingHelper mSettleMoLingHelper;
    protected SettleModel mSettleModel;

    /**
     * Copies the order, amounts, member and extra data from the activity's SettleModel into
     * fields, derives the return, recharge and refund flags, then calls setData. mActivity must be
     * a CashierSettlementActivity or the cast throws. Because setData refreshes labels,
     * initCommonViews must already have run unless the pay type is sign bill.
     */
    protected void getOrderData() {
        CashierSettlementActivity activity = (CashierSettlementActivity) mActivity;
        if (activity != null) {

            Logger.d("activity.getSettleModel().getCashierSettleDataModel() = " + activity.getSettleModel().getCashierSettleDataModel());

            mSettleModel = activity.getSettleModel();
            industryMode = mSettleModel.getIndustryMode();
            mOrderOrignalTotalAmount = this.mSettleModel.getCashierSettleDataModel().getBeforeDiscountToatalAmount();
            mOrignalTotalAmount = this.mSettleModel.getCashierSettleDataModel().getSettleOrderAmount();
            mDiscountAmount = this.mSettleModel.getCashierSettleDataModel().getDiscountAmount();
            mOrderDetails = this.mSettleModel.getOrderDetails();
            mOrderType = this.mSettleModel.getOrderType();
            mOrignalOrderNo = this.mSettleModel.getOrignalOrderNo();
            mMemberInfoModel = this.mSettleModel.getCashierSettleDataModel().getMemberInfoModel();
            mMemberRechargeGiveAmount = this.mSettleModel.getCashierSettleDataModel().getMemberRechrageGiveAmount();
            mSettleExtraData = mSettleModel.getExtraData();
            // Both product returns and by-order returns count as returns, so every return-only
            // branch in this class covers both.
            if (mOrderType == OrderType.TYPE_shangpingtuihuo || mOrderType == OrderType.TYPE_andantuihuo) {
                isReturnGoods = true;
            }
            if (mOrderType == OrderType.TYPE_HUYUANCHONGZHI) {
                isMemberRecharge = true;
            }

            // A member balance refund is flagged here and then settled as a product return.
            // createRetrunGoodsMakeOrderParam reads the rewritten type from the settle model,
            // while mOrderType keeps the refund type for createMessage.
            if (mOrderType == OrderType.TYPE_MEMBER_REFUND) {
                isMemberRefund = true;
                mSettleModel.setOrderType(OrderType.TYPE_shangpingtuihuo);
            }

            // Only returns and refunds take reduction, moling and point deduction from the stored
            // data. A normal sale starts them at zero and fills them from cashier input.
            if (isReturnGoods || isMemberRefund) {
                mReduceAmount = activity.getSettleModel().getCashierSettleDataModel().getmReduceAmount();
                mMolingAmount = activity.getSettleModel().getCashierSettleDataModel().getmMolingAmount();
                pointDeductionAmount = activity.getSettleModel().getCashierSettleDataModel().getDeductionPointAmount();
                orderRefundMemberPhone = activity.getSettleModel().getOrderRefundMemberPhone();

            }
            setData(mOrignalTotalAmount);

        }
    }

    /**
     * Binds a SettleMoLingHelper to this fragment. The helper reports a new selection through
     * selectOnChange, which stores it and recomputes the payable. It reads the current payable,
     * moling and pay type back through the three getters, so it always sees the fragment's live
     * state.
     */
    protected void initMolingViews(View view) {
        mSettleMoLingHelper = new SettleMoLingHelper(view) {
            @Override
            public void selectOnChange(double molingAmount) {
                mMolingAmount = molingAmount;
                refreshShouldReceivedAmount();
            }

            @Override
            public double getRealReceiveAmount() {
                return mShouldReceivedAmount;
            }

            @Override
            public double getCurMolingAmount() {
                return mMolingAmount;
            }

            @Override
            public SettlePayType getSettlePayType() {
                return mSettleType;
            }
        };
    }

    /**
     * Seeds the helper with the settle amount before any reduction. It does nothing when
     * initMolingViews has not been called.
     */
    protected void setAmount2MolingHelper() {
        if (mSettleMoLingHelper == null) {
            return;
        }
        mSettleMoLingHelper.setAmount(mOrignalTotalAmount);
    }

    /**
     * Reads the helper's current selection rather than mMolingAmount, and returns 0 when no helper
     * exists.
     */
    protected double getMolingAmount() {
        if (mSettleMoLingHelper == null) {
            return 0;
        }
        return mSettleMoLingHelper.getSelectMolingAmount();
    }

    /**
     * Looks up the shared views, so the layout must contain every id used here or the listener
     * calls throw. mSettleType must be set beforehand because the hidden field's focus state
     * depends on it.
     */
    protected void initCommonViews() {

        CurrencyUnitManager.setupCurrencyUnitForView(mRootView);

        tv_discount_after_amount = (TextView) findViewById(R.id.tv_discount_after_amount);
        tv_orignal_should_received_amount = (TextView) findViewById(R.id.tv_orignal_should_received_amount);
        et_reduce_amount = (EditText) findViewById(R.id.et_reduce_amount);
        et_discount_amount = (EditText) findViewById(R.id.et_discount_amount);
        //优惠金额
        tv_preferential_amount = (TextView) findViewById(R.id.tv_preferential_amount);
        tvOrderDiscountAmount = (TextView) findViewById(R.id.tv_order_discount_amount);
        etHide = (EditText) findViewById(R.id.et_hide);

        // Under phone payment the hidden field takes the initial focus. For other pay types it is
        // disabled so focus stays on the visible amount fields.
        if (mSettleType != SettlePayType.TYPE_PHONE) {
            etHide.clearFocus();
            etHide.setFocusable(false);
            etHide.setEnabled(false);
        } else {
            etHide.requestFocus();
        }
        llCollectAmount = (LinearLayout) findViewById(R.id.ll_collect_amount);
        llReduceAmount = (LinearLayout) findViewById(R.id.ll_reduce_amount);
        llWholeOrderDiscountValue = (LinearLayout) findViewById(R.id.ll_whole_order_discount_value);
        llSelectAmountView = findViewById(R.id.ll_select_amount);
        llSelectDiscountView = findViewById(R.id.ll_select_discount);

        View ll_preferential_amount_detail = findViewById(R.id.ll_preferential_amount_detail);
        ll_preferential_amount_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists the discount, point deduction, reduction and moling. Returns
                // show the point deduction stored with the order, and sales show the logged-in
                // member's current value.
                PopwindowUtil.showSettlePreferentialDetailView(mContext, ll_preferential_amount_detail, mDiscountAmount,
                        isReturnGoods ? pointDeductionAmount : MemberCache.getInstance().getDeductionPointAmount(), mReduceAmount, mMolingAmount);
            }
        });

        // 减免
        et_reduce_amount.addTextChangedListener(new AfterTextChangedTextWatcher() {

            // Non-empty input is first checked against the reduction permission for the current
            // pay type; an empty field skips the check, so clearing is always allowed. On denial
            // the text is cleared, which re-enters this watcher with empty input.
            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {
                    //判断减免权限
                    if (mSettleType == SettlePayType.TYPE_PHONE) {
                        //手机支付
                        if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_MOBILE_PAY_REDUCE)) {
                            UserPermissionManager.showPermissionDeniedTips(mContext);
                            et_reduce_amount.setText("");
                            return;
                        }
                    } else if (mSettleType == SettlePayType.TYPE_CASH) {
                        //判断减免权限
                        if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_CASH_PAY_REDUCE)) {
                            UserPermissionManager.showPermissionDeniedTips(mContext);
                            et_reduce_amount.setText("");
                            return;
                        }
                    } else if (mSettleType == SettlePayType.TYPE_STORED_VALUE) {
                        //储值支付-减免
                        if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_STORED_VALUE_REDUCE)) {
                            UserPermissionManager.showPermissionDeniedTips(mContext);
                            et_reduce_amount.setText("");
                            return;
                        }
                    }
                }
                //退货  或者是会员余额提现 时不能减免

                if (isReturnGoods || isMemberRefund) {
                    return;
                }
                // The reduction may not exceed the settle amount minus moling. For example, with a
                // settle amount of 50 and moling of 0.5 the limit is 49.5. Typing "495" fails the
                // check, the last character is dropped to give "49", and that setText re-runs this
                // watcher, which accepts it. A lone "." throws inside the try and is caught.
                try {
                    String input = et_reduce_amount.getText().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        input = "0";
                    }
                    BigDecimal reduceAmountDecimal = new BigDecimal(input);
                    mReduceAmount = reduceAmountDecimal.doubleValue();
                    //减免不能大于应收金额
                    double noNeedQuit = mOrignalTotalAmount - mMolingAmount;

                    if (mReduceAmount > noNeedQuit) {
                        String input1 = et_reduce_amount.getText().toString().trim();
                        String willSetText = input1.substring(0, input1.length() - 1);
                        et_reduce_amount.setText(willSetText);
                        EditTextHelper.setCursorToLast(et_reduce_amount);
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_settle_reduce_exception_tips));
                    } else {
                        //减免将整单打折情况下设置为空
                        if (!isWholeOrderDiscountEditHasFocus) {
                            et_discount_amount.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-parses the field after the try because the nested discount watcher may have
                // reset mReduceAmount to 0 and the text may have been trimmed. "." counts as 0
                // here, since this parse is outside the try.
                String input = et_reduce_amount.getText().toString().trim();
                if (TextUtils.isEmpty(input) || ".".equals(input)) {
                    input = "0";
                }
                BigDecimal reduceAmountDecimal = new BigDecimal(input);
                mReduceAmount = reduceAmountDecimal.doubleValue();

                // After recomputing the payable, the moling helper is cleaned up and seeded with
                // the new payable, so moling options follow the reduced total.
                refreshShouldReceivedAmount();

                if (mSettleMoLingHelper != null) {
                    mSettleMoLingHelper.cleanUp();
                    mSettleMoLingHelper.setAmount(mShouldReceivedAmount);
                }
            }
        });

        //现金金额
        initRmbAmountBtnViews();

        //初始化整单折扣按钮视图
        initWholeSingleDiscountBtnViews();

        if (et_collection_amount != null) {
            et_collection_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setupViewHasFocusBackground(llCollectAmount, hasFocus);
                }
            });
        }
        if (et_reduce_amount != null) {
            et_reduce_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setupViewHasFocusBackground(llReduceAmount, hasFocus);
                }
            });
        }
        if (et_discount_amount != null) {
            et_discount_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setupViewHasFocusBackground(llWholeOrderDiscountValue, hasFocus);
                    isWholeOrderDiscountEditHasFocus = hasFocus;
                    // A focused discount field shows the percentage presets; otherwise the cash
                    // presets show. Both panels fill the focused field through onClick.
                    if (hasFocus) {
                        llSelectAmountView.setVisibility(View.GONE);
                        llSelectDiscountView.setVisibility(View.VISIBLE);
                    } else {
                        llSelectAmountView.setVisibility(View.VISIBLE);
                        llSelectDiscountView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // 折扣
        et_discount_amount.addTextChangedListener(new AfterTextChangedTextWatcher() {

            // The input is the percentage of (settle amount minus moling) that the customer pays,
            // and the remainder becomes mReduceAmount. For example, a settle amount of 200 with no
            // moling and input 85 keeps 170, so the reduction is 30, the label shows "-30.00" and
            // the payable becomes 170.
            @Override
            public void afterTextChanged(Editable s) {
                if (isReturnGoods || isMemberRefund) {
                    return;
                }

                String input = et_discount_amount.getText().toString().trim();
                // An empty field, or a lone decimal point, means no discount, so it is treated as
                // 100 percent of the payable amount.
                if (TextUtils.isEmpty(input) || ".".equals(input)) {
                    input = "100";
                }
                BigDecimal discountAmountDcimal = new BigDecimal(input);
                // Values outside 0 to 100 lose their last character and raise a toast. For
                // example, "105" becomes "10", and that setText re-runs this watcher with the
                // valid value.
                if (!(discountAmountDcimal.doubleValue() >= 0.00 && discountAmountDcimal.doubleValue() <= 100.00)) {
                    try {
                        String willSetText = input.substring(0, input.length() - 1);
                        et_discount_amount.setText(willSetText);
                        EditTextHelper.setCursorToLast(et_discount_amount);
                        ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_settle_disscount_exception_tips));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The cashier is typing a discount, so the reduction field is cleared first.
                    // Its watcher resets mReduceAmount to 0, and the lines below then overwrite it
                    // with the discount's value, so this order of steps matters.
                    if (isWholeOrderDiscountEditHasFocus) {
                        et_reduce_amount.setText("");
                    }
                    double expendAmount = ArithmeticUtils.sub(mOrignalTotalAmount, mMolingAmount);
                    double quitAmount = ArithmeticUtils.div(ArithmeticUtils.mul(expendAmount, discountAmountDcimal.doubleValue()), 100.00);
                    double noNeedQuit = ArithmeticUtils.sub(expendAmount, quitAmount, 2);
                    mReduceAmount = noNeedQuit;
                    // Only a non-zero reduction gets the minus sign, so zero shows without "-".
                    if (mReduceAmount != 0) {
                        tvOrderDiscountAmount.setText("-" + StringUtil.keepTwoDecimal(mReduceAmount));
                    } else {
                        tvOrderDiscountAmount.setText(StringUtil.keepTwoDecimal(mReduceAmount));
                    }
                }

                refreshShouldReceivedAmount();
                if (mSettleMoLingHelper != null) {
                    mSettleMoLingHelper.cleanUp();
                    mSettleMoLingHelper.setAmount(mShouldReceivedAmount);
                }
            }
        });
    }

    /**
     * Phone and stored-value payment give the collected-amount container a fixed white background.
     * Other pay types keep the focus-driven style.
     */
    protected void setCollectionViewUi() {
        if (mSettleType == SettlePayType.TYPE_PHONE || mSettleType == SettlePayType.TYPE_STORED_VALUE) {
            llCollectAmount.setBackground(mRes.getDrawable(R.drawable.shape_stroke_e6e6e6_solid_white_corner_bg_4));
        }
    }

    /**
     * The collected-amount box is highlighted on focus only for cash; phone, stored value and card
     * keep it white, and other pay types leave it unchanged. The reduction and discount boxes
     * always follow focus.
     */
    protected void setupViewHasFocusBackground(View view, boolean hasFocus) {
        int viewId = view.getId();
        if (viewId == R.id.ll_collect_amount) {//实收金额 | 扣款金额
            if (mSettleType == SettlePayType.TYPE_CASH) {//现金支付
                view.setBackground(hasFocus ? mRes.getDrawable(R.drawable.shape_stroke_3377ff_solid_ege8eb_corner_bg_4) : mRes.getDrawable(R.drawable.shape_stroke_e6e6e6_solid_f7f9fa_corner_bg_4));
            } else if (mSettleType == SettlePayType.TYPE_PHONE || mSettleType == SettlePayType.TYPE_STORED_VALUE || mSettleType == SettlePayType.TYPE_CARD) {//手机支付 - 刷卡 - 储值卡
                view.setBackground(mRes.getDrawable(R.drawable.shape_stroke_e6e6e6_solid_white_corner_bg_4));
            }
        } else if (viewId == R.id.ll_reduce_amount || viewId == R.id.ll_whole_order_discount_value) {
            view.setBackground(hasFocus ? mRes.getDrawable(R.drawable.shape_stroke_3377ff_solid_ege8eb_corner_bg_4) : mRes.getDrawable(R.drawable.shape_stroke_e6e6e6_solid_f7f9fa_corner_bg_4));
        }
    }


    /**
     * 初始化 现金支付 金额  面值按钮视图
     */
    private void initRmbAmountBtnViews() {
        // Each preset button must exist in the layout, or setOnClickListener throws on a null
        // view.
        rl_rmb_10 = (RelativeLayout) findViewById(R.id.rl_rmb_10);
        rl_rmb_20 = (RelativeLayout) findViewById(R.id.rl_rmb_20);
        rl_rmb_50 = (RelativeLayout) findViewById(R.id.rl_rmb_50);
        rl_rmb_100 = (RelativeLayout) findViewById(R.id.rl_rmb_100);

        rl_rmb_10.setOnClickListener(this);
        rl_rmb_20.setOnClickListener(this);
        rl_rmb_50.setOnClickListener(this);
        rl_rmb_100.setOnClickListener(this);
    }

    /**
     * 初始化整单打折按钮视图
     */
    private void initWholeSingleDiscountBtnViews() {
        rlDiscountValue01 = (RelativeLayout) findViewById(R.id.rl_discount_value_01);
        rlDiscountValue02 = (RelativeLayout) findViewById(R.id.rl_discount_value_02);
        rlDiscountValue03 = (RelativeLayout) findViewById(R.id.rl_discount_value_03);
        rlDiscountValue04 = (RelativeLayout) findViewById(R.id.rl_discount_value_04);

        rlDiscountValue01.setOnClickListener(this);
        rlDiscountValue02.setOnClickListener(this);
        rlDiscountValue03.setOnClickListener(this);
        rlDiscountValue04.setOnClickListener(this);
    }

    private void setData(double orignalTotalAmount) {
        mOrignalTotalAmount = orignalTotalAmount;
        refreshShouldReceivedAmount();
        refreshOrignalReceivedAmount();
    }

    protected void refreshShouldReceivedAmount() {
        mShouldReceivedAmount = ArithmeticUtils.sub(mOrignalTotalAmount, mMolingAmount);
        mShouldReceivedAmount = ArithmeticUtils.sub(mShouldReceivedAmount, mReduceAmount);
        if (mSettleType != SettlePayType.TYPE_SIGN_BILL) {
            tv_discount_after_amount.setText(StringUtil.keepTwoDecimal(mShouldReceivedAmount));
        }

        shouldReceivedAmountChanged();

        refreshPreferentialAmount();

        onPush2AdScreen();
    }

    protected void shouldReceivedAmountChanged() {

    }

    protected void refreshPreferentialAmount() {
        if (isReturnGoods || isMemberRefund) {
            mTotalPreferentialAmount = mOrderOrignalTotalAmount - mOrignalTotalAmount;
        } else {
            mTotalPreferentialAmount = mOrderOrignalTotalAmount - mShouldReceivedAmount;
        }

        if (mSettleType != SettlePayType.TYPE_SIGN_BILL) {
            tv_preferential_amount.setText(StringUtil.keepTwoDecimal(mTotalPreferentialAmount));
        }
    }

    protected void refreshOrignalReceivedAmount() {
        if (mSettleType != SettlePayType.TYPE_SIGN_BILL) {
            tv_orignal_should_received_amount.setText(StringUtil.keepTwoDecimal(mOrderOrignalTotalAmount));
            tv_orignal_should_received_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_orignal_should_received_amount.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every preset button in both panels routes here.
        changeRmdBtnClickStatus(v);
    }

    /**
     * 更改rmb面值按钮状态
     */
    private void changeRmdBtnClickStatus(View v) {
        // The value goes into whichever EditText currently has focus, so one button can fill the
        // collected, reduction or discount field. Nothing happens when no field has focus.
        EditText curFocusEditText = CashierKeyBoardEditTextInputHelper.getCurrentFocusEditText(mActivity);
        if (curFocusEditText == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_rmb_10) {
            setEditTextValue(curFocusEditText, 10);
        } else if (id == R.id.rl_rmb_20) {
            setEditTextValue(curFocusEditText, 20);
        } else if (id == R.id.rl_rmb_50) {
            setEditTextValue(curFocusEditText, 50);
        } else if (id == R.id.rl_rmb_100) {
            setEditTextValue(curFocusEditText, 100);

        } else if (id == R.id.rl_discount_value_01) {
            setEditTextValue(curFocusEditText, 90);
        } else if (id == R.id.rl_discount_value_02) {
            setEditTextValue(curFocusEditText, 80);
        } else if (id == R.id.rl_discount_value_03) {
            setEditTextValue(curFocusEditText, 70);
        } else if (id == R.id.rl_discount_value_04) {
            setEditTextValue(curFocusEditText, 60);
        }
    }

    /**
     * 自动填充金额
     */
    private void setEditTextValue(EditText editText, double value) {
        if (editText == null) {
            return;
        }
        //退货或者是会员提现，直接返回，不许折扣或者减免
        if (isReturnGoods || isMemberRefund) {
            return;
        }

        // Written as a whole number, with the cursor moved to the end. setText triggers that
        // field's own watcher, which applies its permission and range checks.
        editText.setText(StringUtil.keepNoDecimal(value));
        EditTextHelper.setCursorToLast(editText);
    }

    /*
    * 支付前检测是否能够去支付
    * */
    protected boolean canSettle() {

        //支付前权限检测
        if (mSettleType == SettlePayType.TYPE_PHONE) {
            //手机支付
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_MOBILE_PAY)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return false;
            }
        } else if (mSettleType == SettlePayType.TYPE_CASH) {
            //现金支付
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_CASH_PAY)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return false;
            }
        } else if (mSettleType == SettlePayType.TYPE_STORED_VALUE) {
            //储值支付
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_STORED_VALUE_PAY)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return false;
            }
        }

        SettlementReductionCheckService service = new SettlementReductionCheckService();
        service.setCreateOrderGoods(mOrderDetails);
        service.setIndustryMode(industryMode);
        // The check gets the total concession, for example a reduction of 10 plus moling of 0.5
        // gives 10.5, together with the goods and industry mode.
        if (!service.checkReductionAmount(mContext, ArithmeticUtils.add(mReduceAmount, mMolingAmount))) {
            return false;
        }

        if (mSettleType == SettlePayType.TYPE_CASH) {//现金支付
            LogUtils.dTag("cashier11", "isMemberRefund:" + isMemberRefund);
            // Returns and member refunds skip the shortfall check for cash. Sales need the
            // collected amount to be at least the payable.
            if (!isReturnGoods && !isMemberRefund && mActualReceivedAmount < mShouldReceivedAmount) {
                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_actual_not_enough));
                return false;

            } else {
                return true;
            }
        } else if (mSettleType == SettlePayType.TYPE_PHONE || mSettleType == SettlePayType.TYPE_CARD
                || mSettleType == SettlePayType.TYPE_WX_FACE_PAY) {//手机支付-刷卡-微信刷脸支付

            // For phone, card and face payment a zero collected amount is rejected as well as a
            // shortfall; only isReturnGoods exempts this branch.
            if (!isReturnGoods && (mActualReceivedAmount == 0 || mActualReceivedAmount < mShouldReceivedAmount)) {
                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_actual_not_enough));
                return false;
            } else {
                return true;
            }
        } else if (mSettleType == SettlePayType.TYPE_STORED_VALUE) {//储值支付
            // Needs a logged-in member in MemberCache. When the first-subsidy setting is on, the
            // subsidy balance counts too: for example, a balance of 30 plus a subsidy of 20 gives
            // 50, which covers a payable of 45.
            double memberBalance = MemberCache.getMember().getMemberBalance();
            double totalBalance;

            if (CashierConfigureHelper.getInstance().isFirstSubsidy()) {
                totalBalance = ArithmeticUtils.add(memberBalance, MemberCache.getMember().getSubsidyBalance());
            } else {
                totalBalance = memberBalance;
            }

            if (!isReturnGoods && totalBalance < mShouldReceivedAmount) {
                ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_stored_value_not_enough));
                return false;
            } else {
                return true;
            }
        } else if (mSettleType == SettlePayType.TYPE_SIGN_BILL) {//挂账

        }

        return false;
    }

    /**
     * 设置支付方式
     */
    public static int getPayWay(SettlePayType type) {
        if (type == SettlePayType.TYPE_CASH) {
            return 1;
        } else if (type == SettlePayType.TYPE_PHONE) {
            return 2;
        } else if (type == SettlePayType.TYPE_STORED_VALUE) {
            return 5;
        } else if (type == SettlePayType.TYPE_CARD) {
            return 6;
        } else if (type == SettlePayType.TYPE_SIGN_BILL) {
            return 7;
        } else if (type == SettlePayType.TYPE_WX_FACE_PAY) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * A recharge posts a bill event only when the recharged member is the one logged in, then
     * returns before sign-out. Times-card purchases, and times-card consumption with the given
     * source type, also return early after their own notices. Every other order signs the member
     * out (except by-order returns), posts a bill event chosen by return state and industry, and
     * refreshes table status when a desk is attached.
     */
    protected void afterSettleSuccessHandle() {
        if (isMemberRecharge) {
            // For recharge orders mMemberInfoModel must be non-null, or this comparison throws.
            if (mMemberInfoModel.getId() == MemberCache.getInstance().getMemberId()) {
                EventBus.getDefault().post(new CashierCommodityBillEvent(14));
            }
            return;
        } else if (mOrderType == OrderType.TYPE_goumaicika) {//购买次卡
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_tip_times_card_23));
            TimesCardPurchaseDialog.sendPurchaseSuccessEvent();
            return;
        } else if (mOrderType == OrderType.TYPE_cikaxiaofie) {//次卡消费小票
            if (mSettleExtraData != null && mSettleExtraData.getOrderSourceType() == 1) {
                TimesCardConsumeDialog.sendConsumeSuccessEvent();
                return;
            }
        }

        if (MemberCache.getInstance().isLogin()) {
            if (mOrderType != OrderType.TYPE_andantuihuo) {
                MemberCache.getInstance().signOut();
            }
        }

        if (isReturnGoods || isMemberRefund) {
            // A return with no original order number posts the general bill event. One that has a
            // number posts the return-list event carrying that number.
            if (TextUtils.isEmpty(mOrignalOrderNo)) {
                EventBus.getDefault().post(new CashierCommodityBillEvent(3));
            } else {
                EventBus.getDefault().post(new CashierGoodsReturnCommodityListEvent(3, mOrignalOrderNo));
            }
        } else {
            if (industryMode == IndustryMode.MODE_RESTAURANT) {
                EventBus.getDefault().post(new CashierCommodityBillEvent(27));
            } else {
                EventBus.getDefault().post(new CashierCommodityBillEvent(3));
            }
        }

        // Null-safe check: table status is refreshed only when the settle model exists and carries
        // a desk.
        if ((mSettleModel == null ? null : mSettleModel.getDeskModel()) != null) {
            RestaurantTableFragment.onRefreshTableStatus();
        }
    }

    protected void finishSettleActivity() {
        mActivity.finish();
    }

    protected void showSettleSuccessView(CashierSettleOrderModel response) {

    }

    protected void showSettleSuccessView() {

    }

    /**
     * 创建生成订单参数
     */
    protected CashierSettleMakeOrderParam createMakeOrderParam() {
        MakeOrderDataParam param = new MakeOrderDataParam();
        param.setOrderType(mOrderType);
        param.setMemberRecharge(isMemberRecharge);
        param.setMemberInfoModel(mMemberInfoModel);
        param.setMemberRechargeGiveAmount(mMemberRechargeGiveAmount);
        param.setOrderOrignalTotalAmount(mOrderOrignalTotalAmount);
        param.setShouldReceivedAmount(mShouldReceivedAmount);
        param.setActualReceivedAmount(mActualReceivedAmount);
        param.setReduceAmount(mReduceAmount);
        param.setZhaolingAmount(mZhaolingAmount);
        param.setDiscountAmount(mDiscountAmount);
        param.setMolingAmount(mMolingAmount);
        param.setSettleModel(mSettleModel);
        param.setIndustryMode(industryMode);
        param.setSettleType(mSettleType);
        param.setOrderDetails(mOrderDetails);
        param.setBankName(mBankName);
        param.aiImgs = mSettleModel.aiImgs;
        //填充优惠劵
        param.setCouponModel(mSettleModel.getCouponModel());
        param.setCouponDiscountAmount(mSettleModel.getCouponDiscountAmount());

        return SettleCenterBase.createMakeOrderParam(param);
    }

    /**
     * Returns sumAmount as a fraction of (orignalTotalAmount minus reduceAmount). For example, a
     * total of 100, a reduction of 20 and a sum of 40 give 0.5. A zero denominator returns 0
     * instead of dividing.
     */
    public static double onCalOrderCommodityAveragePercent(double sumAmount, double reduceAmount, double orignalTotalAmount) {
        double realAmount = ArithmeticUtils.sub(orignalTotalAmount, reduceAmount);
        if (realAmount == 0) {
            return 0;
        }
        return ArithmeticUtils.div(sumAmount, realAmount);
    }

    /**
     * Builds the normal order parameters, then adds the credit id and sets the pay way to 0. It
     * stores the person's name for printOrder. When a member is logged in, that member's id is
     * sent with an empty phone.
     */
    protected CashierSettleMakeOrderParam createMakeSignBillOrderParam(long creditId, String signBillPersonName) {
        mSignBillPersonName = signBillPersonName;
        CashierSettleMakeOrderParam param = createMakeOrderParam();
        param.setCreditId(creditId);

        if (MemberCache.getInstance().isLogin()) {//存在登录会员
            param.setMemberId(MemberCache.getInstance().getMemberId());
            param.setCustomerPhone("");
        }
        param.setPayWay(0);
        return param;
    }

    /**
     * 创建商品退款生成订单参数
     */

    protected ReturnGoodsSettleMakeOrderParam createRetrunGoodsMakeOrderParam() {
        Logger.d("创建退货结算订单参数 》》》");

        // getOrderData rewrites a member refund's type to product return, so this loop also runs
        // for member refunds. Each line's refund price becomes its sales price and its sum the
        // price times the quantity; for example, 12.5 times 3 gives 37.5.
        if (mSettleModel.getOrderType() == OrderType.TYPE_shangpingtuihuo && !CollectionUtil.isEmpty(mOrderDetails)) {
            for (CashierCommodityModel cimm : mOrderDetails) {
                cimm.setRefundPrice(cimm.getCommoditySalesPrice());
                cimm.setSumPrice(ArithmeticUtils.mul(cimm.getCommoditySalesPrice(), cimm.getCommodityNumber(), 2));
            }
        }
        double paidAmount = mOrignalTotalAmount;
        ReturnGoodsSettleMakeOrderParam param = new ReturnGoodsSettleMakeOrderParam();
        param.setHqId(WtContext.getInstance().getTotalShopId());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setUserId(WtContext.getInstance().getCashierId());

        if (isMemberRefund) {

            Logger.d("创建退货结算订单参数 》》》会员提现 》》》CashierSettleDataModel = " + mSettleModel.getCashierSettleDataModel());

            double orderAmount = mSettleModel.getCashierSettleDataModel().getSettleOrderAmount();
            double giveAmount = mSettleModel.getCashierSettleDataModel().getMemberRechrageGiveAmount();
            // mMemberInfoModel must be non-null for member refunds, or these calls throw.
            Long memberId = mMemberInfoModel.getId();

            param.setOrderType(2);
            param.setUserName("");
            param.setOriginalOrderNo(null);
            param.setMacNo(WtContext.getInstance().getDeviceNo());
            param.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
            param.setRefundAmount(orderAmount);
            param.setMemberDiscount(0d);
            param.setIsOriginalRefund(false);
            param.setPaidAmount(orderAmount);
            param.setPaySoft(null);
            param.setPayWay(1);
            param.setMemberId(memberId);
            param.setCustomerPhone(mMemberInfoModel.getPhone());
            param.setGivenBalance(giveAmount);
            param.setTotalPrice(orderAmount);

        } else {

            Logger.d("创建退货结算订单参数 》》》商品退款、按单退款");

            param.setOrderType(mSettleModel.getOrignalOrderType());
            param.setUserName("");
            // Only a by-order return sends the original order number; product returns send an
            // empty string.
            param.setOriginalOrderNo(mOrderType == OrderType.TYPE_andantuihuo ? mOrignalOrderNo : "");
            param.setMacNo(WtContext.getInstance().getDeviceNo());
            param.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
            param.setRefundAmount(paidAmount);
            param.setMemberDiscount(0d);
            param.setIsOriginalRefund(mSettleModel.getOriginalRefund());
            param.setPaidAmount(paidAmount);
            param.setPaySoft(mSettleModel.getPaySoft());
            param.setPayWay(mSettleModel.getPayWay());

            // 5 is the code getPayWay gives stored-value payment. A return of a stored-value sale
            // therefore carries the member id, phone, given balance and balance deduction back.
            if (mSettleModel.getPayWay() == 5) {//（会员全额支付 -> 会员退货 ）
                param.setMemberId(mSettleModel.getMemberId());
                param.setCustomerPhone(mSettleModel.getOrderRefundMemberPhone());
                param.setGivenBalance(mSettleModel.getGivenBalance());
                param.setBalanceDeduction(mSettleModel.getBalanceDeduction());
            }
            // The Boolean is null-checked first, so a missing take-out flag skips this step
            // instead of failing on unboxing.
            if (mSettleModel.getTakeOutOrder() != null && mSettleModel.getTakeOutOrder()) {
                param.setMemberId(mSettleModel.getMemberId());
            }
            if (mSettleModel.getWaiterModel() != null) {
                param.setSalesmanId(mSettleModel.getWaiterModel().getId());
                param.setSalesman(mSettleModel.getWaiterModel().getName());
            }

            param.aiImgs = mSettleModel.aiImgs;
            param.setTotalPrice(mSettleModel.getOriginalAmount());//原单总金额

        }
        param.setDetailList(ReturnGoodsSettleMakeOrderParam.RefundDetailsEntity.convert(mOrderDetails));

        Logger.d("创建退货结算订单参数 》》》完成");
        return param;
    }

    /**
     * Builds a new presenter for each call. The result reaches the given view callback, not this
     * fragment.
     */
    protected void queryMemberInfoAfterSettle(String orderNo, CashierDeskPreseter.QueryMemberInfoAfterSettleView queryMemberInfoAfterSettleView) {
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        CashierDeskPreseter preseter = new CashierDeskPreseterImpl(cashierDeskRepository, queryMemberInfoAfterSettleView);

        QueryMemberInfoAfterSettleParam param = new QueryMemberInfoAfterSettleParam();
        param.setOrderNo(orderNo);
        preseter.queryMemberInfoAfterSettle(param);
    }

    /**
     * Hook returning false by default. onPush2AdScreen uses it to keep pushing phone-pay updates
     * while the screen is hidden.
     */
    protected boolean isMobileMakeOrderSuccess() {
        return false;
    }

    protected void settleSuccessPrintTicket(boolean autoOpenCashier, final CashierSettleOrderModel result) {
        if (result == null) {
            Logger.d("收银订单结算成功打印小票 ### 失败 ### 订单信息为空");
            return;
        }
        printOrder(autoOpenCashier, result);
    }

    /*
    * 手机支付下单成功后,需再次查询订单详情
    * */
    protected void settleSuccessPrintTicketWithTypePhonePay(final boolean autoOpenCashier, final CashierSettleOrderModel result, final ICommonCallback callback) {
        if (result == null) {
            Logger.d("收银订单结算成功打印小票 ### 失败 ### 订单信息为空");
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        //查看订单详情
        OrderQueryHandler handler = new OrderQueryHandler();
        handler.queryOrderDetail(result.getId(), new CashierDeskPreseter.QueryOrderDetailsView() {
            @Override
            public void queryOrderDetailsSuccess(OrderDetailDto result1) {
                Logger.t(TAG).d("手机支付成功订单查询... 成功... result = " + result1);
                if (result1 != null) {
                    String otherField = result1.getOtherField();
                    result.setOtherField(otherField);
                    if (!isReturnGoods && !isMemberRefund) {
                        printOrder(autoOpenCashier, result);
                    } else {
                        returnGoodsMakeOrderSuccessPrintTicket(true, result);
                    }
                } else {
                    Logger.t(TAG).d("手机支付成功订单查询... 失败... 订单信息为空...");
                    ToastCommom.ToastShow(mContext, mContext.getResources().getString(R.string.cashier_text_order_common_hint_01));
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void queryOrderDetailsFail(int errCode, String errMsg) {
                Logger.t(TAG).d("手机支付成功订单查询... 失败... errCode = " + errCode + " errMsg = " + errMsg);
                ToastCommom.ToastShow(mContext, errMsg);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * An order type of 2 notifies the recharge dialog with this pay type's code instead of
     * printing a ticket. Otherwise the ticket is printed, with the sign-bill name passed only for
     * sign-bill payment.
     */
    private void printOrder(boolean autoOpenCashier, CashierSettleOrderModel result) {
        if (result.getOrderType() == 2) {
            MemberRechargeDialog.notifyMemberRechargeSuccess(getPayWay(mSettleType));
        } else {
            String signBillPersonName = null;
            if (mSettleType == SettlePayType.TYPE_SIGN_BILL) {
                signBillPersonName = mSignBillPersonName;
            }
            TicketPrintHelper.get(mContext).settleSuccessPrintTicket(autoOpenCashier, mSettleType, result, mOrderDetails, signBillPersonName);
        }
    }

    /**
     * 退货订单生成成功，打印小票
     */

    public void returnGoodsMakeOrderSuccessPrintTicket(boolean autoOpenCashier, CashierSettleOrderModel result) {
        // Extra ticket data is created only when the settle model carries a send amount; otherwise
        // null is passed.
        TicketPrintExtraData data = null;
        if (mSettleModel != null && mSettleModel.getSendAmount() != null) {
            data = new TicketPrintExtraData();
            data.setSendAmount(mSettleModel.getSendAmount());
        }
        TicketPrintHelper.get(mContext).returnGoodsMakeOrderSuccessPrintTicket(autoOpenCashier, mSettleType, result, data);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Pushes again on becoming visible so the customer display matches this screen.
        onPush2AdScreen();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    protected void onPush2AdScreen() {
        onPush2AdScreen(true);
    }

    /**
     * Phone payment (code 2) still pushes while hidden once the mobile order has succeeded. Every
     * other pay type pushes only while visible.
     */
    protected void onPush2AdScreen(boolean adShowSettleView) {
        if (getPayWay(mSettleType) == 2) {
            if (!isVisible() && !isMobileMakeOrderSuccess()) {
                return;
            }
        } else if (!isVisible()) {
            return;
        }

        CashierSettleModel message = createMessage(adShowSettleView);

        CashierInfoPushHandler.getInstance().push(message);
    }

    /**
     * Cash sends the collected amount and change; codes 2, 3, 4 and 9 send the payable as the
     * collected amount; all others send 0. Returns negate the totals and zero the collected amount
     * and change. For example, an original 80 and a payable 75 are sent as -80 and -75.
     */
    private CashierSettleModel createMessage(boolean adShowSettleView) {
        CashierSettleModel message = new CashierSettleModel();

        int payWay = getPayWay(mSettleType);
        message.setPayType(payWay);
        double realReceiveAmount = 0d;
        double realChangeAmount = 0d;

        if (payWay == 1) {
            realReceiveAmount = mActualReceivedAmount;
            realChangeAmount = mZhaolingAmount;
        } else if (payWay == 2 || payWay == 3 || payWay == 4 || payWay == 9) {
            realReceiveAmount = mShouldReceivedAmount;
        }

        if (isReturnGoods || isMemberRefund) {
            // By-order returns and member refunds send the phone given with the return, point -1
            // and no preferential amount. Product returns use the logged-in member and the
            // computed preferential.
            if (mOrderType == OrderType.TYPE_andantuihuo || mOrderType == OrderType.TYPE_MEMBER_REFUND) {
                message.setMemberPhone(StringUtil.toSafeString(orderRefundMemberPhone));
                message.setPoint(-1);
                message.setPreferential(0d);
            } else {
                message.setMemberPhone(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getMemberPhone() : "");
                message.setPoint(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getPoint() : 0);
                message.setPreferential(mTotalPreferentialAmount);
            }
            message.setCollection(0d);
            message.setChange(0d);
            message.setTotalAmount(-mOrderOrignalTotalAmount);
            message.setPaidAmount(-mShouldReceivedAmount);

        } else {//正单点餐
            message.setMemberPhone(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getMemberPhone() : "");
            message.setPoint(MemberCache.getInstance().isLogin() ? MemberCache.getInstance().getPoint() : 0);
            message.setCollection(realReceiveAmount);
            message.setChange(realChangeAmount);
            message.setTotalAmount(mOrderOrignalTotalAmount);
            message.setPaidAmount(mShouldReceivedAmount);
            message.setPreferential(mTotalPreferentialAmount);
        }

        // Mobile payment codes and images come from the subclass hook, which returns null by
        // default so nothing is added.
        MobilePayModel mobilePayModel = getMobilePayInfo();
        if (mobilePayModel != null) {
            message.setMobilePayType(mobilePayModel.getMobilePayType());
            message.setWtPayCodeImageUrl(mobilePayModel.getWtPayCodeImageUrl());
            message.setMerchantWechatPayCodeImageUrl(mobilePayModel.getMerchantWechatPayCodeImageUrl());
            message.setMerchantAliPayCodeImageUrl(mobilePayModel.getMerchantAliPayCodeImageUrl());
        }

        message.setAdShowSettleView(adShowSettleView);
        return message;
    }

    /**
     * 生成订单前获取号牌
     */
    protected void getNumberPlate(final IGenerateResult callback) {
        if (mOrderType == OrderType.TYPE_CASHIER || mOrderType == OrderType.TYPE_cikaxiaofie) {
            if (NumberPlateManager.getInstance().isAutoGen()) {
                CashierSettlementActivity activity = (CashierSettlementActivity) mActivity;
                String numberPlate = activity.getNumberPlate();
                if (TextUtils.isEmpty(numberPlate)) {
                    NumberPlateManager.getInstance().generate(WtContext.getInstance().getShopId(), new NumberPlateManager.IGenerateResult() {
                        @Override
                        public void result(String numberPlate) {
                            if (callback != null) {
                                callback.onResult(true, numberPlate);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onResult(true, numberPlate);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }

    }

    /*
    * 检测下单失败原因,根据具体code来弹出对应弹窗
    * */
    protected void checkMakeOrderErrorResult(int code, String message) {
        // This code is shown in a confirm dialog with only a positive button and left-aligned
        // text. Any other code shows the message as a toast.
        if (code == 7001) {
            WtCommonConfirmV2Dialog.Builder builder = new WtCommonConfirmV2Dialog.Builder()
                    .setTitle(mRes.getString(R.string.cashier_system_tips)).setPositive(mRes.getString(R.string.txt_tv_sure))
                    .setMessage(message)
                    .setShowBottomButton(true)
                    .setShowNagetiveButton(false)
                    .setTextAlignLeft(true);

            builder.build(mContext).show();
        } else {
            ToastCommom.ToastShow(mContext, message);
        }
    }

    protected void onSettleSuccessDialogDismiss() {
        Logger.d("onSettleSuccessDialogDismiss ### industryMode = " + industryMode);
        // In restaurant mode the table screen opens 500 ms later through the main handler. That
        // runnable still runs after finishSettleActivity below closes the activity.
        if (industryMode == IndustryMode.MODE_RESTAURANT) {
            MainHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RestaurantMainFragment.startTable();
                }
            }, 500);
        }
        EventBus.getDefault().post(new OrderBillEvent(2, isMemberRecharge));
        finishSettleActivity();
    }

    /**
     * Restaurant orders with goods not yet ordered have the helper make the table order first.
     * With a logged-in member, the helper saves the table order with that member. In every other
     * case progress is shown and onSuccess is called at once; this method never hides that
     * progress.
     */
    protected void makeOrderBefore(RestaurantSettleHelper.ICallback callback) {
        if (industryMode == IndustryMode.MODE_RESTAURANT) {
            RestaurantSettleHelper.IHelper helper = RestaurantSettleHelper.getInstance().getHelper();
            if (helper.isExsitUnOrder()) {
                helper.unOrderGoodsMakeTableOrder(callback);
            } else {
                if (MemberCache.getInstance().isLogin()) {
                    helper.saveTableOrderWithMemberLogin(callback);
                } else {
                    showProgress();
                    callback.onSuccess();
                }
            }
        } else {
            showProgress();
            callback.onSuccess();
        }
    }

    /**
     * Links the pre-order callbacks to this fragment: progress events drive the fragment's
     * progress UI, and success triggers the subclass's makeOrderRequest.
     */
    private void invokeMakeOrderBeforeMethod() {
        makeOrderBefore(new RestaurantSettleHelper.ICallback() {

            @Override
            public void onSuccess() {
                super.onSuccess();
                makeOrderRequest();
            }

            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onShowProgress() {
                super.onShowProgress();
                showProgress();
            }

            @Override
            public void onHideProgress() {
                super.onHideProgress();
                hideProgress();
            }
        });
    }

    protected void excuteMakeOrderBefore() {
        invokeMakeOrderBeforeMethod();
    }

    private void checkGoodsStockTakingStatus() {
        if (CollectionUtil.isEmpty(mOrderDetails)) {
            invokeMakeOrderBeforeMethod();
            return;
        }
        List<Long> commidityIds = new ArrayList<>();
        for (CashierCommodityModel cashierCommodityModel : mOrderDetails) {
            if (cashierCommodityModel.isNoCode() || StringUtil.isEmpty(cashierCommodityModel.getCommodityId())) {
                continue;
            }
            commidityIds.add(SafeUtil.toBLong(cashierCommodityModel.getCommodityId()));
        }

        if (CollectionUtil.isEmpty(commidityIds)) {
            invokeMakeOrderBeforeMethod();
            return;
        }

        showProgress();

        QueryGoodsStockTakingStatusParam param = new QueryGoodsStockTakingStatusParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setCommodityIds(commidityIds);

        RequestManager.newInstance().addCallback(new IRequestCallback<CheckGoodsStockTakingStatusModel>() {
            @Override
            public void onSuccess(CheckGoodsStockTakingStatusModel data) {
                Logger.d("检查商品盘点状态成功 ### data = " + data);
                hideProgress();
                if (data.getIsStocking() != null && data.getIsStocking() && CollectionUtil.isNotEmpty(data.getStockinggommodityIds())) {
                    Logger.d("有商品正在盘点，无法创建订单");
                    ToastCommom.show(mContext, "包含正在盘点商品，无法创建订单");
                } else {
                    invokeMakeOrderBeforeMethod();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.d("检查商品盘点状态失败 message = " + errorMessage);
                hideProgress();
                ToastCommom.show(mContext, errorMessage);
            }
        }).checkGoodsStockTakingStatus(param);
    }

    @Override
    public abstract int getRootViewLayoutResourceId();

    /**
     * Sends the actual order. Here it is invoked from the success callback set up in
     * invokeMakeOrderBeforeMethod, after the pre-order steps finish.
     */
    protected abstract void makeOrderRequest();

    @Override
    protected abstract void initData();

    @Override
    public abstract void onEventMainThread(T event);

    /**
     * Hook for subclasses with mobile payment. The default null makes createMessage leave the
     * mobile-pay fields unset.
     */
    protected MobilePayModel getMobilePayInfo() {
        return null;
    }

    public interface IGenerateResult {

        /**
         * endGenerate is true with a plate when one exists or was generated, and false with null
         * when this order takes no plate.
         */
        void onResult(boolean endGenerate, String numberPlate);
    }
}
