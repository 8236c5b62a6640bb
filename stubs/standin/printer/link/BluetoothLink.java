package standin.printer.link;

/**
 * Stand-in for a Bluetooth ticket printer (classic RFCOMM socket or BLE characteristic).
 * A plain link: opens on any device name and keeps the bytes written (see DeviceLink).
 */
public class BluetoothLink extends DeviceLink {

    private static final BluetoothLink INSTANCE = new BluetoothLink();

    public static BluetoothLink get() {
        return INSTANCE;
    }
}
