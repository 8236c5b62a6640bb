/*
 * Collects the details for a member registration through setters only: level, image URL, hq id,
 * shop id, feature, custom properties, contact and personal data, NFC card number and
 * integralTime. The class declares no getters, so the values are meant to be read when the object
 * is serialized. Every field except properties is a plain String, so dates, income and similar
 * values arrive in whatever text format the caller chooses.
 */
package com.dravivia.pos.domain.model.param.member;

import com.dravivia.pos.domain.model.model.member.MemberCustomAttr;
import java.io.Serializable;
import java.util.List;

public class CashierMembeRegisterParam implements Serializable {

    private String levelId;
    private String imageUrl;
    private String hqId;
    private String shopId;
    private String feature;
    /**
     * Custom attribute values for the member, as MemberCustomAttr entries.
     */
    private List<MemberCustomAttr> properties;
    private String phone;
    private String name;
    private String address;
    private String birthDay;
    private String email;
    private String sex;
    private String educationBackground;
    private String habit;
    private String idcard;
    private String income;
    private String industry;
    private String nfcCardNo;
    /**
     * A string like the other fields; the class neither parses nor checks its format.
     */
    private String integralTime;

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

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here too.
     */
    public void setProperties(List<MemberCustomAttr> properties) {
        this.properties = properties;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setSex(String sex) {
        this.sex = sex;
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
