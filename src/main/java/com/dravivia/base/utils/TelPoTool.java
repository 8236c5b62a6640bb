// Stand-in for the TelPo card reader SDK, which is not in this build: a page's listener is kept,
// and no card number arrives.
package com.dravivia.base.utils;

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
    /** A pay code scan is being paid; scans wait until it ends. */
    private volatile boolean codePaying;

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

    public boolean isCodePaying() {
        return codePaying;
    }

    public void setCodePaying(boolean codePaying) {
        this.codePaying = codePaying;
    }

    public interface readerListener {
        void onRecvData(String cardNo);
    }

    /** The device's LED lamp; there is none in this build, so nothing lights. */
    public void switchLed(boolean on, android.content.Context context) {
    }
}
