/*
 * Holds a member activity rule in the same shape as BackActivityRule: a salience and a list of
 * name-value configs kept in memActRuleConfigDtos. Each static factory creates one single-entry
 * rule, and the typed getters look that entry up by the same fixed key through getFiledRule.
 */
package com.dravivia.pos.domain.model.param.marketing;

import java.util.ArrayList;
import java.util.List;

public class MemActivityRuleDto {

    private int salience;
    /**
     * Left null by the no-argument constructor. getFiledRule treats null like an empty list.
     */
    private List<NameValueBean> memActRuleConfigDtos;

    public MemActivityRuleDto() {
    }

    /**
     * Returns the value of the first matching entry, so a later duplicate name is never reached.
     * With no match the result is an empty string; for example, getDiscountRule on a rule from
     * newRegisterRule returns empty.
     */
    public String getFiledRule(String field) {

        if (memActRuleConfigDtos != null && memActRuleConfigDtos.size() > 0) {

            for (NameValueBean item : memActRuleConfigDtos) {
                if (item.getName().equals(field)) {
                    return item.getValue();
                }
            }
        }

        return "";
    }

    /**
     * 折扣规则
     */
    public static MemActivityRuleDto newDiscountRule(String discount) {
        MemActivityRuleDto discountRule = new MemActivityRuleDto();
        // Salience values set by the factories: consumption 1, discount 2, register 3 and
        // deduction 3.
        discountRule.salience = 2;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("discount", discount));
        discountRule.memActRuleConfigDtos = list;
        return discountRule;
    }

    public String getDiscountRule() {
        return getFiledRule("discount");
    }

    /**
     * 注册规则
     */
    public static MemActivityRuleDto newRegisterRule(String register) {
        MemActivityRuleDto registerRule = new MemActivityRuleDto();
        registerRule.salience = 3;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("registered", register));
        registerRule.memActRuleConfigDtos = list;
        return registerRule;
    }

    public String getRegisterRule() {
        return getFiledRule("registered");
    }

    /**
     * 积分规则
     */
    public static MemActivityRuleDto newConsumptionRule(String consumption) {
        MemActivityRuleDto consumptionRule = new MemActivityRuleDto();
        consumptionRule.salience = 1;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("consumption", consumption));
        consumptionRule.memActRuleConfigDtos = list;
        return consumptionRule;
    }

    public String getConsumptionRule() {
        return getFiledRule("consumption");
    }

    /**
     * 抵扣规则
     */
    public static MemActivityRuleDto newDeductionRule(String deduction) {
        // Only the key, deduction, and the argument differ from newRegisterRule; salience is the
        // same 3.
        MemActivityRuleDto registerRule = new MemActivityRuleDto();
        registerRule.salience = 3;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("deduction", deduction));
        registerRule.memActRuleConfigDtos = list;
        return registerRule;
    }

    public String getDeductionRule() {
        return getFiledRule("deduction");
    }

    @Override
    public String toString() {
        return "MemActivityRuleDto{" +
                "salience=" + salience +
                ", memActRuleConfigDtos=" + memActRuleConfigDtos +
                '}';
    }

}
