/*
 * Speaks checkout and order announcements through the platform TextToSpeech engine. initSdk
 * creates one engine bound to the application context; until it is called, startSpeak does
 * nothing. Each announcement builds its sentence and queues it after anything still being spoken.
 */
package com.dravivia.pos.main.sdk.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 语音播报 (系统 TTS)
 */
public class VoiceSpeakHelper {

    private static final VoiceSpeakHelper INSTANCE = new VoiceSpeakHelper();

    private TextToSpeech textToSpeech;

    public static VoiceSpeakHelper getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        if (textToSpeech == null) {
            // The engine is kept without checking the init status passed to the listener.
            textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> { });
        }
    }

    public void startSpeak(String text) {
        if (textToSpeech != null) {
            // QUEUE_ADD keeps earlier announcements playing; the utterance id is the text's hash,
            // so identical texts share an id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }

    /** 会员登录成功的播报, 带手机尾号 */
    public void vipLoginSuccess(String phone) {
        // Keeps only the last four characters, e.g. "12345678" gives "5678"; a number of four or
        // fewer characters is read whole.
        String tail = phone != null && phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        startSpeak("会员" + (tail == null ? "" : tail) + "登录成功");
    }

    /** 有优惠的收款成功: 会员登录时读 "会员", 如 "会员收款成功89.60元, 优惠30.40元" */
    public void HasDiscountSettleSuccess(boolean isMember, String amount, String preferential) {
        startSpeak((isMember ? "会员" : "") + "收款成功" + amount + "元，优惠" + preferential + "元");
    }

    public void phonePaySettleSuccess(String amount) {
        startSpeak("收款成功" + amount + "元");
    }

    public void phonePayWaitPayment() {
        startSpeak("等待顾客输入密码");
    }

    public void phonePayFail() {
        startSpeak("支付失败");
    }

    public void backCommoditySuccess(String amount) {
        startSpeak("退款成功" + amount + "元");
    }

    /** 扫码点餐新订单: type 1 "下单", 其他 "加菜", 如 "大厅A1 扫码点餐下单" */
    public void receiveNewScanCodeOrder(int type, String desk) {
        startSpeak((desk == null ? "" : desk) + " 扫码点餐" + (type == 1 ? "下单" : "加菜"));
    }
}
