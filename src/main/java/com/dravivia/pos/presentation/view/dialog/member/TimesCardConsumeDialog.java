/*
 * Holds no state; its one static method posts the consume event on the default EventBus, reaching
 * whatever subscribers are registered at that moment.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import com.dravivia.pos.main.events.TimesCardPurchaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 次卡消费(会员对话框, 由会员部分完成); 这里只有结算页调用的消费成功通知
 */
public class TimesCardConsumeDialog {

    /** 结算成功后通知次卡相关页面(事件 2: 次卡已消费) */
    public static void sendConsumeSuccessEvent() {
        EventBus.getDefault().post(new TimesCardPurchaseEvent(2));
    }
}
