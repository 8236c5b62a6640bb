/*
 * Carries the values for a request to modify one member's record: the member id, card and NFC card
 * numbers, shop and HQ scope, level, status and disable flag, contact and profile details, and a
 * list of custom attributes. It exposes only setters and holds no logic, so callers fill it field
 * by field and whatever they set is carried unchanged. Reference fields left unset stay null,
 * while disable and status default to false and 0.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;
import java.util.List;

public class ModifyMemberInfoParam implements Serializable {

    private Long id;
    private String cardNo;
    /**
     * Primitive, so a request that never calls setDisable carries false rather than an absent
     * value.
     */
    private boolean disable;
    private String phone;
    /**
     * Primitive int: an unset status is indistinguishable from an explicit 0.
     */
    private int status;
    private String levelId;
    private String imageUrl;
    private String hqId;
    private String shopId;
    private String feature;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * here.
     */
    private List<MemberCustomAttr> propertyList;
    private String name;
    private String address;
    /**
     * Birthday and integralTime are free text; no date format is checked in this class.
     */
    private String birthDay;
    private String email;
    private String gender;
    private String educationBackground;
    private String habit;
    private String idcard;
    private String income;
    private String industry;
    private String nfcCardNo;
    private String integralTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHqId(String hqId) {
        this.hqId = hqId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setPropertyList(List<MemberCustomAttr> propertyList) {
        this.propertyList = propertyList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    public void setHabit(String habit) {
        this.habit = habit;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setNfcCardNo(String nfcCardNo) {
        this.nfcCardNo = nfcCardNo;
    }

    public void setIntegralTime(String integralTime) {
        this.integralTime = integralTime;
    }
}
