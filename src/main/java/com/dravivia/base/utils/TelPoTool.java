// Stand-in for the TelPo card reader SDK, which is not in this build: a page's listener is kept,
// and no card number arrives.
package com.dravivia.base.utils;

import android.os.SystemClock;

/**
 * 天波 (TelPo) 收银机自带的刷卡器. The TelPo device SDK is not in this build, so no card number
 * ever arrives; a page registers its listener (null detaches it) as it would on the device.
 */
public class TelPoTool {
    private static final TelPoTool INSTANCE = new TelPoTool();
    private readerListener decodeReaderListener;
    private readerListener cordReader1;
    private readerListener decodeReaderO;
    private readerListener cordReader0;
    /**
     * The phone pay ends the code-paying state when the payment ends; where no payment starts
     * (no order made) it lapses after the longest a payment waits for the customer (60 status
     * polls, a second apart).
     */
    private static final long CODE_PAYING_MILLIS = 60_000;
    /** When the pay code scan being paid started (elapsed realtime); -1: none. */
    private volatile long codePayingSince = -1;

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

    /** Opens the decode (scan head) reader; the device has none here, so it stays silent. */
    public void startDecodeReader(android.content.Context context) {
    }

    /** The listener for codes from the decode reader on the AI cashier page; null detaches it. */
    public void listenDecodeReaderO(readerListener listener) {
        decodeReaderO = listener;
    }

    public void closeDecodeReader() {
        decodeReaderO = null;
    }

    /** Opens the barcode reader; the device has none here, so it stays silent. */
    public void startBarcodeReader() {
    }

    /** The listener for codes from the barcode reader on the AI cashier page; null detaches it. */
    public void setCordReader0(readerListener listener) {
        cordReader0 = listener;
    }

    public void closeBarcodeReader() {
        cordReader0 = null;
    }

    /** A pay code scan is being paid; further scans are ignored until it ends or lapses. */
    public boolean isCodePaying() {
        return codePayingSince >= 0 && SystemClock.elapsedRealtime() - codePayingSince < CODE_PAYING_MILLIS;
    }

    public void setCodePaying(boolean codePaying) {
        codePayingSince = codePaying ? SystemClock.elapsedRealtime() : -1;
    }

    public interface readerListener {
        void onRecvData(String cardNo);
    }

    /** The device's LED lamp; there is none in this build, so nothing lights. */
    public void switchLed(boolean on, android.content.Context context) {
    }
}
