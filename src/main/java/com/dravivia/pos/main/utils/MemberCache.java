package com.dravivia.pos.main.utils;

import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;

/**
 * 当前登录的会员 (收银时), 退出或交班时清除
 */
public class MemberCache {
    private static final MemberCache INSTANCE = new MemberCache();
    private volatile MemberInfoModel memberInfo;
    /** 本单抵扣的积分和抵扣金额 */
    private double deductionPointValue;
    private double deductionPointAmount;
    /** 结算后本单获得的积分和剩余积分 */
    private String pointGet;
    private String surpplusPoint;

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
        deductionPointValue = 0;
        deductionPointAmount = 0;
    }

    /** The logged-in member, null when none is logged in. */
    public static MemberInfoModel getMember() {
        return INSTANCE.memberInfo;
    }

    /** The logged-in member's points, 0 when none is logged in. */
    public double getPoint() {
        MemberInfoModel member = memberInfo;
        return member == null ? 0 : member.getPoint();
    }

    /** The logged-in member's stored-value balance, 0 when none is logged in. */
    public double getBalance() {
        MemberInfoModel member = memberInfo;
        return member == null ? 0 : member.getMemberBalance();
    }

    /** The logged-in member's balance after a payment or recharge. */
    public void setBalance(double balance) {
        MemberInfoModel member = memberInfo;
        if (member != null) {
            member.setMemberBalance(balance);
        }
    }

    public double getDeductionPointValue() {
        return deductionPointValue;
    }

    public double getDeductionPointAmount() {
        return deductionPointAmount;
    }

    public String getPointGet() {
        return pointGet;
    }

    public void setPointGet(String pointGet) {
        this.pointGet = pointGet;
    }

    public String getSurpplusPoint() {
        return surpplusPoint;
    }

    public void setSurpplusPoint(String surpplusPoint) {
        this.surpplusPoint = surpplusPoint;
    }

    /** The logged-in member's level id, 0 when none is logged in. */
    public long getMemberLevel() {
        MemberInfoModel member = memberInfo;
        return member == null || member.getMemberLevelId() == null ? 0 : member.getMemberLevelId();
    }

    /** Points used on this order and the amount they take off (the cart clears them with 0, 0). */
    public void setPointDeduction(double value, double amount) {
        deductionPointValue = value;
        deductionPointAmount = amount;
    }
}
