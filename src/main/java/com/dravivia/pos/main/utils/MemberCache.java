package com.dravivia.pos.main.utils;

import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;

/**
 * 当前登录的会员 (收银时), 退出或交班时清除
 */
public class MemberCache {
    private static final MemberCache INSTANCE = new MemberCache();
    private volatile MemberInfoModel memberInfo;

    public static MemberCache getInstance() {
        return INSTANCE;
    }

    public void login(MemberInfoModel memberInfo) {
        this.memberInfo = memberInfo;
    }

    /** The logged-in member replaced by its newer data (e.g. after a reload of the same member). */
    public void update(MemberInfoModel memberInfo) {
        if (isLogin()) {
            this.memberInfo = memberInfo;
        }
    }

    /** The logged-in member's id, 0 when none is logged in. */
    public long getMemberId() {
        MemberInfoModel member = memberInfo;
        return member == null || member.getId() == null ? 0 : member.getId();
    }

    public String getMemberPhone() {
        MemberInfoModel member = memberInfo;
        return member == null ? null : member.getPhone();
    }

    public boolean isLogin() {
        return memberInfo != null;
    }

    public MemberInfoModel getMemberInfo() {
        return memberInfo;
    }

    public void signOut() {
        memberInfo = null;
    }
}
