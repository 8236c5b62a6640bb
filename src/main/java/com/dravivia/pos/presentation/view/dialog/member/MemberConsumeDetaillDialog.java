/*
 * Shows one member consumption order in a dialog. initDatas finds the views, labels the
 * reduce-type row from the subclass's detail type, builds the presenter and item list, and
 * immediately requests the order detail by the subclass's order number. On success the goods list,
 * amounts, payment way and a one-line discount breakdown are filled in. A second request then
 * loads the cashier's name and avatar by the order's user id. A progress indicator is shown before
 * each request and hidden in its callbacks.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.account.AccountContentInfo;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.member.MemberConsumeOrderDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberDetailModel;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.AccountPresenter;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.adapter.member.MemberBalanceDetailAdapter;
import com.dravivia.pos.presentation.view.adapter.member.MemberOrderDetailAdapter;
import com.dravivia.pos.presentation.view.business.common.CashierAccountHelper;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情-消费详情
 */
public abstract class MemberConsumeDetaillDialog extends BaseDialog implements MemberPresenter.QueryMemberConsumeOrderDetailView {
    private RecyclerView recyclerView;

    private MemberBalanceDetailAdapter adapter;
    /**
     * Backing list shared with mMemberOrderDetailAdapter; refreshUI appends to it and nothing
     * clears it, so every successful detail response adds its goods after any already shown.
     */
    private List<CashierCommodityModel> mDatas = new ArrayList<>();
    private MemberOrderDetailAdapter mMemberOrderDetailAdapter;
    private RecyclerView mRecyclerView;

    private CircleImageView iv_cashier_image;
    private TextView tv_cashier_name;
    private TextView tv_cashier_identity;
    private TextView tv_order_no;
    private TextView tv_order_date;
    private TextView tv_should_received_amount;
    private TextView tv_discount_amount;
    private TextView tv_actual_received_amount;
    private TextView tv_zhaoling_amount;
    private TextView tv_member_phone;
    private TextView tv_reduce_point;
    private TextView tv_pay_type;
    private TextView tv_reduce_type;


    private TextView tv_discount_detail;

    /**
     * Receives the order-detail callbacks on this dialog, which is passed to MemberPresenterImpl
     * as the view.
     */
    private MemberPresenter queryMemberConsumeOrderDetailPresenter;
    private CashierDeskPreseter queryCommodityDetailPresenter;

    /**
     * Created in initDatas and read only inside queryMemberConsumeOrderDetailSuccess to fetch the
     * cashier's account.
     */
    private CashierAccountHelper mQueryCashierInfoHelper;

    private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;

    public MemberConsumeDetaillDialog(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_consume_detail;
    }

    @Override
    protected void initDatas() {
        // The order matters: initRecyclerView starts the detail request, so the views and the
        // presenter must already exist when it runs.
        initCloseView(R.id.ll_back);
        initViews();
        initPresenter();
        initRecyclerView();
        mQueryCashierInfoHelper = new CashierAccountHelper();
    }

    private void initViews() {
        //关闭键
        initCloseView(R.id.ll_back);

        iv_cashier_image = (CircleImageView) findViewById(R.id.iv_cashier_image);
        tv_cashier_name = (TextView) findViewById(R.id.tv_cashier_name);
        tv_cashier_identity = (TextView) findViewById(R.id.tv_cashier_identity);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_should_received_amount = (TextView) findViewById(R.id.tv_should_received_amount);
        tv_discount_amount = (TextView) findViewById(R.id.tv_discount_amount);
        tv_actual_received_amount = (TextView) findViewById(R.id.tv_actual_received_amount);
        tv_zhaoling_amount = (TextView) findViewById(R.id.tv_zhaoling_amount);
        tv_member_phone = (TextView) findViewById(R.id.tv_member_phone);
        tv_reduce_point = (TextView) findViewById(R.id.tv_reduce_point);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_reduce_type = (TextView) findViewById(R.id.tv_reduce_type);
        tv_discount_detail = (TextView) findViewById(R.id.tv_discount_detail);

        // 主类型: 1 余额, 2 积分; 积分子类型: 1 增加, 2 抵扣
        MemberDetailModel memberDetailType = getDetailType();
        if (memberDetailType != null) {
            // For example, main type 2 with point subtype 2 shows the point-deduction text, while
            // subtype 3 clears the label.
            if (memberDetailType.getMainType() == 1) {
                tv_reduce_type.setText(mRes.getString(R.string.text_member_order_detail_reduce_balance));
            } else if (memberDetailType.getMainType() == 2) {
                if (memberDetailType.getPointSubType() == 1){
                    tv_reduce_type.setText(mRes.getString(R.string.text_member_order_detail_add_point));
                } else if (memberDetailType.getPointSubType() == 2) {
                    tv_reduce_type.setText(mRes.getString(R.string.txt_tv_point_deduction_tips));
                } else {
                    tv_reduce_type.setText("");
                }
            }
        }
    }

    /**
     * member-consume-detail
     */
    private void initPresenter() {
        // The presenter gets the member repository from the shared network repository manager.
        MemberRepository memberRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        queryMemberConsumeOrderDetailPresenter = new MemberPresenterImpl(this, memberRepository);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The adapter holds mDatas itself, so later additions only need notifyDataSetChanged
        // rather than a new adapter.
        mMemberOrderDetailAdapter = new MemberOrderDetailAdapter(mContext, mDatas);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mMemberOrderDetailAdapter);

        // Loading starts as soon as the list is ready, with no user action needed.
        queryOfflineOrderDetail();
    }


    private void refreshUI(MemberConsumeOrderDetailModel detailModel) {            //刷新UI

        //商品详情
        List<CashierCommodityModel> models = MemberConsumeOrderDetailModel.convert(detailModel.getOrderOfflineDetail());
        Logger.d("商品详情 ### " + models);
        mDatas.addAll(models);
        mMemberOrderDetailAdapter.notifyDataSetChanged();

        tv_order_no.setText(StringUtil.toSafeString(detailModel.getOrderNo()));
        tv_order_date.setText(StringUtil.toSafeString(detailModel.getCreateTime()));
        tv_should_received_amount.setText(StringUtil.keepTwoDecimal(detailModel.getTotalPrice()));   //应收金额
        // The discount is the receivable minus the paid amount. For example, total 100.00 and paid
        // 85.50 display as "-" plus the currency symbol plus 14.50.
        double discount_amount = ArithmeticUtils.sub(detailModel.getTotalPrice(), detailModel.getPaidAmount());
        tv_discount_amount.setText("-" + mRes.getString(R.string.cashier_text_rmb_symbol) + StringUtil.keepTwoDecimal(discount_amount));    //优惠金额
        tv_actual_received_amount.setText(StringUtil.keepTwoDecimal(detailModel.getPaidAmount()));    //实收金额
        tv_member_phone.setText(StringUtil.toSafeString(getMemberPhone()));

        // String.valueOf on a double always shows a decimal part, so 12 points appear as "12.0".
        tv_reduce_point.setText(String.valueOf(getReducePoint()));

        // 支付方式: 1 现金, 2 手机, 3 储值
        String payWayStr = null;
        switch (detailModel.getPayWay()) {
            case 1:
                payWayStr = mRes.getString(R.string.text_member_consume_order_payway_cash);
                break;
            case 2:
                payWayStr = mRes.getString(R.string.text_member_consume_order_payway_phone);
                break;
            case 3:
                payWayStr = mRes.getString(R.string.text_member_consume_order_payway_stored_value);
                break;
        }
        tv_pay_type.setText(StringUtil.toSafeString(payWayStr));

        String member_discount_tip = mRes.getString(R.string.txt_order_detail_member_discount);
        String member_discount_price_tip = mContext.getString(R.string.cashier_text_rmb_symbol);
        String member_discount_price = StringUtil.keepTwoDecimal(detailModel.getMemberDiscount());

        String member_point_deduction_tip = mRes.getString(R.string.txt_order_detail_member_posint_deduction);
        String member_point_deduction_price_tip = mContext.getString(R.string.cashier_text_rmb_symbol);
        String member_point_deduction_price = StringUtil.keepTwoDecimal(detailModel.getPointDeductionAmount());

        String price_reduce_tip = mRes.getString(R.string.txt_order_detail_reduce);
        String price_reduce_price_tip = mContext.getString(R.string.cashier_text_rmb_symbol);
        String price_reduce_price = StringUtil.keepTwoDecimal(detailModel.getPriceReduce());

        String wipe_zero_tip = mRes.getString(R.string.txt_order_detail_moling);
        String wipe_zero_price_tip = mContext.getString(R.string.cashier_text_rmb_symbol);
        String wipe_zero_price = StringUtil.keepTwoDecimal(detailModel.getWipeZero());


        // Builds the breakdown as four segments, each a label, the currency symbol and a
        // two-decimal amount, in the order member discount, point deduction, price reduce, wipe
        // zero, joined by three spaces.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(member_discount_tip).append(member_discount_price_tip).append(member_discount_price).append("   ")
                .append(member_point_deduction_tip).append(member_point_deduction_price_tip).append(member_point_deduction_price).append("   ")
                .append(price_reduce_tip).append(price_reduce_price_tip).append(price_reduce_price).append("   ")
                .append(wipe_zero_tip).append(wipe_zero_price_tip).append(wipe_zero_price);

        tv_discount_detail.setText(stringBuilder.toString());

    }

    private void queryOfflineOrderDetail() {
        // Hidden again by whichever detail callback the presenter invokes.
        showProgress();
        queryMemberConsumeOrderDetailPresenter.queryMemberConsumeOrderDetail(getOrderNo());
    }

    @Override
    public void queryMemberConsumeOrderDetailSuccess(MemberConsumeOrderDetailModel memberConsumeOrderDetailModel) {
        // A null model only hides the progress indicator; every field keeps its layout default and
        // the cashier lookup is skipped.
        hideProgress();
        if (memberConsumeOrderDetailModel == null) {
            return;
        }
        refreshUI(memberConsumeOrderDetailModel);

        //查询收银员信息
        showProgress();
        mQueryCashierInfoHelper.queryAccountInfo(memberConsumeOrderDetailModel.getUserId(), new AccountPresenter.QueryAccountInfoView() {
            @Override
            public void queryAccountInfoSuccess(AccountContentInfo accountContentInfo) {
                hideProgress();
                // Loads the cashier's head image into the circular avatar view through the shared
                // image loader.
                ImageLoadUtil.getInstance().load(mContext, accountContentInfo.getHeadImageUrl(), iv_cashier_image);
                tv_cashier_name.setText(StringUtil.toSafeString(accountContentInfo.getName()));
            }

            @Override
            public void queryAccountInfoFail(int errCode, String errMsg) {
                // On failure the error is only logged, so the avatar and name keep their layout
                // defaults while the rest of the order stays displayed.
                hideProgress();
                Logger.d("MemberBalanceDetaillDialog ### 查询收银员信息失败 errMsg = " + errMsg);
            }
        });
    }


    @Override
    public void queryMemberConsumeOrderDetailFail(int errCode, String errMsg) {
        // A detail failure shows the server's message as a toast and leaves the dialog open with
        // empty fields.
        hideProgress();
        ToastCommom.ToastShow(errMsg);
    }

    /**
     * Supplied by subclasses: the order number drives the request, the phone and reduce point are
     * displayed as given, and the detail type selects the reduce-type label.
     */
    protected abstract String getOrderNo();
    protected abstract String getMemberPhone();
    protected abstract MemberDetailModel getDetailType();
    protected abstract double getReducePoint();

}
