/*
 * Converts between the per-type counts edited on screen and the count fields of
 * TicketPrintCountModel. ui2Data maps each item id to a TicketType by ordinal and writes its count
 * through set. Only the listed types change, and the other fields keep their previous values. get
 * reads a count back through PrintConfigurationHelper.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintTypeModel;

import java.util.List;

/**
 * 小票打印份数: 界面的 (小票类型, 份数) 与 TicketPrintCountModel 互转。类型ID为 TicketType 的序号
 */
public class TicketPrintCountUtil {

    public static void ui2Data(List<TicketPrintTypeModel> datas, TicketPrintCountModel model) {
        // Each id must be a valid TicketType ordinal, or values()[id] throws
        // ArrayIndexOutOfBoundsException; if an id repeats, the later item wins.
        for (TicketPrintTypeModel item : datas) {
            set(model, TicketType.values()[item.getId()], item.getCount());
        }
    }

    static int get(TicketPrintCountModel model, TicketType type) {
        return PrintConfigurationHelper.getTicketPrintCount(type, model);
    }

    private static void set(TicketPrintCountModel model, TicketType type, int count) {
        // Every type except PRE_PAYMENT has its own case; default serves PRE_PAYMENT, so an enum
        // constant without a case is also written as the pre-payment count.
        switch (type) {
            case OFFLINE_ORDER:
                model.setOfflineOrderCount(count);
                break;
            case NETWORK_ORDER:
                model.setNetworkOrderCount(count);
                break;
            case RETURN_ORDER:
                model.setReturnOrderCount(count);
                break;
            case HAND_OVER:
                model.setHandoverCount(count);
                break;
            case MEMBER_RECHARGE:
                model.setMemberRechargeCount(count);
                break;
            case CHANGE_DESK:
                model.setChangeDeskCount(count);
                break;
            case PLACE_ORDER:
                model.setPlaceOrderCount(count);
                break;
            case RETURN_FOOD:
                model.setReturnFoodCount(count);
                break;
            case REMOVE_ORDER:
                model.setRemoveOrderCount(count);
                break;
            case MODIFY_FOOD:
                model.setModifyFoodCount(count);
                break;
            default:
                model.setPrePaymentCount(count);
                break;
        }
    }
}
