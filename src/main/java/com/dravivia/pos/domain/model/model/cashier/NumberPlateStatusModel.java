package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 门店取餐号设置: status 1 为自动生成取餐号
 */
public class NumberPlateStatusModel implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
