/*
 * Ten push kinds; renaming a constant breaks the by-name match with incoming pushMsgType values.
 */
package com.dravivia.pos.domain.model.model.push;

/**
 * 推送消息类型, 与推送内容里 pushMsgType 的取值同名
 */
public enum PushMsgType {
    QRCODE_IMAGE_SYNC,
    PAYMENT_PUSH,
    MESSAGE_CENTER_PUSH,
    BIG_CONTENT,
    SHOP_PUSH_HQID,
    PERMISSION_UPDATE,
    UPLOAD_CLIENT_LOG,
    NEW_TAKE_OUT_FOOD_ORDER,
    SCAN_CODE_PRE_ORDER,
    COMMODITY_UPDATE
}
