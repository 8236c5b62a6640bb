/*
 * Holds a single order number string, with a setter and a getter.
 */
package com.dravivia.pos.domain.model.param.takeout;

import java.io.Serializable;

public class QueryTakeOutOrderDetailParam implements Serializable {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
