/*
 * Holds a single refund order number string, with a setter and a getter, for a refund request.
 */
package com.dravivia.pos.domain.model.param.takeout;

import java.io.Serializable;

public class TakeOutOrderRefundParam implements Serializable {

    private String refundOrderNo;

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public String getRefundOrderNo() {
        return refundOrderNo;
    }
}
