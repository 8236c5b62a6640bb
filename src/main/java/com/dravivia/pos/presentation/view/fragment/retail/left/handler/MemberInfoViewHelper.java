/*
 * Shows the member bar from MemberCache: it is hidden when no member is logged in, and otherwise
 * shows the phone and points. Construction, login and logout all just re-read the cache through
 * refreshUi, so the cache must be updated before these calls.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;

/**
 * 清单顶部的会员信息栏: 会员登录时显示手机号和积分, 登出时隐藏
 */
public class MemberInfoViewHelper {

    private final View mRootView;
    private final TextView tvMemberPhone;
    private final TextView tvMemberPoint;

    public MemberInfoViewHelper(Context context, View rootView) {
        mRootView = rootView;
        tvMemberPhone = rootView.findViewById(R.id.tv_member_phone);
        tvMemberPoint = rootView.findViewById(R.id.tv_member_point);
        refreshUi();
    }

    public void onMemberLogin() {
        refreshUi();
    }

    public void onMemberLogout() {
        refreshUi();
    }

    public void refreshUi() {
        MemberCache cache = MemberCache.getInstance();
        if (!cache.isLogin()) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        // A null phone is shown through toSafeString instead of being passed as null.
        tvMemberPhone.setText(StringUtil.toSafeString(cache.getMemberPhone()));
        tvMemberPoint.setText(String.valueOf(cache.getPoint()));
    }
}
