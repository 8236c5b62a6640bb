/*
 * Shows one member's profile, attribute list and running totals, and opens the dialogs for login,
 * logout, editing, recharge, refund, point deduction and times-card purchase. Loading starts at
 * setMemberInfo, which asks the presenter to look the member up by phone. A successful lookup
 * replaces mMemberInfoModel, then starts the attribute query, whose result rebuilds the list
 * through refreshUi, and the statistics chain, whose two requests run in sequence before
 * refreshStatisticsUi fills the totals. The presenter and attribute helper are created in
 * initDatas, so views must be initialised before any query. Child dialogs report back through
 * result callbacks that re-run the lookup.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ObjectUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.data.repository.MemberRepository;
import com.dravivia.pos.domain.model.model.cashier.MemberBackLoginResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberDetailInfo;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;
import com.dravivia.pos.domain.model.model.member.MemberInfoStatisticsInfoBean;
import com.dravivia.pos.domain.model.model.member.MemberRechargeResult;
import com.dravivia.pos.domain.model.param.member.GetMemberInfoParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.events.MemberLoginEvent;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.main.utils.TimeUtil;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.adapter.member.MemberDetailAdapter;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.member.attr.MemberInfoAttrHandler;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 【会员】 会员详细信息 dialog
 */
public class MemberDetailDialog extends BaseMemberDialog<MemberDialogEvent> implements View.OnClickListener, MemberPresenter.GetMemberInfoView {
    /**
     * Log tag used by the statistics request callbacks.
     */
    private static final String TAG = "MemberDetailDialog";
    private View rlBackBtn;
    private TextView tvMemberName;
    private View tvMemberEdit;
    private TextView tvMemberPhone;
    private TextView tvMemberPoint;
    private TextView tvMemberBalance;
    private CircleImageView ivHeadPortrait;
    private ImageView ivMemberGender;
    private TextView tvMemberLogin;
    private TextView tvMemberLogout;
    private TextView tvMemberPointDeduction;
    private TextView tvMemberBuyTimesCard;
    private RecyclerView rcvMemberOtherInfo;
    private MemberDetailAdapter mMemberDetailAdapter;
    /**
     * Shared with the adapter by reference: refreshUi clears and refills this same list, then
     * notifies the adapter, so it must never be reassigned.
     */
    private List<MemberDetailInfo> mDatas = new ArrayList<>();
    private TextView tvCardNo;
    /**
     * Created in initAttrs; each query result goes to refreshUi, or to a toast on error.
     */
    private MemberAttrQueryHelper mMemberAttrQueryHelper;

    /**
     * Bound with this dialog as its view, so lookups come back through getMembeInfoSuccess or
     * getMembeInfoFail.
     */
    private MemberPresenter memberInfoPresenter;
    /**
     * Current member: set by setMemberInfo(model) and replaced on each successful lookup. Click
     * handlers read its phone, and the refresh methods return early while it is null.
     */
    private MemberInfoModel mMemberInfoModel;
    private TextView tvTotalConsumeAmount;
    private TextView tvTotalConsumeTimes;
    private TextView tvTotalPoints;
    private TextView tvTotalRechargeAmount;
    private TextView tvTotalRechargeTimes;

    public MemberDetailDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_detail_info;
    }

    @Override
    protected void initDatas() {
        initCloseAll(R.id.rl_dialog_close);

        initBack(R.id.rl_back_btn);

        initViews();

        initAttrs();

        CurrencyUnitManager.setupCurrencyUnitForView(findViewById(R.id.layout_root_container));
    }

    private void initViews() {
        MemberRepository memberRepository = RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository();
        memberInfoPresenter = new MemberPresenterImpl(this, memberRepository);

        rlBackBtn = findViewById(R.id.rl_back_btn);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvMemberEdit = findViewById(R.id.tv_member_edit);
        tvMemberPhone = (TextView) findViewById(R.id.tv_member_phone);
        tvMemberPoint = (TextView) findViewById(R.id.tv_member_point);
        tvMemberBalance = (TextView) findViewById(R.id.tv_member_balance);
        tvCardNo = (TextView) findViewById(R.id.tvCardNo);

        ivHeadPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        ivMemberGender = (ImageView) findViewById(R.id.iv_member_gender);

        tvMemberLogin = (TextView) findViewById(R.id.tv_member_login);
        tvMemberLogout = (TextView) findViewById(R.id.tv_member_logout);
        tvMemberPointDeduction = (TextView) findViewById(R.id.tv_member_point_deduction);
        tvMemberBuyTimesCard = (TextView) findViewById(R.id.tv_member_buy_times_card);

        rcvMemberOtherInfo = (RecyclerView) findViewById(R.id.rcv_member_other_info);
        // The adapter subclass handles a row's extra button. Only the row whose key equals the
        // times-card hint string opens the usage list. That string comes from the same resource
        // used to build the row in refreshUi, so the comparison matches.
        mMemberDetailAdapter = new MemberDetailAdapter(mContext, mDatas) {
            @Override
            public void onExtraClickCallback(MemberDetailInfo item) {
                if (item == null) {
                    return;
                }
                String times_card_number_hint = MemberDetailDialog.this.mRes.getString(R.string.cashier_text_member_info_times_card_number_hint);
                if (item.getKey().equals(times_card_number_hint)) {
                    // 点击了次卡使用情况按钮
                    TimesCardConsumeListDialog detailDialog = new TimesCardConsumeListDialog(mContext);
                    detailDialog.show();
                    detailDialog.setMemberInfo(MemberDetailDialog.this.mMemberInfoModel);
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcvMemberOtherInfo.setLayoutManager(layoutManager);
        rcvMemberOtherInfo.setAdapter(mMemberDetailAdapter);

        tvMemberLogin.setOnClickListener(this);
        tvMemberLogout.setOnClickListener(this);
        tvMemberEdit.setOnClickListener(this);
        findViewById(R.id.tv_member_recharge).setOnClickListener(this);
        findViewById(R.id.tv_member_refund).setOnClickListener(this);
        tvMemberPointDeduction.setOnClickListener(this);
        tvMemberBuyTimesCard.setOnClickListener(this);

        tvTotalConsumeAmount = (TextView) findViewById(R.id.tvTotalConsumeAmount);
        tvTotalConsumeTimes = (TextView) findViewById(R.id.tvTotalConsumeTimes);

        tvTotalPoints = (TextView) findViewById(R.id.tvTotalPoints);

        tvTotalRechargeAmount = (TextView) findViewById(R.id.tvTotalRechargeAmount);
        tvTotalRechargeTimes = (TextView) findViewById(R.id.tvTotalRechargeTimes);
    }

    /**
     * 设置返回按钮显示 隐藏
     */
    public void setBackViewShow(boolean isShow) {
        // rlBackBtn is assigned only in initViews, so a call before the views are set up does
        // nothing.
        if (rlBackBtn != null) {
            rlBackBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置会员信息
     */
    public void setMemberInfo(MemberInfoModel memberInfo) {
        // A null model is ignored and the previous one is kept. Otherwise the given model is
        // stored at once and replaced when the phone lookup returns.
        if (memberInfo == null) {
            return;
        }
        this.mMemberInfoModel = memberInfo;
        setMemberInfo(memberInfo.getPhone());
    }

    /**
     * 设置会员信息 - by 手机号
     */
    public void setMemberInfo(String phone) {
        // Id 0 means the lookup is by phone only. queryMemberInfo sends no request when the phone
        // is empty.
        queryMemberInfo(0, phone);
    }

    /**
     * 列表UI数据刷新
     */
    private void refreshUi(List<MemberInfoAttr> attrList) {
        // Rebuilds the header and the whole detail list from mMemberInfoModel plus the configured
        // attributes. It is reached only through the attribute helper's success callback.
        if (mMemberInfoModel == null) {
            return;
        }
        mDatas.clear();
        tvMemberName.setText(StringUtil.toSafeString(mMemberInfoModel.getName()));
        tvMemberPhone.setText(StringUtil.formatPhoneNumber(mMemberInfoModel.getPhone()));
        tvMemberPoint.setText(StringUtil.keepNoDecimal(mMemberInfoModel.getPoint()));//会员积分
        tvMemberBalance.setText(StringUtil.keepTwoDecimal(mMemberInfoModel.getMemberBalance()));//会员余额,保留两位小数

        tvCardNo.setText(SafeUtil.toString(mMemberInfoModel.getNfcCardNo()));
        ((ViewGroup) tvCardNo.getParent()).setVisibility(ObjectUtil.isNotEmpty(mMemberInfoModel.getNfcCardNo()) ? View.VISIBLE : View.GONE);

        //加载头像
        ImageLoadUtil.getInstance().load(mContext, mMemberInfoModel.getImageUrl(), ivHeadPortrait, R.drawable.icon_account_default, R.drawable.icon_account_default);

        //设置会员的性别
        String gender = mMemberInfoModel.getSex();

        // Empty gender hides the icon. Any value other than the two matched strings leaves the
        // icon's previous visibility and image unchanged.
        if (TextUtils.isEmpty(gender)) {
            ivMemberGender.setVisibility(View.GONE);
        } else if ("男".equals(gender)) {
            ivMemberGender.setVisibility(View.VISIBLE);
            ivMemberGender.setImageResource(R.drawable.icon_man_logo);
        } else if ("女".equals(gender)) {
            ivMemberGender.setVisibility(View.VISIBLE);
            ivMemberGender.setImageResource(R.drawable.icon_woman_logo);
        }

        // The level row is added only when emlId is positive. Its growth value goes in as the
        // row's extra text, with 2 as the trailing number.
        if (mMemberInfoModel.getEmlId() > 0) {//是否设置过会员等级
            mDatas.add(MemberDetailInfo.make(mRes.getString(R.string.cashier_text_member_info_member_level_hint),//会员等级
                    StringUtil.toSafeString(mMemberInfoModel.getMemberLevelName()), true, SafeUtil.toString(mMemberInfoModel.getGrowthValue()), 2));
        }
        mDatas.add(MemberDetailInfo.make(mRes.getString(R.string.cashier_text_member_info_create_time_hint),//创建时间
                StringUtil.toSafeString(mMemberInfoModel.getRegistDate()), true));

        // Always added, with the formatted times-card count. The extra text and trailing 1 give
        // the row the button handled by onExtraClickCallback.
        mDatas.add(MemberDetailInfo.make(mRes.getString(R.string.cashier_text_member_info_times_card_number_hint),
                mRes.getString(R.string.cashier_text_member_tip_times_card_16, String.valueOf(mMemberInfoModel.getTimesCardCount())),//次数卡个数,
                true, mRes.getString(R.string.cashier_text_member_tip_times_card_03), 1));

        // Reformats the birthday from TimeUtil.DEFAULT_FORMAT to year-month-day.
        String birthday = TimeUtil.stringFormat(mMemberInfoModel.getBirthDay(), TimeUtil.DEFAULT_FORMAT, new SimpleDateFormat("yyyy-MM-dd"));
        mDatas.add(MemberDetailInfo.make(mRes.getString(R.string.cashier_text_member_info_member_birthday_hint), StringUtil.toSafeString(birthday), true));//生日
        mDatas.add(MemberDetailInfo.make(mRes.getString(R.string.cashier_text_member_info_status_hint),
                MemberInfoModel.formatMemberStatusStr(mMemberInfoModel.getStatus()), true));//状态

        // attrList is never null here because the helper callback substitutes an empty list.
        // Attributes for which createItem returns null are skipped.
        for (MemberInfoAttr attr : attrList) {
            MemberDetailInfo info = MemberInfoAttrHandler.createItem(attr, mMemberInfoModel);
            if (info != null) {
                info.setKey(info.getKey());
                mDatas.add(info);
            }
        }
        // Drops every row whose value is empty after the list is built. A member with no birthday,
        // for example, loses that row. Iterator.remove avoids a ConcurrentModificationException.
        Iterator<MemberDetailInfo> it = mDatas.iterator();
        while (it.hasNext()) {
            if (ObjectUtil.isEmpty(it.next().getValue())) {
                it.remove();
            }
        }
        mMemberDetailAdapter.notifyDataSetChanged();

        //如果当前选择会员未登录，则显示登录按钮；如果已经登录，则显示注销按钮和积分抵扣按钮
        boolean isLogin = MemberCache.getInstance().getMemberId() == mMemberInfoModel.getId();
        tvMemberLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        tvMemberLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvMemberPointDeduction.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        //只有未登录状态才显示编辑按钮
        tvMemberEdit.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each action that modifies the member first checks
        // its own permission and stops with a denial tip.
        if (v.getId() == R.id.tv_member_login) {// 会员登录
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_LOGIN)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            Activity activity = getActivity();
            MemberLoginDialog memberLoginDialog = null;
            // The MainActivity overload of MemberLoginDialog.get is picked when the host activity
            // is one. Any other activity uses the generic overload.
            if (activity instanceof MainActivity) {
                memberLoginDialog = MemberLoginDialog.get((MainActivity) activity);
            } else {
                memberLoginDialog = MemberLoginDialog.get(activity);
            }
            memberLoginDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object result) {
                    // Ignores any result that is not a successful MemberBackLoginResult. On
                    // success it toasts, posts a MemberLoginEvent flagged successful, then closes
                    // every member dialog.
                    if (result == null || !(result instanceof MemberBackLoginResult) || !((MemberBackLoginResult) result).isSuccess()) {
                        return;
                    }
                    ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_login_success_tips));
                    MemberLoginEvent memberLoginEvent = new MemberLoginEvent();
                    memberLoginEvent.isLoginSuccess = true;
                    EventBus.getDefault().post(memberLoginEvent);

                    closeAll();
                }
            });
            // The callback is attached before login starts, so the result is received.
            memberLoginDialog.memberLogin(mMemberInfoModel.getPhone(), true);
        } else if (v.getId() == R.id.tv_member_logout) {// 会员注销
            // Clears the logged-in member and dismisses without refreshing this dialog.
            MemberCache.getInstance().signOut();
            dismiss();
        } else if (v.getId() == R.id.tv_member_edit) {// 编辑会员信息
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_INFO_EDIT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            MemberRegistDialog memberRegistDialog = new MemberRegistDialog(mContext);
            memberRegistDialog.setMemberInfo(mMemberInfoModel);
            memberRegistDialog.show();
            // A null result means the edit was cancelled, which only re-queries attributes and
            // re-renders the stored model. The MODIFY_SUCCESS string reloads the member by phone.
            // Other results do nothing.
            memberRegistDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object result) {
                    if (result == null) {
                        // 修改弹窗取消
                        queryAttrs();
                    } else {
                        // 修改弹窗保存成功
                        if (result instanceof String && ((String) result).equals("MODIFY_SUCCESS")) {
                            queryMemberInfo(0, mMemberInfoModel.getPhone());
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.tv_member_recharge) {// 会员充值
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_BALANCE_RECHARGE)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            MemberRechargeDialog memberRechargeDialog = new MemberRechargeDialog(mContext);
            memberRechargeDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object data) {
                    Logger.d("会员充值成功金额 result = " + data);
                    // Only a MemberRechargeResult counts as success. It reloads this member and
                    // refreshes the member list dialog.
                    if (data != null && data instanceof MemberRechargeResult) {
                        // 充值成功刷新界面显示
                        MemberRechargeResult result = (MemberRechargeResult) data;
                        queryMemberInfo(0, mMemberInfoModel.getPhone());
                        MemberListDialog.refresh();
                    }
                }
            });
            memberRechargeDialog.show();
            // Member info is passed after show.
            memberRechargeDialog.setMemberInfo(mMemberInfoModel);
        } else if (v.getId() == R.id.tv_member_refund) {// 会员退款
            MemberRefundDialog memberRefundDialog = new MemberRefundDialog(mContext);
            // Refund success is also reported as a MemberRechargeResult and handled the same way
            // as recharge. instanceof already rejects null.
            memberRefundDialog.setResultCallback2(data -> {
                Logger.d("会员退款成功金额 result = " + data);
                if (data instanceof MemberRechargeResult) {
                    // 退款成功后刷新界面显示
                    MemberRechargeResult result = (MemberRechargeResult) data;
                    queryMemberInfo(0, mMemberInfoModel.getPhone());
                    MemberListDialog.refresh();
                }
            });
            memberRefundDialog.show();
            memberRefundDialog.setMemberInfo(mMemberInfoModel);
        } else if (v.getId() == R.id.tv_member_point_deduction) {// 积分抵扣
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_POINT_DEDUCTION)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            // Point deduction is refused when the member's points have expired or the current bill
            // has no commodities; these checks run after the permission check.
            if (MemberInfoModel.isPointExpired(mMemberInfoModel)) {
                ToastCommom.ToastShow(mContext, "您的可用积分已到期");
                return;
            }
            if (CommodityBillHelper.getInstance().getCommoditySize() == 0) {
                ToastCommom.ToastShow(mContext, mContext.getString(R.string.txt_tc_need_add_commodity));
                return;
            }
            new MemberPointDeductionDialog(mContext).show();
        } else if (v.getId() == R.id.tv_member_buy_times_card) {// 次卡购买
            TimesCardPurchaseDialog dialog = new TimesCardPurchaseDialog(mContext);
            // Only the PURCHASE_SUCCESS string reloads the member, so the times-card count
            // updates.
            dialog.setResultCallback2(data -> {
                if (data != null && data instanceof String) {
                    if ("PURCHASE_SUCCESS".equals(data)) {
                        //更新次数卡信息
                        queryMemberInfo(0, mMemberInfoModel.getPhone());
                    }
                }
            });
            dialog.show();
            dialog.setMemberInfoModel(mMemberInfoModel);
        }
    }

    /**
     * Returns without a request when there is neither a positive id nor a phone. Every caller here
     * passes id 0, so the phone decides. The progress shown here is hidden in both presenter
     * callbacks.
     */
    private void queryMemberInfo(long id, String phone) {
        if (id <= 0 && TextUtils.isEmpty(phone)) {
            return;
        }
        showProgress();
        GetMemberInfoParam memberInfoParam = new GetMemberInfoParam();
        memberInfoParam.setShopId(WtContext.getInstance().getShopId());
        memberInfoParam.setMemberId(id);
        memberInfoParam.setMemberPhone(phone);
        memberInfoPresenter.getMembeInfo(memberInfoParam);
    }

    @Override
    public void getMembeInfoSuccess(MemberInfoModel memberInfo) {
        hideProgress();
        if (memberInfo != null) {
            mMemberInfoModel = memberInfo;
            Logger.d("查询会员信息结果 ### mMemberInfoModel = " + mMemberInfoModel);
            // 如果当前查询的会员就是登录账号，则需要同步更新本地最新会员
            if (mMemberInfoModel.getId() > 0
                    && mMemberInfoModel.getId() == MemberCache.getInstance().getMemberId()) {
                MemberCache.getInstance().update(memberInfo);
            }

            queryAttrs();

            queryMemberInfoStatistics();
        }
    }

    @Override
    public void getMembeInfoFail(int errorType, String errorMsg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, errorMsg);
    }

    private void initAttrs() {
        (mMemberAttrQueryHelper = new MemberAttrQueryHelper() {
            @Override
            protected void onShowProgress() {
                super.onShowProgress();
                MemberDetailDialog.this.showProgress();
            }

            @Override
            protected void onHideProgress() {
                super.onHideProgress();
                MemberDetailDialog.this.hideProgress();
            }
        }).setOnRequestShowAttrCallback(new MemberAttrQueryHelper.OnRequestShowAttrCallback() {
            @Override
            public void onSuccess(List<MemberInfoAttr> attrList) {
                // Turns a null list into an empty one so refreshUi can iterate safely.
                if (attrList == null) {
                    attrList = new ArrayList<>();
                }
                refreshUi(attrList);
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                ToastCommom.ToastShow(mContext, errorMsg);
            }
        });
    }

    /**
     * 拉取常用属性列表
     */
    private void queryAttrs() {
        // Each call starts a fresh query; the result arrives in the callback set up in initAttrs.
        Logger.t("").d("会员信息常用项配置查询...");
        mMemberAttrQueryHelper.query();
    }

    /**
     * 查询会员信息 -- 会员累计信息
     */
    private void queryMemberInfoStatistics() {
        //此接口查到结果后会去查第二个接口 即查看第二个接口一定在首先查看第一个接口之后
        queryMemberTotalConsumeAmountAndCount();
    }

    /**
     * 查找会员消费总额和会员消费总笔数
     */
    private void queryMemberTotalConsumeAmountAndCount() {
        // Without a member there is no id to query, so nothing is sent.
        if (mMemberInfoModel == null) {
            return;
        }

        RequestManager.newInstance().addCallback(new IRequestCallback<MemberInfoStatisticsInfoBean>() {
            @Override
            public void onSuccess(MemberInfoStatisticsInfoBean data) {
                MLog.d(TAG, "查询会员累计消费金额和累计消费笔数成功 : data : " + data);
                // Passes the consumption figures on, to be shown together with the recharge
                // figures.
                queryMemberTotalRechargeAmountAndPoint(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MLog.d(TAG, "查询会员累计消费金额和累计消费笔数失败 : message : " + errorMsg);
                // A failure here ends the chain, so the second request is never sent and the
                // totals keep their previous text.
                ToastCommom.show(mContext, errorMsg);
            }
        }).queryMemberTotalConsumeAmountAndCount(mMemberInfoModel.getId());
    }

    /**
     * 查询会员充值总额和累计积分
     */
    private void queryMemberTotalRechargeAmountAndPoint(MemberInfoStatisticsInfoBean consumeData) {
        if (mMemberInfoModel == null) {
            return;
        }

        // The consumption data is captured by the callback, so both result beans reach
        // refreshStatisticsUi together.
        RequestManager.newInstance().addCallback(new IRequestCallback<MemberInfoStatisticsInfoBean>() {
            @Override
            public void onSuccess(MemberInfoStatisticsInfoBean data) {
                MLog.d(TAG, "查询会员累计充值金额和累计积分成功 : data : " + data);
                refreshStatisticsUi(consumeData, data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MLog.d(TAG, "查询会员累计充值金额和累计积分失败 : message : " + errorMsg);
                // Failure shows a toast and leaves all five total views unchanged, including the
                // consumption figures already fetched.
                ToastCommom.show(mContext, errorMsg);
            }
        }).queryMemberTotalRechargeAmountAndPoint(mMemberInfoModel.getId());
    }

    /**
     * Consumption amount and count come from the first bean, and integral, recharge amount and
     * count from the second. Amounts are prefixed with the currency unit and kept to two decimals:
     * with unit "$", a consumption amount of 12.5 shows as "$12.50".
     */
    private void refreshStatisticsUi(MemberInfoStatisticsInfoBean consumeData, MemberInfoStatisticsInfoBean rechargeData) {
        if (mMemberInfoModel == null) {
            return;
        }

        String currencyUnit = CurrencyUnitManager.getInstance().getCurrencyUnit();

        tvTotalConsumeAmount.setText(currencyUnit + StringUtil.keepTwoDecimal(consumeData.getAmount()));
        tvTotalConsumeTimes.setText(String.valueOf(consumeData.getCount()));

        tvTotalPoints.setText(String.valueOf(rechargeData.getIntegral()));

        tvTotalRechargeAmount.setText(currencyUnit + StringUtil.keepTwoDecimal(rechargeData.getRecharge()));
        tvTotalRechargeTimes.setText(String.valueOf(rechargeData.getCount()));
    }
}
