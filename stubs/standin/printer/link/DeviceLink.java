package standin.printer.link;

import java.io.ByteArrayOutputStream;

/**
 * Base of the plain printer-link stand-ins (USB, serial, Bluetooth, USB label): no such device is
 * reachable here, so a link opens on any non-empty device name and keeps every byte written to it.
 */
public class DeviceLink {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private String device;

    public synchronized boolean open(String device) {
        this.device = (device == null || device.isEmpty()) ? null : device;
        return this.device != null;
    }

    public synchronized boolean isOpen() {
        return device != null;
    }

    public synchronized boolean write(byte[] data) {
        if (device == null || data == null) {
            return false;
        }
        written.write(data, 0, data.length);
        return true;
    }

    /** Returns the bytes written since the last call and forgets them. */
    public synchronized byte[] takeWritten() {
        byte[] data = written.toByteArray();
        written.reset();
        return data;
    }

    public synchronized void close() {
        device = null;
    }
}
