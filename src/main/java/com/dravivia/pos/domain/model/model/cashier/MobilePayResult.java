/*
 * Read-only status reply. A never-filled instance returns status 0, which under the class comment
 * reads as still paying, not as failed.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 手机支付状态查询结果: status 1 已支付, 0 支付中(等待用户确认), 其他为支付失败
 */
public class MobilePayResult implements Serializable {

    private String orderNo;
    private int status;
    private String statusCode;

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
