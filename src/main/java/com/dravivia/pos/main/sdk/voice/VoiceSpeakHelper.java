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
            textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> { });
        }
    }

    public void startSpeak(String text) {
        if (textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }

    /** 会员登录成功的播报, 带手机尾号 */
    public void vipLoginSuccess(String phone) {
        String tail = phone != null && phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        startSpeak("会员" + (tail == null ? "" : tail) + "登录成功");
    }
}
