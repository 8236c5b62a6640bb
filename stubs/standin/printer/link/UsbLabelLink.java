package standin.printer.link;

/**
 * Stand-in for a USB label printer speaking TSC commands.
 * A plain link: opens on any device name and keeps the bytes written (see DeviceLink).
 */
public class UsbLabelLink extends DeviceLink {

    private static final UsbLabelLink INSTANCE = new UsbLabelLink();

    public static UsbLabelLink get() {
        return INSTANCE;
    }
}
