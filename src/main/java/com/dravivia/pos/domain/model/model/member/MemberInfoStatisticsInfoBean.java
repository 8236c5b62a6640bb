/*
 * Read-only member statistics. Amount and recharge are doubles, while count and integral are
 * strings that need parsing before arithmetic.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberInfoStatisticsInfoBean implements Serializable {

    private double amount;
    private String count;
    private String integral;
    private double recharge;

    public double getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getIntegral() {
        return integral;
    }

    public double getRecharge() {
        return recharge;
    }
}
