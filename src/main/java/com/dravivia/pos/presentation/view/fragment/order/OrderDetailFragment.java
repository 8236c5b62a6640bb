/*
 * Shows one order's full details on the order-management screen. setOrderInfo receives an order
 * summary, closes any open refund screen and asks a presenter for the details: the sign-bill query
 * handles order type 11 and the normal query handles every other type. Either success callback
 * stores the result in orderDetailModel, reveals the content area, starts a member lookup by
 * customer phone and calls refreshUi. refreshUi fills every section and rebuilds both commodity
 * lists through filterOrderDatas and filterRestaurantRefundDatas. The refund and print buttons act
 * on that stored model, and an EventBus event posted by refundSuccess marks it as refunded.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.TextUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.OrderDetailModel;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.domain.model.model.commodity.OrderOtherFieldModel;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderDetailParam;
import com.dravivia.pos.domain.model.param.member.GetMemberInfoParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.OrderDetailEvent;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.main.utils.TimeUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.adapter.GridLayoutSpaceItemDecoration;
import com.dravivia.pos.presentation.view.adapter.cashier.OrderAiImageAdapter;
import com.dravivia.pos.presentation.view.adapter.cashier.OrderDetailCommodityV2Adapter;
import com.dravivia.pos.presentation.view.adapter.cashier.OrderOtherFieldListAdapter;
import com.dravivia.pos.presentation.view.business.common.CashierConfigureHelper;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.settle.BaseSettleFragment;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements three presenter callback views: the order-details query, the member lookup and the
 * sign-bill detail query. The generic parameter binds onEventMainThread to OrderDetailEvent.
 */
public class OrderDetailFragment extends BaseMainFragment<OrderDetailEvent>  implements CashierDeskPreseter.QueryOrderDetailsView,
        MemberPresenter.GetMemberInfoView,
        CashierDeskPreseter.QueryOrderDetailView{

        //Ai
        private TextView tvAiPlate;
        /**
         * Holds the image paths split from the order's aiImgs string. refreshUi replaces the
         * adapter's list contents in place and never swaps the adapter.
         */
        private OrderAiImageAdapter imageAdapter;


        /**
         * Stays hidden from initViews until the first successful detail query, when showView
         * reveals it. showEmptyView toggles a separate placeholder.
         */
        private View llContent;
        private View llMemberInfo;
        /**
         * Subsidy-balance row inside the member section. refreshUi shows it when the shop's
         * subsidy setting is on or the order has a positive subsidy balance.
         */
        private LinearLayout  member_butie_line;
        //会员信息控件
        private CircleImageView ivMemberPortrait;
        private TextView tvMemberName;
        private TextView tvMemberPhone;
        private TextView tvMemberGender;
        private TextView tvMemberCardNo;
        private TextView tvMemberLevel;
        private TextView tvAddPoint;
        private TextView tvButie;
    //订单信息控件
        private TextView tvRefund;
        private TextView tvPrint;
        /**
         * The same header is reused for two column meanings. refreshUi picks the text by whether
         * the order type is 2.
         */
        private TextView tvCommodityOriginalPriceHint;//商品原价|会员充值金额
        private TextView tvCommodityPriceHint;//销售单价|会员赠送余额
        private TextView tvCommodityDisscountAmountHint;
        private TextView tvTitleGoodsSpec;//商品规格
        private TextView tvTitleSaleAmount;//销售金额
        private TextView tvOrderNo;
        private TextView tvOrderCreateTime;
        private TextView tvOrderStatus;
        private TextView tvOrderCashierName;
        private TextView tvOrderType;

        private TextView tvShoppingGuide;//导购员
        private TextView tvBargainer;//砍价人
        private TextView tvNumberPlate;//牌号

        private TextView tvOrderPayType;
        private TextView tv_refund_pay_type;
        private TextView tvOrderShouldReceiveAmount;
        private TextView tvOrderActualReceiveAmount;
        private TextView tvOrderMemberDeductionAmount;
        private TextView tvOrderRefundAmount;
        private TextView tvOrderRefundOrignalOrderNo;// 退单原订单号


        //下单信息控件
        private View rlCashierOrderInfo;
        private TextView tvOrderDisscountAmount;
        private TextView tvOrderReduceAmount;
        private TextView tvOrderChangeAmount;
        private TextView tvOrderCollectionAmount;
        private TextView tvOrderZhaolingAmount;

        //退单信息
        private View rlRefundOrderInfo;
        private View rlDisscountLayout;
        private View rlTopInfoDivLine;

        private TextView tvOrderSignBillPersonHint;
        private TextView tvOrderSignBillPerson;

        private TextView tvOrderGiveAmountHint;
        private TextView tvOrderGiveAmount;

        private View layoutMemberRefundGiveBalance;
        private TextView tvMemberRefundGiveBalance;


        private TextView tvOrderPayTypeHint;
        private View llCollectAmountAndZhaoling;
        private View llRefundInfo;
        private View rlPackAmount; //打包费
        private TextView tvOrderPackAmount; //打包费

        //桌台信息
        private View cvTableInfo;
        private TextView tvTableAreaName;
        private TextView tvTablePeopleNumber;
        private TextView tvTableEatType;
        private TextView tvOrderRemark;

        //优惠券信息
        private View couponInfoLayout;
        private TextView tvCouponName;
        private TextView tvCouponDiscountAmount;

        //原订单号
        private View layoutOriginalOrderNo;
        //自助点单点餐类型
        private View cvAutoCashierInfo;
        private TextView tvAutoCashierMealNumber;
        private TextView tvAutoCashierDinnerType;


        /**
         * Bound to the orderCommodities list object itself. refreshUi clears and refills that same
         * list, so the list field must not be reassigned or the adapter would keep showing the old
         * rows.
         */
        private OrderDetailCommodityV2Adapter mCommodityAdapter;
        private RecyclerView rcvCommodityList;
        /**
         * Top-level rows returned by filterOrderDatas, with add-ons attached as charging.
         * checkTimesCardConsumeOrderCanRefund also reads this list.
         */
        private List<OrderDetailDto.OrderCommodity> orderCommodities = new ArrayList<>();

        //商品信息标题头
        private View tvGoodsListTitleWithGoodsActualReceivedTotalAmount;// 商品信息标题头 实收
        //餐饮退菜信息
        private View llRestaurantRefundCommodityInfo;
        private RecyclerView rcvRestaurantRefundCommodityList;
        /**
         * Backing list for mRestaurantRefundAdapter. It is refilled only when
         * filterRestaurantRefundDatas returns rows.
         */
        private List<OrderDetailDto.OrderCommodity> restaurantOrderCommodities = new ArrayList<>();
        private OrderDetailCommodityV2Adapter mRestaurantRefundAdapter;

        private View cvOrderOtherField;
        /**
         * Drives the normal order-details query, which answers through queryOrderDetailsSuccess
         * and queryOrderDetailsFail.
         */
        private CashierDeskPreseter queryOrderDetailPresenter;
        /**
         * Built from the same repository and callback view, but used only for the sign-bill query,
         * which answers through queryOrderDetailSuccess and queryOrderDetailFail.
         */
        private CashierDeskPreseter queryOrderDetailPresenter02;
        private MemberPresenter memberInfoPresenter;

        /**
         * Null until a query succeeds. The refund and print click handlers, refreshUi and
         * onEventMainThread all read it. filterOrderDatas also edits its detail list in place.
         */
        private OrderDetailDto orderDetailModel;

        /**
         * The summary last passed to setOrderInfo. For order type 4, refreshUi copies the
         * signature clerk from it into the detail model.
         */
        private OrderModel orderModel;
        //空布局
        private View rlEmptyView;
        private TextView tvEmptyViewHint;
        /**
         * Set when the refund screen is started. It is cleared by the callback given to
         * OrderRefundFragment, so setOrderInfo only tries to pop a screen that is still tracked.
         */
        private OrderRefundFragment refundFragment;

    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }
    @Override
    public int getRootViewLayoutResourceId() {
        // Layout whose view ids are all looked up in initViews.
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initData() {
        // Views are bound before the presenters exist, so any callback a presenter delivers finds
        // its widgets already set.
        initViews();
        initPresenter();
    }
    /**
     * Creates the presenters, each with this fragment as its callback view. Two cashier presenters
     * share one repository instance taken from the network repository manager.
     */
    private void initPresenter(){
        //查询订单详情
        CashierDeskRepository cashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        queryOrderDetailPresenter = new CashierDeskPreseterImpl(cashierDeskRepository,this);
        queryOrderDetailPresenter02 = new CashierDeskPreseterImpl(cashierDeskRepository,this);

        //查询会员信息
        MemberRepository memberRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        // The member presenter takes the view first and the repository second, the reverse order
        // of the cashier presenter constructor.
        memberInfoPresenter = new MemberPresenterImpl(this,memberRepository);


    }

    /**
     * Binds every widget, sets up the three list adapters, attaches the refund and print click
     * handlers and finally leaves the screen showing only the empty placeholder.
     */
    private void initViews() {
        // Ai图片
        tvAiPlate = findViewById(R.id.tv_ai_plate);
        RecyclerView rvAiImages = findViewById(R.id.rv_ai_images);
        // Spacing decoration for a two-column grid, with a 20 dp gap that also applies at the
        // outer edges.
        rvAiImages.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(20), true));
        // The adapter is stored in the field in the same statement, so refreshUi can later fill
        // its data list.
        rvAiImages.setAdapter(imageAdapter = new OrderAiImageAdapter(getContext()));

        //空布局
        rlEmptyView = findViewById(R.id.rl_empty_view);
        tvEmptyViewHint = findViewById(R.id.tv_hint);

        llContent = findViewById(R.id.ll_content);
        llRefundInfo = findViewById(R.id.ll_refund_info);
        llMemberInfo = findViewById(R.id.ll_member_info);
        //会员信息控件
        ivMemberPortrait = findViewById(R.id.iv_member_portrait);
        tvMemberName = findViewById(R.id.tv_member_name);
        tvMemberPhone = findViewById(R.id.tv_member_phone_number);
        tvMemberGender = findViewById(R.id.tv_member_gender);
        tvMemberCardNo = findViewById(R.id.tv_member_card_no);
        tvMemberLevel = findViewById(R.id.tv_member_level);
        tvAddPoint  = findViewById(R.id.tvAddPoint);
        tvButie = findViewById(R.id.tvButie);
        member_butie_line=findViewById(R.id.member_butie_line);

        tvRefund = findViewById(R.id.tv_refund);
        tvPrint = findViewById(R.id.tv_print);

        //订单信息
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderCashierName = findViewById(R.id.tv_order_cashier_name);
        tvOrderType = findViewById(R.id.tv_order_type);
        tvOrderPayType = findViewById(R.id.tv_order_pay_type);
        tv_refund_pay_type = findViewById(R.id.tv_refund_pay_type);
        tvOrderShouldReceiveAmount = findViewById(R.id.tv_order_should_receive_amount);
        tvOrderActualReceiveAmount = findViewById(R.id.tv_order_actual_receive_amount);
        tvOrderMemberDeductionAmount = findViewById(R.id.tv_order_member_deduction_amount);
        tvOrderRefundAmount = findViewById(R.id.tv_order_refund_amount);
        tvOrderRefundOrignalOrderNo = findViewById(R.id.tv_order_refund_orignal_order_no);
        tvCommodityOriginalPriceHint = findViewById(R.id.tv_commodity_original_price_hint);
        tvCommodityPriceHint = findViewById(R.id.tv_commodity_price_hint);
        tvCommodityDisscountAmountHint = findViewById(R.id.tv_commodity_disscount_amount_hint);
        tvTitleGoodsSpec = findViewById(R.id.tvGoodsSpec);
        tvTitleSaleAmount = findViewById(R.id.tvSaleAmount);
        tvShoppingGuide = findViewById(R.id.tvShoppingGuide);
        tvBargainer = findViewById(R.id.tvBargainer);
        tvNumberPlate = findViewById(R.id.tvNumberPlate);

        rlCashierOrderInfo = findViewById(R.id.rl_cashier_order_info);
        rlRefundOrderInfo = findViewById(R.id.rl_refund_order_info);
        rlDisscountLayout = findViewById(R.id.rl_disscount_layout);
        rlTopInfoDivLine = findViewById(R.id.rl_top_info_div_line);

        tvOrderSignBillPersonHint = findViewById(R.id.tv_order_sign_bill_person_hint);
        tvOrderSignBillPerson = findViewById(R.id.tv_order_sign_bill_person);

        tvOrderGiveAmountHint = findViewById(R.id.tv_order_give_amount_hint);
        tvOrderGiveAmount = findViewById(R.id.tv_order_give_amount);

        layoutMemberRefundGiveBalance = findViewById(R.id.layoutMemberRefundGiveBalance);
        tvMemberRefundGiveBalance = findViewById(R.id.tvMemberRefundGiveBalance);

        tvOrderDisscountAmount = findViewById(R.id.tv_order_disscount_amount);
        tvOrderReduceAmount = findViewById(R.id.tv_order_reduce_amount);
        tvOrderChangeAmount = findViewById(R.id.tv_order_change_amount);
        tvOrderCollectionAmount = findViewById(R.id.tv_order_collection_amount);
        tvOrderZhaolingAmount = findViewById(R.id.tv_order_zhaoling_amount);
        tvOrderPayTypeHint = findViewById(R.id.tv_order_pay_type_hint);
        llCollectAmountAndZhaoling = findViewById(R.id.ll_collect_amount_and_zhaoling);

        //打包费与桌台信息
        rlPackAmount = findViewById(R.id.rl_pack_amount);
        tvOrderPackAmount = findViewById(R.id.tv_order_pack_amount);
        cvTableInfo = findViewById(R.id.cv_table_info);
        tvTableAreaName = findViewById(R.id.tv_table_area_name);
        tvTablePeopleNumber = findViewById(R.id.tv_table_people_number);
        tvTableEatType = findViewById(R.id.tv_table_eat_type);
        tvOrderRemark = findViewById(R.id.tv_order_remark);

        //优惠券
        couponInfoLayout = findViewById(R.id.couponInfo);
        tvCouponName = findViewById(R.id.tvCouponName);
        tvCouponDiscountAmount = findViewById(R.id.tvCouponDiscountAmount);

        //原订单号
        layoutOriginalOrderNo = findViewById(R.id.layoutOriginalOrderNo);
        //自助点单点餐类型
        cvAutoCashierInfo = findViewById(R.id.cv_auto_cashier_info);
        tvAutoCashierMealNumber = findViewById(R.id.tv_auto_cashier_meal_number);
        tvAutoCashierDinnerType = findViewById(R.id.tv_auto_cashier_dinner_type);

        rcvCommodityList = findViewById(R.id.rcv_commodity_list);
        // The adapter wraps orderCommodities by reference. Later updates only mutate that list and
        // call notifyDataSetChanged.
        mCommodityAdapter = new OrderDetailCommodityV2Adapter(mContext, orderCommodities);
        // The item delegates are registered before the adapter is attached to the RecyclerView.
        mCommodityAdapter.setupItemViewDelegate();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rcvCommodityList.setLayoutManager(mLayoutManager);
        rcvCommodityList.setAdapter(mCommodityAdapter);

        //商品信息标题头
        tvGoodsListTitleWithGoodsActualReceivedTotalAmount = findViewById(R.id.tvGoodsListTitleWithGoodsActualReceivedTotalAmount);
        //餐饮退菜信息
        llRestaurantRefundCommodityInfo = findViewById(R.id.ll_restaurant_refund_commodity_info);
        rcvRestaurantRefundCommodityList = findViewById(R.id.rcv_restaurant_refund_commodity_list);
        // A second adapter of the same class serves the restaurant returned-dish list, wrapping
        // restaurantOrderCommodities by reference.
        mRestaurantRefundAdapter = new OrderDetailCommodityV2Adapter(mContext, restaurantOrderCommodities);
        mRestaurantRefundAdapter.setupItemViewDelegate();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        rcvRestaurantRefundCommodityList.setLayoutManager(mLayoutManager2);
        rcvRestaurantRefundCommodityList.setAdapter(mRestaurantRefundAdapter);

        //自定义字段
        cvOrderOtherField = findViewById(R.id.cv_order_other_field);

        // The refund button checks the refund permission first, then the already-refunded flag,
        // and only then opens the refund screen for the current model.
        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //【权限控制】 订单管理：退单
                if (UserPermissionManager.getInstance().isNoAuthorized(
                        UserPermission.ORDER_MANAGEMENT_REFUND_ORDER)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return;
                }
                //如果已经退单 就不在弹框
                if (orderDetailModel.isRefund()) {
                    ToastCommom.ToastShow(mContext,mRes.getString(R.string.cashier_text_order_has_return));
                    return;
                }
                // The close callback clears refundFragment so that setOrderInfo does not pop a
                // finished screen.
                refundFragment = OrderRefundFragment.newInstance(orderDetailModel, o -> refundFragment = null);
                start(refundFragment);
            }
        });

        //点击打印按钮
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //【权限控制】 订单管理：打印小票
                if (UserPermissionManager.getInstance().isNoAuthorized(
                        UserPermission.ORDER_MANAGEMENT_PRINT_ORDER_TICKET)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return;
                }
                OrderMgrPrintHandler printHandler = new OrderMgrPrintHandler(mContext);
                printHandler.setOrderDetailModel(orderDetailModel);
                printHandler.handlePrint();
            }
        });

        // Initial state: the placeholder is visible and the detail area is hidden until a query
        // returns data.
        showEmptyView(true);
        hideView();

    }
    /**
     * Does nothing until a detail model exists. It runs after every successful query, so each
     * section sets its visibility in both directions and the previous order's state does not
     * remain on screen.
     */
    private void refreshUi() {
        if (null == orderDetailModel) {
            return;
        }
        showEmptyView(false);

        //展示Ai图片
        View cvAiImage = findViewById(R.id.cv_ai_image);
        String aiImgs = orderDetailModel.aiImgs;
        Logger.d("aiImgs >> " + aiImgs);
        // aiImgs is a comma-separated path list. The plate count is the number of paths and the
        // item count is the sum of the detail counts. For example, "a.jpg,b.jpg" with detail
        // counts 2 and 3 shows 2 plates and 5 items.
        if ((aiImgs != null) && aiImgs.length() > 0) {
            // This sum runs before filterOrderDatas removes type 6 and 7 rows from the same list,
            // so on the first refresh of a model those rows are included in the item count.
            final List<OrderDetailDto.OrderCommodity> details = orderDetailModel.getOrderDetails();
            int totalCount = 0;
            if (details != null) {
                for (OrderDetailDto.OrderCommodity detail : details) {
                    totalCount += detail.getCount();
                }
            }
            // Java's split drops trailing empty segments, so "a.jpg,b.jpg," still counts as 2
            // plates.
            String[] imgPaths = aiImgs.split(",");
            tvAiPlate.setText(String.format("共 %s 盘 %s 件", imgPaths.length, totalCount));
            // The adapter's own list is cleared and refilled, so images from the previous order
            // are replaced rather than appended.
            imageAdapter.getDatas().clear();
            imageAdapter.getDatas().addAll(Arrays.asList(imgPaths));
            imageAdapter.notifyDataSetChanged();
            cvAiImage.setVisibility(View.VISIBLE);
        } else {
            cvAiImage.setVisibility(View.GONE);
        }

        int orderType = orderDetailModel.getOrderType();

        // Only order types 1 and 3 can show this row. It shows only for payWay 1. For every other
        // order type the row is hidden.
        if (orderType == 1
                || orderType == 3) {
            if (orderDetailModel.getPayWay() == 1) {
                llCollectAmountAndZhaoling.setVisibility(View.VISIBLE);
            } else {
                llCollectAmountAndZhaoling.setVisibility(View.GONE);
            }
        } else {
            llCollectAmountAndZhaoling.setVisibility(View.GONE);
        }

        //订单基本信息
        tvOrderNo.setText(StringUtil.toSafeString(orderDetailModel.getOrderNo()));
        // The creation time string is parsed to milliseconds and reformatted with the app's
        // DEFAULT_FORMAT_03 pattern.
        tvOrderCreateTime.setText(TimeUtil.millis2String(TimeUtil.string2Millis(orderDetailModel.getCreateTime()), TimeUtil.DEFAULT_FORMAT_03));
        // The status label comes from OrderComm, which is given a refund flag (the inverse of
        // isOrder) and the payment flag.
        tvOrderStatus.setText(StringUtil.toSafeString(OrderComm.getOrderStatus(mContext, !orderDetailModel.isOrder(), orderDetailModel.getIsPay())));
        tvOrderCashierName.setText(StringUtil.toSafeString(orderDetailModel.getCreateName()));
        tvOrderType.setText(StringUtil.toSafeString(OrderComm.getOrderType(mContext, orderDetailModel.getOrderType(), orderDetailModel.isOrder())));

        //导购员
        tvShoppingGuide.setText(StringUtil.toSafeString(orderDetailModel.getSalesman()));
        //砍价人
        tvBargainer.setText(StringUtil.toSafeString(orderDetailModel.getBargainerName()));
        //号牌
        tvNumberPlate.setText(StringUtil.toSafeString(orderDetailModel.getNumber()));

        //该类型订单支付方式固定
        if (orderType == 7) {
            tvOrderPayType.setText(mContext.getString(R.string.cashier_text_take_order_commom_41));
        } else {
            // The label is resolved from payWay plus paySoft. paySoft arrives as a string and is
            // converted to an Integer first.
            String paySoft = StringUtil.toSafeString(OrderComm.getPayWay(mContext, orderDetailModel.getPayWay(),
                    SafeUtil.toInteger(orderDetailModel.getPaySoft())));
            if(orderDetailModel.getPayWay()== 6){
                //支付方式是线下支付
                if(orderDetailModel.getOrderOfflineField()!=null&&!TextUtil.isEmpty(orderDetailModel.getOrderOfflineField().getBankName())){
                    // For offline payment with a known bank, the bank name is appended in
                    // parentheses, for example "label(bank)".
                    paySoft = paySoft+"("+orderDetailModel.getOrderOfflineField().getBankName()+")";
                }
            }
            tvOrderPayType.setText(paySoft);
            tv_refund_pay_type.setText(OrderComm.getReturnType(mContext, orderDetailModel.getRefundType()));
        }


        //下单或退单 订单基本信息差异处理
        rlCashierOrderInfo.setVisibility(orderDetailModel.isOrder() ? View.VISIBLE : View.GONE);
        rlRefundOrderInfo.setVisibility(!orderDetailModel.isOrder() ? View.VISIBLE : View.GONE);
        rlDisscountLayout.setVisibility(orderDetailModel.isOrder() ? View.VISIBLE : View.INVISIBLE);
        rlTopInfoDivLine.setVisibility(orderDetailModel.isOrder() ? View.VISIBLE : View.INVISIBLE);
        llRefundInfo.setVisibility(!orderDetailModel.isOrder() ? View.VISIBLE : View.GONE);

        // The payment-type caption switches to the refund wording when the order is a refund.
        tvOrderPayTypeHint.setText(!orderDetailModel.isOrder() ? mRes.getString(R.string.cashier_text_take_order_commom_39) : mRes.getString(R.string.cashier_text_take_order_commom_11));

        //退单详情处理
        tvRefund.setVisibility(OrderComm.canRefund(orderType, orderDetailModel.isOrder()) ? View.VISIBLE : View.GONE);
        if (!orderDetailModel.isOrder()) {
            // Type 2 (member recharge) has no specification or sale-amount columns, so both are
            // hidden and the price headers are relabelled as recharge amount and gifted balance.
            if (orderType == 2) {
                tvTitleGoodsSpec.setVisibility(View.GONE);
                tvTitleSaleAmount.setVisibility(View.GONE);

                tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_info_member_recharge_amount));
                tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_info_member_give_balance));
                tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_05));
            } else {
                tvTitleGoodsSpec.setVisibility(View.VISIBLE);
                tvTitleSaleAmount.setVisibility(View.VISIBLE);

                tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_03));
                tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_04));
                tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_refund_tips_05));

                // The original order number is written only for refunds that are not type 2. For
                // type 2 refunds the layoutOriginalOrderNo row is hidden further down.
                tvOrderRefundOrignalOrderNo.setText(StringUtil.toSafeString(orderDetailModel.getOriginalOrderNo()));
            }

            // In refund mode the sale-amount column title becomes the refund total.
            tvTitleSaleAmount.setText(getString(R.string.yg_ai_hint_refund_total_amount));

            // The refund amount is shown with a ￥ prefix and formatted to two decimals.
            tvOrderRefundAmount.setText("￥" + StringUtil.keepTwoDecimal(orderDetailModel.getRefundAmount())); //退款金额

        }else{
            // Sale orders use the same column switch as refunds, with the normal price and
            // discount headers.
            if (orderType == 2) {
                tvTitleGoodsSpec.setVisibility(View.GONE);
                tvTitleSaleAmount.setVisibility(View.GONE);

                tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_info_member_recharge_amount));
                tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_info_member_give_balance));
                tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_disscount_amount));
            } else {
                tvTitleGoodsSpec.setVisibility(View.VISIBLE);
                tvTitleSaleAmount.setVisibility(View.VISIBLE);

                tvCommodityOriginalPriceHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_orignal_price));
                tvCommodityPriceHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_sale_price));
                tvCommodityDisscountAmountHint.setText(mRes.getString(R.string.cashier_text_order_detail_commodity_disscount_amount));
            }

            tvTitleSaleAmount.setText(getString(R.string.cashier_text_order_detailes_goods_sale_total_amount_hint));

        }

        //签单人
        tvOrderSignBillPersonHint.setVisibility(orderType == 4 ? View.VISIBLE : View.GONE);
        tvOrderSignBillPerson.setVisibility(orderType == 4 ? View.VISIBLE : View.GONE);

        // The gifted-balance fields show only for type 2 sale orders. The text below is set for
        // every order, whether or not it is visible.
        tvOrderGiveAmountHint.setVisibility(orderDetailModel.isOrder() && orderType == 2 ? View.VISIBLE : View.GONE);
        tvOrderGiveAmount.setVisibility(orderDetailModel.isOrder() && orderType == 2 ? View.VISIBLE : View.GONE);
        tvOrderGiveAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getGivenBalance()));

        // The refund counterpart of the gifted-balance row, shown only for type 2 refunds.
        layoutMemberRefundGiveBalance.setVisibility(!orderDetailModel.isOrder() && orderType == 2 ? View.VISIBLE : View.GONE);
        tvMemberRefundGiveBalance.setText(StringUtil.keepTwoDecimal(orderDetailModel.getGivenBalance()));

        // The original-order-number row is hidden only for type 2 refunds. It stays visible for
        // every other combination.
        layoutOriginalOrderNo.setVisibility(!orderDetailModel.isOrder() && orderType == 2 ? View.GONE : View.VISIBLE);

        // For type 4, the signer is taken from the summary given to setOrderInfo, stored in the
        // detail model and then displayed. orderModel is set before either query starts.
        if (orderType == 4) {
            orderDetailModel.setSignBillPerson(orderModel.getSignatureClerk());
            tvOrderSignBillPerson.setText(StringUtil.toSafeString(orderDetailModel.getSignBillPerson()));
        }

        //金额信息
        //折前总价
        tvOrderShouldReceiveAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getTotalPrice()));
        //应收金额
        ArithmeticUtils.sub(orderDetailModel.getTotalPrice(), orderDetailModel.getPaidAmount());
        //实收金额
        tvOrderActualReceiveAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getPaidAmount()));
        //收款金额
        tvOrderCollectionAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getCollection()));
        //找零金额
        tvOrderZhaolingAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getChanges()));


        //会员信息
        //赠送积分
        tvAddPoint.setText(String.valueOf(SafeUtil.toInt(orderDetailModel.getPoint())));
        //代金券信息
        couponInfoLayout.setVisibility(orderDetailModel.getCouponId()!=null?View.VISIBLE:View.INVISIBLE);
        // The coupon name and amount are filled even when there is no coupon id. The row is then
        // INVISIBLE and keeps its space.
        tvCouponName.setText(SafeUtil.toString(orderDetailModel.getCouponName()));
        tvCouponDiscountAmount.setText(StringUtil.keepTwoDecimal(SafeUtil.toDouble(orderDetailModel.getCouponAmount())));
        //显示补贴余额界面
        if(CashierConfigureHelper.getInstance().isFirstSubsidy() ||orderDetailModel.getSubsidyBalance()>0){
            // Example: with the setting off, a balance of 0 hides the row; a balance of 12.5 shows
            // it with the formatted value.
            member_butie_line.setVisibility(View.VISIBLE);
            tvButie.setText(StringUtil.keepTwoDecimal(orderDetailModel.getSubsidyBalance()));
        }else{
            member_butie_line.setVisibility(View.GONE);
        }

        //折扣
        tvOrderDisscountAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getDiscount()));
        //积分抵扣
        tvOrderMemberDeductionAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getPointDeductionAmount()));
        //优惠
        tvOrderReduceAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getPriceReduce()));
        //抹零
        tvOrderChangeAmount.setText(StringUtil.keepTwoDecimal(orderDetailModel.getWipeZero()));

        //打包费
        Double packAmount = orderDetailModel.getPackAmount();
        if (packAmount == null) {
            rlPackAmount.setVisibility(View.GONE);
        } else {
            rlPackAmount.setVisibility(View.VISIBLE);
            tvOrderPackAmount.setText(StringUtil.keepTwoDecimal(packAmount));
        }

        //是否包含桌台信息
        cvTableInfo.setVisibility(orderDetailModel.getTableId() == null ? View.GONE : View.VISIBLE);
        // The table fields are written only when a table id exists. Otherwise the card is hidden
        // and its fields are left as they were.
        if (orderDetailModel.getTableId() != null) {
            //有桌台信息
            tvTableAreaName.setText(StringUtil.toSafeString(orderDetailModel.getTableNumber()));
            // A null diner count shows as an empty string rather than "null".
            tvTablePeopleNumber.setText(orderDetailModel.getDinnerNumber() == null ? "" : String.valueOf(orderDetailModel.getDinnerNumber()));
            tvTableEatType.setText(orderDetailModel.getDinnerType() == null ? "" :
                    orderDetailModel.getDinnerType() == 0 ? mRes.getString(R.string.order_info_text_table_eat_type_01) : mRes.getString(R.string.order_info_text_table_eat_type_02));
            tvOrderRemark.setText(StringUtil.toSafeString(orderDetailModel.getRemark()));
        }

        //自助点单处理
        if (orderDetailModel.getOrderType() == 8) {
            // Self-service orders (type 8) show their card only when a dinner type exists. Dinner
            // type 0 maps to the first eat-type label and any other value maps to the second.
            if (orderDetailModel.getDinnerType() == null) {
                cvAutoCashierInfo.setVisibility(View.GONE);
            } else {
                cvAutoCashierInfo.setVisibility(View.VISIBLE);
                // The meal pickup number comes from the offline field and is empty when that field
                // is absent.
                tvAutoCashierMealNumber.setText((orderDetailModel.getOrderOfflineField() == null) ? "" : orderDetailModel.getOrderOfflineField().getTakeMealNum());
                tvAutoCashierDinnerType.setText((orderDetailModel.getDinnerType() != null) ?
                        ((orderDetailModel.getDinnerType() == 0) ? mRes.getString(R.string.order_info_text_table_eat_type_01) :
                                mRes.getString(R.string.order_info_text_table_eat_type_02)) : "");
            }
        } else {
            cvAutoCashierInfo.setVisibility(View.GONE);
        }

        //整理订单字段
        String otherField = orderDetailModel.getOtherField();
        // otherField holds a JSON object string. Each key except barcode becomes one key/value
        // cell in a two-column grid. An empty or null string hides the card.
        if (!TextUtils.isEmpty(otherField)) {
            //展示自定义字段
            cvOrderOtherField.setVisibility(View.VISIBLE);

            List<OrderOtherFieldModel> fieldModels = new ArrayList<>();
            // Each value is listed in its string form. The barcode key is never listed.
            JSONObject jsonObject = JSON.parseObject(otherField);
            Logger.t("OtherField").d("======================================");
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if ("barcode".equals(entry.getKey())) {
                    //该字段不展示
                } else {
                    OrderOtherFieldModel fieldModel = new OrderOtherFieldModel();
                    fieldModel.setKey(entry.getKey());
                    fieldModel.setValue(jsonObject.getString(entry.getKey()));
                    fieldModels.add(fieldModel);

                    Logger.t("OtherField").d(fieldModel.getKey() + " : " + fieldModel.getValue());
                }
            }
            Logger.t("OtherField").d("======================================");

            // A new adapter built over the freshly parsed list replaces any earlier adapter on
            // this RecyclerView.
            RecyclerView rcvOrderOtherField = (RecyclerView) mRootView.findViewById(R.id.rcv_order_other_field);
            OrderOtherFieldListAdapter orderOtherFieldAdapter = new OrderOtherFieldListAdapter(mContext, fieldModels);

            // Two columns, matching the span count passed to the spacing decoration on the next
            // line.
            rcvOrderOtherField.setLayoutManager(new GridLayoutManager(mContext, 2));
            rcvOrderOtherField.addItemDecoration(new GridLayoutSpaceItemDecoration(2, 0, 0));
            rcvOrderOtherField.setHasFixedSize(true);
            rcvOrderOtherField.setAdapter(orderOtherFieldAdapter);
        } else {
            cvOrderOtherField.setVisibility(View.GONE);
        }

        // filterOrderDatas also edits the model's own detail list by removing type 6 and 7 rows.
        // It returns a new list of display rows with their add-ons attached.
        List<OrderDetailDto.OrderCommodity> orderDetails = filterOrderDatas(orderDetailModel);
        // The adapter's backing list is refilled in place rather than replaced.
        orderCommodities.clear();
        orderCommodities.addAll(orderDetails);
        if (mCommodityAdapter != null) {
            // Refund state, the member-recharge mode for type 2, the recharge amount (paidAmount)
            // and the gifted balance must all be set before notifyDataSetChanged so that rows bind
            // with the current order's values.
            mCommodityAdapter.setRefundOrder(isRefundOrder(orderDetailModel));//是否是退单
            mCommodityAdapter.setMemberRechargeOrRefund(orderDetailModel.getOrderType() == 2);//是否是会员充值订单或者退单
            mCommodityAdapter.setMemberRechargeAmount(orderDetailModel.getPaidAmount());//会员充值金额
            mCommodityAdapter.setMemberGiveBalance(orderDetailModel.getGivenBalance());//会员赠送余额
            mCommodityAdapter.notifyDataSetChanged();
        }

        // The actual-received column header is shown only for sale orders.
        tvGoodsListTitleWithGoodsActualReceivedTotalAmount.setVisibility(isRefundOrder(orderDetailModel) ? View.GONE : View.VISIBLE);

        //餐饮退菜
        List<OrderDetailDto.OrderCommodity> restaurantRefundOrderCommodities = filterRestaurantRefundDatas(orderDetailModel);
        // An empty or null result hides the section, and its backing list is not cleared in that
        // case.
        if (CollectionUtil.isEmpty(restaurantRefundOrderCommodities)){
            llRestaurantRefundCommodityInfo.setVisibility(View.GONE);
        }else {
            llRestaurantRefundCommodityInfo.setVisibility(View.VISIBLE);
            restaurantOrderCommodities.clear();
            restaurantOrderCommodities.addAll(restaurantRefundOrderCommodities);
            if(mRestaurantRefundAdapter !=null){
                // Returned dishes from pre-orders are always shown in non-refund row mode.
                mRestaurantRefundAdapter.setRefundOrder(false);//是否是退单
                mRestaurantRefundAdapter.notifyDataSetChanged();
            }
        }

        // Times-card consumption orders (type 10) override the earlier refund visibility. This
        // must run after orderCommodities has been refilled, because the check reads that list.
        if (orderDetailModel.getOrderType() == 10) {
            boolean canRefund = checkTimesCardConsumeOrderCanRefund();
            tvRefund.setVisibility(canRefund ? View.VISIBLE : View.GONE);
        }

    }
    /**
     * 查看计次卡核销单是否可以退单：
     * 存在不关联计次卡的商品，且其加料也都不关联计次卡时可以退单
     */
    private boolean checkTimesCardConsumeOrderCanRefund(){
        // Returns true at the first top-level row that has no times card and whose add-ons have
        // none either. Example: rows A (with card) and B (no card, one add-on with a card) give
        // false; adding a row C with no card and no add-ons gives true. An empty list gives false.
        if (CollectionUtil.isEmpty(orderCommodities)){
            return false;
        }
        for(OrderDetailDto.OrderCommodity orderCommodity:orderCommodities){
            if (orderCommodity.getTimesCardId() == null){
                List<OrderDetailDto.OrderCommodity> charging = orderCommodity.getCharging();
                // A row with no add-ons needs no further check.
                if(CollectionUtil.isEmpty(charging)){
                    return true;
                }
                // Counts the add-ons tied to a times card. Any non-zero count rules this row out,
                // and the loop moves on to the next row.
                int timesCardNum = 0;//计次卡数量
                for(OrderDetailDto.OrderCommodity c:charging){
                    if (c.getTimesCardId() != null){
                        timesCardNum++;
                    }
                }
                if (timesCardNum == 0){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 计算商品的平均价格
     */
    private void computeGoodsAvergePrice(){
        // Refund orders are skipped. For sale orders, each detail row's average price is its
        // discount price multiplied by a shared ratio that BaseSettleFragment computes from the
        // paid amount, the discount and the total price.
        if(isRefundOrder(orderDetailModel)){
            //退单不计算
            return;
        }
        //计算商品平均价【正常商品】
        double averPercent = BaseSettleFragment.onCalOrderCommodityAveragePercent(orderDetailModel.getPaidAmount(),orderDetailModel.getDiscount(),
                orderDetailModel.getTotalPrice());
        // Works on the model's own detail list, not on the display list built by filterOrderDatas.
        List<OrderDetailDto.OrderCommodity> orderCommodities = orderDetailModel.getOrderDetails();
        if(CollectionUtil.isEmpty(orderCommodities)){
            return;
        }
        //重新计算商品的平均价【正常商品】
        for(OrderDetailDto.OrderCommodity orderCommodity : orderCommodities){
            // The result is rounded to two decimals. For example, a discount price of 10 with a
            // ratio of 0.9 gives 9.00.
            orderCommodity.setAveragePrice(ArithmeticUtils.mul(orderCommodity.getDiscountPrice(),averPercent,2));
        }

    }
    /**
     * 计算商品的商品实收合计
     */
    private void computeGoodsActualReceiptsTotalAmount(){
        // Refund orders are skipped. For sale orders, the point deduction, the price reduction and
        // the wipe-zero amount are summed and spread across the rows by each row's share of price
        // times count. The result is written as each row's sumPrice.
        if(isRefundOrder(orderDetailModel)){
            //退单不计算
            return;
        }
        List<OrderDetailDto.OrderCommodity> orderCommodities = orderDetailModel.getOrderDetails();
        if(CollectionUtil.isEmpty(orderCommodities)){
            return;
        }
        //积分抵扣、优惠、抹零之和按商品金额占比分摊到各商品，最后一件商品承担剩余差额
        double allPointAmountSum = orderDetailModel.getPointDeductionAmount() + orderDetailModel.getPriceReduce() + orderDetailModel.getWipeZero();
        //所有商品金额之和
        double allPriceSum = 0.0d;
        for(OrderDetailDto.OrderCommodity orderCommodity : orderCommodities){
            // The denominator of every row's share. It is computed over the same list and in the
            // same way as the per-row amounts below.
            allPriceSum += ArithmeticUtils.mul(orderCommodity.getPrice(),orderCommodity.getCount());
        }

        //分摊的优惠的和
        double allPriceCostSum = 0.0d;

        // Position counter used to detect the last row.
        int tempCount = 0;
        final int commoditySize = orderCommodities.size();
        for(OrderDetailDto.OrderCommodity orderCommodity : orderCommodities){
            double commodityAllPrice = ArithmeticUtils.mul(orderCommodity.getPrice(),orderCommodity.getCount());
            double commodityPricePercent = ArithmeticUtils.div(commodityAllPrice,allPriceSum);
            double commodityCost = ArithmeticUtils.mul(allPointAmountSum,commodityPricePercent);
            // Each share is rounded down to two decimals, so the non-last rows never take more
            // than their exact share.
            commodityCost = ArithmeticUtils.roundDown(commodityCost,2);
            double actualReceipt = 0.0d;
            // The last row absorbs whatever is left, so the shares add up exactly to the total.
            // Example: three rows of 10 with a total of 1 give 0.33 each to the first two (9.67
            // each) and 10 − (1 − 0.66) = 9.66 to the last. A single-row list takes the
            // proportional branch with a share of 1.
            if(commoditySize != 1 && tempCount >= (commoditySize - 1)){
                actualReceipt = commodityAllPrice - (allPointAmountSum - allPriceCostSum);
            }else {
                actualReceipt = commodityAllPrice - commodityCost;
                allPriceCostSum += commodityCost;
            }
            orderCommodity.setSumPrice(actualReceipt);
            tempCount ++;
        }

    }

    /**
     * Removes type 6 and 7 rows from the model's own detail list, then returns a new list in which
     * add-ons (commodityType 2) are attached under their parents (commodityType 1) and dropped
     * from the top level. Rows of any other commodity type pass through unchanged.
     */
    public static List<OrderDetailDto.OrderCommodity> filterOrderDatas(OrderDetailDto orderDetailModel){
        //移除 type 为 6 或 7 的商品
        if(CollectionUtil.isNotEmpty(orderDetailModel.getOrderDetails())){
            // Matching rows are gathered first and removed afterwards, because removing from the
            // list while the for-each loop walks it would throw ConcurrentModificationException.
            List<OrderDetailDto.OrderCommodity> temp = null;
            for(OrderDetailDto.OrderCommodity orderCommodity :  orderDetailModel.getOrderDetails()){
                if(orderCommodity.getType() == 6 || orderCommodity.getType() == 7 ){
                   if(temp == null){
                       temp = new ArrayList<>();
                   }
                   temp.add(orderCommodity);
                }
            }
            if (CollectionUtil.isNotEmpty(temp)){
                for(OrderDetailDto.OrderCommodity orderCommodity : temp){
                    orderDetailModel.getOrderDetails().remove(orderCommodity);
                }
            }
        }
        List<OrderDetailDto.OrderCommodity> orderCommodities = orderDetailModel.getOrderDetails();
        List<OrderDetailDto.OrderCommodity> commodities = new ArrayList<>();
        if(CollectionUtil.isEmpty(orderCommodities)){
            return commodities;
        }
        // A copy is used, so removing add-ons at the end does not touch the model's detail list.
        commodities.addAll(orderCommodities) ;
        //把加料品单独放入顶级商品中，方便跟随顶级展示和计算
        List<OrderDetailDto.OrderCommodity> tempCommodities = new ArrayList<>();
        for( OrderDetailDto.OrderCommodity commodity : commodities ){
            // Only add-ons are collected as candidates for attachment. Top-level rows and other
            // types are skipped.
            if(commodity.getCommodityType() == 1){
                continue;
            }else if(commodity.getCommodityType() == 2 ){
                tempCommodities.add(commodity);
            }
        }
        //给顶级商品关联加料品
        for (OrderDetailDto.OrderCommodity commodity : commodities){
            if(commodity.getCommodityType() == 1){
                // sunId encodes the parent's add-on relations. recoveryChargingRelationData turns
                // it into items carrying a commodity id and a number. Parents with an empty sunId
                // get no charging list set.
                String sunIds = commodity.getSunId();
                if(!TextUtils.isEmpty(sunIds)){
                    List<OrderDetailDto.OrderCommodity> chargingCommodities = new ArrayList<>();
                    List<ChargingRelationItem> list = CashierCommodityModel.recoveryChargingRelationData(sunIds);
                    if(!CollectionUtil.isEmpty(list)){
                        for(ChargingRelationItem item : list){
                            for(OrderDetailDto.OrderCommodity tempItem : tempCommodities){
                             // A result of 1 is a match by local id and -1 falls back to matching
                             // by commodity id and quantity. Any other result leaves the pair
                             // unmatched.
                             int result = CashierCommodityModel.matchRelationWithLocalId(tempItem,item);
                             if(result == 1){
                                 chargingCommodities.add(tempItem);
                             }else if (result == -1){
                                 //-1 表示未能按本地ID匹配，改按商品ID和数量匹配
                                 if(isRefundOrder(orderDetailModel)){
                                     //退单使用退单数量
                                     if(tempItem.getCommodityType() == 2 && tempItem.getCommodityId() ==item.getCommodityId() && tempItem.getRefundCount() == item.getCommodityNumber()){
                                         chargingCommodities.add(tempItem);
                                     }
                                 }else{
                                     //非退单使用数量count
                                     if(tempItem.getCommodityType() == 2 && tempItem.getCommodityId() ==item.getCommodityId() && tempItem.getCount() == item.getCommodityNumber()) {
                                         chargingCommodities.add(tempItem);
                                     }
                                 }

                             }
                            }
                        }
                    }
                    // The charging list is replaced rather than appended to, so running this again
                    // on the same rows rebuilds the attachments.
                    commodity.setCharging(chargingCommodities);
                }
            }
        }
        // Add-ons are removed from the top level so that they appear only under their parent rows.
        for(OrderDetailDto.OrderCommodity item : tempCommodities){
            commodities.remove(item);
        }
        return commodities;
    }

    /**
     * Builds the returned-dish list from the table pre-orders. Details from every pre-order are
     * merged, top-level rows are kept only when updateType is 3, and add-ons are attached the same
     * way as in filterOrderDatas. Returns null when there are no pre-orders or no details, and an
     * empty list when nothing was returned.
     */
    private List<OrderDetailDto.OrderCommodity> filterRestaurantRefundDatas(OrderDetailDto orderDetailModel){
        List<OrderDetailDto.OrderCommodity> datas = new ArrayList<>();

        //把加料品单独放入顶级商品中，方便跟随顶级展示和计算
        final List<OrderDetailDto.OrderCommodity> tempCommodities = new ArrayList<>();

        final List<DeskOrderModel> restaurantOrderDatas = orderDetailModel.getPreOrders();
        if (CollectionUtil.isEmpty(restaurantOrderDatas)){
            return null;
        }

        // Pre-orders with no details are skipped, so only orders that have details contribute
        // rows.
        List<MakeDeskOrderParam.Detail> tempTotalDetails = new ArrayList<>();
        for(DeskOrderModel deskOrderModel : restaurantOrderDatas){
            List<MakeDeskOrderParam.Detail> tempDetails = deskOrderModel.getDetails();
            if(CollectionUtil.isEmpty(tempDetails)){
                continue;
            }
            tempTotalDetails.addAll(tempDetails);
        }
        if (CollectionUtil.isEmpty(tempTotalDetails)){
            return null;
        }
        for (MakeDeskOrderParam.Detail detail : tempTotalDetails){
            // Each pre-order detail is copied into a display row. Member discount maps to fold and
            // member price maps to discountPrice, so the shared adapter can render it like an
            // order row.
            OrderDetailDto.OrderCommodity orderCommodity = new OrderDetailDto.OrderCommodity();
            orderCommodity.setCount(detail.getCount());
            orderCommodity.setSpecification(detail.getSpecification());
            orderCommodity.setCommodityId(detail.getCommodityId());
            orderCommodity.setType(detail.getType());
            orderCommodity.setPrice(detail.getPrice());
            orderCommodity.setName(detail.getName());
            orderCommodity.setBarcode(detail.getBarcode());
            orderCommodity.setCommission(detail.getCommission());
            orderCommodity.setStyle(detail.getStyle());
            orderCommodity.setSalesmanId(detail.getSalesmanId());
            orderCommodity.setSalesman(detail.getSalesman());

            orderCommodity.setNote(detail.getNote());
            orderCommodity.setTastes(detail.getTastes());
            orderCommodity.setFold(detail.getMemberDiscount());
            orderCommodity.setDiscountPrice(detail.getMemberPrice());
            orderCommodity.setUpdateType(detail.getUpdateType());
            orderCommodity.setReason(detail.getReason());
            orderCommodity.setCommodityType(detail.getCommodityType());
            orderCommodity.setSunId(detail.getSunId());
            if(detail.getCommodityType() == 1){
                //顶级商品只保留退菜的
                if(detail.getUpdateType() == 3){
                    //退单
                    datas.add(orderCommodity);
                }
            }else if(detail.getCommodityType() == 2){
                    // Every add-on is kept as a candidate whatever its updateType. It shows only
                    // if a kept parent's relations match it.
                    tempCommodities.add(orderCommodity);
            }
        }
        for (OrderDetailDto.OrderCommodity commodity : datas){
            if(commodity.getCommodityType() == 1){
                String sunIds = commodity.getSunId();
                if(!TextUtils.isEmpty(sunIds)){
                    List<OrderDetailDto.OrderCommodity> chargingCommodities = new ArrayList<>();
                    List<ChargingRelationItem> list = CashierCommodityModel.recoveryChargingRelationData(sunIds);
                    if(!CollectionUtil.isEmpty(list)){
                        for(ChargingRelationItem item : list){
                            for(OrderDetailDto.OrderCommodity tempItem : tempCommodities){
                                int result = CashierCommodityModel.matchRelationWithLocalId(tempItem,item);
                                if(result == 1){
                                    chargingCommodities.add(tempItem);
                                }else if (result == -1){
                                    // The fallback match compares against count, because pre-order
                                    // rows carry no separate refund count.
                                    if(tempItem.getCommodityType() == 2 && tempItem.getCommodityId() ==item.getCommodityId() && tempItem.getCount() == item.getCommodityNumber()){
                                            chargingCommodities.add(tempItem);
                                    }
                                }
                            }
                        }
                    }
                    commodity.setCharging(chargingCommodities);
                }
            }
        }

        return datas;
    }

    /**
     * A null summary is ignored. Otherwise the summary is stored, an open refund screen is closed
     * and the detail query matching the order type is started.
     */
    public void setOrderInfo(OrderModel orderModel){
        if (orderModel != null){
            this.orderModel = orderModel;
            // Only a refund screen that is still visible is popped, so the new order's details are
            // not shown under a refund form for the previous order.
            if(refundFragment !=null && refundFragment.isVisible()){
                refundFragment.pop();
            }

            // Type 11 orders are loaded through the sign-bill query. All other types use the
            // normal detail query.
            if(orderModel.getOrderType() != 11){
                queryOrderDetail(orderModel.getOrderId());
            }else {
                querySignBillOrderDetails(orderModel.getOrderId());
            }
        }
    }

    @Override
    public void onEventMainThread(OrderDetailEvent event) {
        if (event == null) {
            return;
        }
        int eventId = event.getEventId();
        if (eventId == 1) {
            // The event data is cast to Long and unboxed, then compared by value with the model's
            // id.
            long orderId = (Long) event.getData();
            if(orderDetailModel.getId() ==(orderId)){
                orderDetailModel.setRefund(true);
            }
        }
    }

    /**
     * Posts on the default EventBus, so every registered instance of this fragment receives the
     * refund notice and checks the id against its own order.
     */
    public static void refundSuccess(Long orderId){
        EventBus.getDefault().post(new OrderDetailEvent(1,orderId));
    }
    private void queryOrderDetail(long orderId){
        // The progress indicator is hidden by both the success and the failure callback.
        showProgress();
        QueryOrderDetailParam param = new QueryOrderDetailParam();
            param.setOrderId(orderId);
        queryOrderDetailPresenter.queryOrderDetails(param);
    }

    @Override
    public void queryOrderDetailsSuccess(OrderDetailDto result) {
        Logger.d("订单管理 ### 查询订单详情成功 ### result = " + result);
        hideProgress();
        // A null result only hides the progress indicator, and the previous order stays on screen.
        if (result != null) {
            this.orderDetailModel = result;
            // The content area is revealed on the first successful load and stays visible
            // afterwards.
            if(llContent.getVisibility() ==View.GONE){
                showView();
            }
            // The member lookup starts before refreshUi, but its result arrives later through
            // getMembeInfoSuccess.
            queryMemberINfo(orderDetailModel.getCustomerPhone());
            refreshUi();
        }
    }

    @Override
    public void queryOrderDetailsFail(int code, String errMsg) {
        Logger.d("订单管理 ### 查询订单详情失败 ### errMsg = " + errMsg);
        hideProgress();
        // On failure the error message is shown and the previously displayed order is left
        // unchanged.
        ToastCommom.ToastShow(mContext,errMsg);
    }

    //隐藏数据详情区域
    private void hideView(){
        // Guarded so that the call is harmless before the views are bound.
        if (llContent != null){
            llContent.setVisibility(View.GONE);
        }
    }
    private void showView(){
        if (llContent != null){
            llContent.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Member fields are cleared first, so an order with no phone, or a lookup that fails, never
     * shows the previous order's member. An empty phone hides the member section without querying.
     */
    private void queryMemberINfo(String phoenumber) {
        cleanMemberInfo();
        if(TextUtils.isEmpty(phoenumber)){
            llMemberInfo.setVisibility(View.GONE);
            return;
        }
        llMemberInfo.setVisibility(View.VISIBLE);

        GetMemberInfoParam param = new GetMemberInfoParam();
        // The lookup is scoped to the current shop id from WtContext together with the customer
        // phone.
        param.setShopId(WtContext.getInstance().getShopId());
        param.setMemberPhone(phoenumber);
        memberInfoPresenter.getMembeInfo(param);
    }

    @Override
    public void getMembeInfoSuccess(MemberInfoModel result) {
        Logger.d("订单管理 ### 订单详情 ### 查询订单会员信息 ### 成功 result = " + result);
        // A null result leaves the fields as cleared by cleanMemberInfo.
        if (null == result) {
            return;
        }
        // The default account icon serves both as the placeholder and as the error image.
        ImageLoadUtil.getInstance().load(mContext, result.getImageUrl(),
                ivMemberPortrait, R.drawable.icon_account_default, R.drawable.icon_account_default);
        tvMemberName.setText(StringUtil.toSafeString(result.getName()));
        tvMemberPhone.setText(StringUtil.toSafeString(result.getPhone()));
        // Sex "1" maps to the male label and "0" to the female label. Any other value, including
        // null, leaves the field empty.
        if ("1".equals(result.getSex())) {
            tvMemberGender.setText(mRes.getString(R.string.cashier_text_member_info_gender_man));
        } else if ("0".equals(result.getSex())) {
            tvMemberGender.setText(mRes.getString(R.string.cashier_text_member_info_gender_woman));
        } else {
            tvMemberGender.setText("");
        }
        tvMemberCardNo.setText(StringUtil.toSafeString(result.getNfcCardNo()));
        tvMemberLevel.setText(StringUtil.toSafeString(result.getMemberLevelName()));
    }
    @Override
    public void getMembeInfoFail(int code, String errMsg) {
        // Failure is only logged. The member fields stay as cleanMemberInfo left them.
        Logger.d("订单管理 ### 订单详情 ### 查询订单会员信息 ### 失败 errMsg = " + errMsg);
    }

    private void cleanMemberInfo(){
        ivMemberPortrait.setImageResource(R.drawable.icon_account_default);
        tvMemberName.setText("");
        tvMemberPhone.setText("");
        tvMemberGender.setText("");
        tvMemberCardNo.setText("");
        tvMemberLevel.setText("");
    }

    private void querySignBillOrderDetails(long orderId){
        showProgress();
        // The sign-bill detail is requested with the order id and the constant 4.
        queryOrderDetailPresenter02.queryOrderDetail(orderId,4);
    }

    /**
     * 查询签单单详情成功
     */
    @Override
    public void queryOrderDetailSuccess(OrderDetailModel detailModel) {
        Logger.d("订单管理 ### 签单订单详情查询成功 ### result = " + detailModel);
        hideProgress();
        if (detailModel != null){
            // The sign-bill model is converted into an OrderDetailDto, so refreshUi has a single
            // rendering path. A null conversion shows a toast and keeps the previous model.
            OrderDetailDto converted = OrderComm.convert(detailModel);
            if(converted == null){
                ToastCommom.ToastShow(mContext,mRes.getString(R.string.cashier_text_order_refund_tips_06));
                return;
            }
            orderDetailModel = converted;
            if(llContent.getVisibility() ==View.GONE){
                showView();
            }
            // After conversion, the same steps as the normal success callback follow: reveal the
            // content, look up the member, refresh.
            queryMemberINfo(orderDetailModel.getCustomerPhone());
            refreshUi();
        }
    }

    @Override
    public void queryOrderDetailFail(int code, String errMsg) {
        Logger.d("订单管理 ### 签单订单详情查询失败 ### errMsg = " + errMsg);
        // The sign-bill failure is handled the same way as the normal query failure.
        hideProgress();
        ToastCommom.ToastShow(mContext,errMsg);

    }

    //是否是退单 true 退单 false 不是退单
    private static boolean isRefundOrder(OrderDetailDto orderDetailModel){
        // A null model counts as not a refund, so the callers that compute or render treat it like
        // a sale.
        if(orderDetailModel == null){
            return false;
        }
        // An order is a refund exactly when isOrder is false.
        return !orderDetailModel.isOrder();
    }
    //控制占位空布局显示与隐藏
    private void showEmptyView(boolean isShow){
        // Guarded so that calls before view binding do nothing. The hint text is reset each time
        // the placeholder is toggled.
        if (rlEmptyView != null){
            tvEmptyViewHint.setText(mRes.getString(R.string.cashier_text_order_hint_14));
            rlEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
