/*
 * Lets the cashier withdraw part of a member's balance as a settlement order. The member must be
 * set with setMemberInfo before the refund button is pressed. The typed amount is checked against
 * the balance, then a refund-type SettleModel is built and passed to CashierSettlementActivity,
 * and the dialog closes.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;

import java.util.ArrayList;

/**
 * 会员余额退款 (提现): 输入退款金额 (不超过余额), 转到结算页按会员退款单结算 (只能现金)
 */
public class MemberRefundDialog extends BaseMemberDialog<MemberDialogEvent> {
    private MemberInfoModel memberInfo;

    public MemberRefundDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_refund;
    }

    @Override
    protected void initDatas() {
        initCloseAll(R.id.rl_dialog_close);
        initBack(R.id.rl_back_btn);
        final EditText etAmount = (EditText) findViewById(R.id.et_refund_amount);
        findViewById(R.id.tv_member_refund).setOnClickListener(v -> refund(SafeUtil.toDouble(etAmount.getText().toString().trim())));
    }

    public void setMemberInfo(MemberInfoModel memberInfo) {
        this.memberInfo = memberInfo;
    }

    private void refund(double amount) {
        // Rejects zero, negative and over-balance amounts: with a balance of 50, an input of 60
        // shows the error toast while 50 passes.
        if (amount <= 0 || amount > memberInfo.getMemberBalance()) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.text_member_refund_amount_error));
            return;
        }
        CashierSettleDataModel dataModel = new CashierSettleDataModel();
        dataModel.setMemberLogin(MemberCache.getInstance().isLogin());
        // No discount applies to a refund, so the before-discount, after-discount and order
        // amounts are all the refund amount.
        dataModel.setBeforeDiscountToatalAmount(amount);
        dataModel.setAfterDiscountToatalAmount(amount);
        dataModel.setSettleOrderAmount(amount);
        dataModel.setMemberInfoModel(memberInfo);
        SettleModel settleModel = new SettleModel();
        settleModel.setCashierSettleDataModel(dataModel);
        // A refund has no goods, so the order detail list is empty and the order type alone marks
        // it as a member refund.
        settleModel.setOrderDetails(new ArrayList<>());
        settleModel.setOrderType(OrderType.TYPE_MEMBER_REFUND);
        Intent intent = new Intent(mContext, CashierSettlementActivity.class);
        // The whole model travels as an intent extra under the key SETTLE_DATA.
        intent.putExtra("SETTLE_DATA", settleModel);
        mContext.startActivity(intent);
        dismiss();
    }
}
