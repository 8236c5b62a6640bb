/*
 * Read-only number-plate setting: status and plate type are filled from outside.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 门店取餐号设置: status 1 为自动生成取餐号
 */
public class NumberPlateStatusModel implements Serializable {

    private int status;
    /** 号码牌方式: 0 收银时手动输入 */
    private int numberPlateType;

    public int getStatus() {
        return status;
    }

    /**
     * Any status other than 1, including the default 0, reports the feature as off.
     */
    public boolean isEnableNumberPlate() {
        return status == 1;
    }

    public int getNumberPlateType() {
        return numberPlateType;
    }
}
