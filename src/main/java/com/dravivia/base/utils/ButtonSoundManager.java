/*
 * Plays a short beep through a single shared ToneGenerator.
 */
package com.dravivia.base.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 按键 / 刷卡提示音
 */
public class ButtonSoundManager {
    private static final ButtonSoundManager INSTANCE = new ButtonSoundManager();
    private ToneGenerator toneGenerator;

    public static ButtonSoundManager getInstance() {
        return INSTANCE;
    }

    public synchronized void play() {
        if (toneGenerator == null) {
            // Created lazily on first play, at volume 60 of 100 on the system stream; synchronized
            // keeps concurrent first calls from creating two.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
        }
        // Each beep lasts 80 ms.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
    }
}
