package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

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
    private String emlId;
    private String memberLevelName;
    private String growthValue;
    private String registDate;
    private String timesCardCount;
    private String birthDay;
    private String consumeTimes;
    private String balance;
    private String integralTime;
    private String cardNo;
    private boolean disable;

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

    public String getEmlId() {
        return emlId;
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

    public String getBalance() {
        return balance;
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
}
