package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 门店的一项收银台配置 (EsShopButton/list): code 为配置项 (CashierConfigureHelper.CashierConfigure 的名字), status 为它的值
 */
public class CashierConfigureModel implements Serializable {

    private String code;
    private int status;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
