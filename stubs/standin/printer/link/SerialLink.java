package standin.printer.link;

/**
 * Stand-in for a serial-port ticket printer (the serial port device file opened at a baud rate).
 * A plain link: opens on any device name and keeps the bytes written (see DeviceLink).
 */
public class SerialLink extends DeviceLink {

    private static final SerialLink INSTANCE = new SerialLink();

    public static SerialLink get() {
        return INSTANCE;
    }
}
