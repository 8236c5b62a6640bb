/*
 * Models a marketing activity rule as a salience value plus a list of name-value configs. Each
 * static factory builds a rule with exactly one config under a fixed key. The matching getter
 * reads it back through getFiledRule with that same key, so a key renamed in one place must be
 * renamed in the other.
 */
package com.dravivia.pos.domain.model.param.marketing;

import java.util.ArrayList;
import java.util.List;

public class BackActivityRule {

    /**
     * Set only by the factories: consumption 1, discount 2, and register and deduction both 3. A
     * rule built with the no-argument constructor keeps 0.
     */
    private int salience;
    private List<NameValueBean> activityRuleConfigs;

    public BackActivityRule() {
    }

    /**
     * Scans the configs in order and returns the value of the first entry whose name equals field.
     * A null or empty list, or no match, yields an empty string rather than null.
     */
    public String getFiledRule(String field) {

        if (activityRuleConfigs != null && activityRuleConfigs.size() > 0) {

            for (NameValueBean item : activityRuleConfigs) {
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
    public static BackActivityRule newDiscountRule(String discount) {
        BackActivityRule discountRule = new BackActivityRule();
        discountRule.salience = 2;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("discount", discount));
        discountRule.activityRuleConfigs = list;
        return discountRule;
    }

    public String getDiscountRule() {
        return getFiledRule("discount");
    }

    /**
     * 注册规则
     */
    public static BackActivityRule newRegisterRule(String register) {
        BackActivityRule registerRule = new BackActivityRule();
        registerRule.salience = 3;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("registered", register));
        registerRule.activityRuleConfigs = list;
        return registerRule;
    }

    public String getRegisterRule() {
        return getFiledRule("registered");
    }

    /**
     * 积分规则
     */
    public static BackActivityRule newConsumptionRule(String consumption) {
        BackActivityRule consumptionRule = new BackActivityRule();
        consumptionRule.salience = 1;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("consumption", consumption));
        consumptionRule.activityRuleConfigs = list;
        return consumptionRule;
    }

    public String getConsumptionRule() {
        return getFiledRule("consumption");
    }

    /**
     * 抵扣规则
     */
    public static BackActivityRule newDeductionRule(String deduction) {
        // Builds the deduction rule under the key deduction, with the same salience as the
        // register rule.
        BackActivityRule registerRule = new BackActivityRule();
        registerRule.salience = 3;
        List<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean("deduction", deduction));
        registerRule.activityRuleConfigs = list;
        return registerRule;
    }

    public String getDeductionRule() {
        return getFiledRule("deduction");
    }

    @Override
    public String toString() {
        return "BackActivityRule{" +
                "salience=" + salience +
                ", activityRuleConfigs=" + activityRuleConfigs +
                '}';
    }
}
