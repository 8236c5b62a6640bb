package com.dravivia.pos.presentation.view.fragment.setting.printer;

/**
 * 小票类型，各类型的打印份数见TicketPrintCountModel
 */
public enum TicketType {
    OFFLINE_ORDER,// 收单小票
    NETWORK_ORDER,// 网络单小票
    RETURN_ORDER,// 退货单小票
    HAND_OVER,// 交接班小票
    MEMBER_RECHARGE,// 会员充值小票
    CHANGE_DESK,// 换桌小票
    PLACE_ORDER,// 划单小票
    RETURN_FOOD,// 退菜小票
    REMOVE_ORDER,// 拼单小票
    MODIFY_FOOD,// 改菜小票
    PRE_PAYMENT// 预付小票
}
