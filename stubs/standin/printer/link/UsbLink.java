package standin.printer.link;

/**
 * Stand-in for a USB ticket printer reached through android.hardware.usb (UsbManager bulk transfer).
 * A plain link: opens on any device name and keeps the bytes written (see DeviceLink).
 */
public class UsbLink extends DeviceLink {

    private static final UsbLink INSTANCE = new UsbLink();

    public static UsbLink get() {
        return INSTANCE;
    }
}
