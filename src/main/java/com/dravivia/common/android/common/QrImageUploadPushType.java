/*
 * Lists the platform values that pushes carry for QR-code image uploads.
 */
package com.dravivia.common.android.common;

/**
 * 扫码上传图片的推送平台标识: 推送内容里 platform 的取值.
 * 商品图片的平台为前缀加商品 id, 如 COMMODITY_QRCODE_IMAGE_SYNC_123
 */
public enum QrImageUploadPushType {
    PAY_QRCODE_IMAGE_SYNC_WECHANT,
    PAY_QRCODE_IMAGE_SYNC_ALIPAY,
    COMMODITY_QRCODE_IMAGE_SYNC,
    QUEST_IMAGE_TICKET_HEADER_AD,
    QUEST_IMAGE_TICKET_FOOTER_AD,
    QUEST_IMAGE_NEW_SHOP_LOGO,
    QUEST_IMAGE_EDIT_SHOP_LOGO,
    QUEST_IMAGE_POS_SHOP_LOGO,
    QUEST_IMAGE_POS_ACCOUNT_LOGO;

    public String getTypeMsg() {
        // The value is the constant's name, so renaming a constant changes the text matched
        // against pushes.
        return name();
    }
}
