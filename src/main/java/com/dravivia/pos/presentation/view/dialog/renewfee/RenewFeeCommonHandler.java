/*
 * Turns a platform price entry into the text of its order duration.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import com.dravivia.pos.domain.model.model.account.PlatformChargeTypePriceEntity;

/**
 * 续费订单的公共处理
 */
public class RenewFeeCommonHandler {

    /**
     * 订购时长: 按收费模式 1 终身, 2 年, 3 月, 4 天, 如 "1年"; 没有收费模式时为 null
     */
    public static String getOrderTime(PlatformChargeTypePriceEntity priceEntity) {
        // A null mode returns before the switch, which would otherwise fail when unboxing it.
        Integer chargeMode = priceEntity.getChargeMode();
        if (chargeMode == null) {
            return null;
        }
        switch (chargeMode) {
            case 1:
                return "终身";
            case 2:
                // Count and unit are joined with no space, so mode 3 with values 6 gives "6月";
                // lifetime ignores the count, and unknown modes give null.
                return priceEntity.getValues() + "年";
            case 3:
                return priceEntity.getValues() + "月";
            case 4:
                return priceEntity.getValues() + "天";
            default:
                return null;
        }
    }
}
