/*
 * Member profile with balances, points and level, plus two static helpers. formatMemberStatusStr
 * maps a numeric status to display text, and isPointExpired compares the points expiry date with
 * today. Only memberBalance and giveBalance have setters. getBalance and getMemberBalance return
 * the same field.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemberInfoModel implements Serializable {

    private Integer status;
    private Long id;
    private String nfcCardNo;
    private String phone;
    private String name;
    private double point;
    private double memberBalance;
    private String imageUrl;
    private String sex;
    private int emlId;
    private String memberLevelName;
    private Long memberLevelId;
    private String growthValue;
    private String registDate;
    private String timesCardCount;
    private String birthDay;
    private String consumeTimes;
    private String integralTime;
    private String cardNo;
    private boolean disable;
    private double giveBalance;
    private double subsidyBalance;

    public Integer getStatus() {
        return status;
    }

    public Long getId() {
        return id;
    }

    public String getNfcCardNo() {
        return nfcCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public double getPoint() {
        return point;
    }

    public double getMemberBalance() {
        return memberBalance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSex() {
        return sex;
    }

    public int getEmlId() {
        return emlId;
    }

    public void setMemberBalance(double memberBalance) {
        this.memberBalance = memberBalance;
    }

    public Long getMemberLevelId() {
        return memberLevelId;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public String getRegistDate() {
        return registDate;
    }

    public String getTimesCardCount() {
        return timesCardCount;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getConsumeTimes() {
        return consumeTimes;
    }

    /** The stored-value balance (the given amount is kept apart in giveBalance). */
    public double getBalance() {
        return memberBalance;
    }

    public String getIntegralTime() {
        return integralTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public boolean isDisable() {
        return disable;
    }

    public double getGiveBalance() {
        return giveBalance;
    }

    public void setGiveBalance(double giveBalance) {
        this.giveBalance = giveBalance;
    }

    public double getSubsidyBalance() {
        return subsidyBalance;
    }

    /** The text of a member status: 1 normal, 2 reported lost, 3 stopped, 4 obsolete; "" otherwise. */
    public static String formatMemberStatusStr(Integer status) {
        // Null is handled before the switch because switching on a null Integer unboxes it and
        // throws NullPointerException.
        if (status == null) {
            return "";
        }
        // Status 2, for example, gives the reported-lost label, while 0 or 5 fall to default and
        // give the same result as null.
        switch (status) {
            case 1:
                return "正常";
            case 2:
                return "挂失";
            case 3:
                return "停用";
            case 4:
                return "作废";
            default:
                return "";
        }
    }

    /**
     * Whether the member's points have expired: the expiry date ({@code integralTime},
     * "yyyy-MM-dd…") lies before today. No date, or one that does not parse, never expires.
     */
    public static boolean isPointExpired(MemberInfoModel member) {
        // A string shorter than 10 characters cannot hold a full yyyy-MM-dd date, so it counts as
        // not expired, and substring(0, 10) is never reached with too short a string.
        if (member == null || member.integralTime == null || member.integralTime.length() < 10) {
            return false;
        }
        // A new formatter on each call, since SimpleDateFormat keeps mutable parsing state and a
        // per-call instance is never shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Only the first 10 characters are parsed, so any time part after the date is ignored
            // and the expiry counts from the start of that day.
            Date expiry = format.parse(member.integralTime.substring(0, 10));
            // Today is formatted and then re-parsed to drop the time of day, so both values are
            // midnight in the default time zone and compare by day only.
            Date today = format.parse(format.format(new Date()));
            // before is strict: points whose expiry day is today are not yet expired, and count as
            // expired from the next day.
            return expiry.before(today);
        } catch (ParseException e) {
            // A date that fails to parse counts as not expired, the same as having no date.
            return false;
        }
    }
}
