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

    public boolean isLogin() {
        return memberInfo != null;
    }

    /** 当前会员的 id, 未登录时为 0 */
    public long getMemberId() {
        MemberInfoModel member = memberInfo;
        return member == null || member.getId() == null ? 0L : member.getId();
    }

    public MemberInfoModel getMemberInfo() {
        return memberInfo;
    }

    public void signOut() {
        memberInfo = null;
    }
}
