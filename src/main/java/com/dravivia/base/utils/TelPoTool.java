package com.dravivia.base.utils;

/**
 * 天波 (TelPo) 收银机自带的刷卡器. The TelPo device SDK is not in this build, so no card number
 * ever arrives; a page registers its listener (null detaches it) as it would on the device.
 */
public class TelPoTool {
    private static final TelPoTool INSTANCE = new TelPoTool();
    private readerListener decodeReaderListener;
    private readerListener cordReader1;

    public static TelPoTool getInstance() {
        return INSTANCE;
    }

    /** The listener that gets each swiped card number; null stops listening. */
    public void listenDecodeReaderT(readerListener listener) {
        decodeReaderListener = listener;
    }

    /** The listener for card numbers read while the settle page is open; null detaches it. */
    public void setCordReader1(readerListener listener) {
        cordReader1 = listener;
    }

    public interface readerListener {
        void onRecvData(String cardNo);
    }

    /** The device's LED lamp; there is none in this build, so nothing lights. */
    public void switchLed(boolean on, android.content.Context context) {
    }
}
