/*
 * Shows the available points of the member held in MemberCache, with close and back buttons wired
 * through the base member dialog.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;

/**
 * 积分抵扣: 显示登录会员的可用积分
 */
public class MemberPointDeductionDialog extends BaseMemberDialog<MemberDialogEvent> {

    public MemberPointDeductionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_point_deduction;
    }

    @Override
    protected void initDatas() {
        initCloseAll(R.id.rl_dialog_close);
        initBack(R.id.rl_back_btn);
        // With no member in the cache the point text is left empty; otherwise the point value is
        // formatted by StringUtil.keepNoDecimal.
        MemberInfoModel member = MemberCache.getInstance().getMemberInfo();
        ((TextView) findViewById(R.id.tv_member_point)).setText(member == null ? "" : StringUtil.keepNoDecimal(member.getPoint()));
    }
}
