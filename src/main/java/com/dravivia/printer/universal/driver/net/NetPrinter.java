/*
 * Sends print bytes to a network receipt printer over one TCP socket held by the singleton.
 * connect closes any previous socket, then connects to the configured host on the current port.
 * print writes to that socket, and on a write error closes it, so later prints are dropped until
 * connect runs again. Both methods are synchronized on the instance, so a print cannot interleave
 * with a reconnect.
 */
package com.dravivia.printer.universal.driver.net;

import com.dravivia.printer.universal.driver.base.BasePrinter;
import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络小票打印机: 通过TCP连接配置的IP地址和端口(默认9100)发送打印数据。
 * 每次连接都会关闭上一次的连接。
 */
public class NetPrinter extends BasePrinter {

    private static final String TAG = "NetPrinter";
    /**
     * Milliseconds given to Socket.connect, so an unreachable host fails after about 3 seconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    private static final NetPrinter INSTANCE = new NetPrinter();

    private int mPort = 9100;
    private Socket mSocket;
    private OutputStream mOutputStream;

    public static NetPrinter get() {
        return INSTANCE;
    }

    /**
     * 设置打印机端口
     */
    public void setPort(int port) {
        // An open socket is not affected; the new port is used from the next connect.
        mPort = port;
    }

    @Override
    public synchronized void connect(DevConnFeature feature) throws IOException {
        // Closing first means a failed connect leaves the printer disconnected rather than on the
        // old socket.
        close();
        Socket socket = new Socket();
        try {
            // featrue is used as the host; a null feature throws NullPointerException rather than
            // IOException.
            socket.connect(new InetSocketAddress(feature.getFeatrue(), mPort), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // The unconnected socket is closed before rethrowing, and no field refers to it.
            socket.close();
            throw e;
        }
        // Both fields are set only after a successful connect, so print sees them either both null
        // or both usable.
        mSocket = socket;
        mOutputStream = socket.getOutputStream();
    }

    @Override
    public synchronized void print(byte[] data) {
        // Null data is handled like a missing connection and only logged.
        if (mOutputStream == null || data == null) {
            Log.e(TAG, "网络打印机未连接，数据未发送");
            return;
        }
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "网络打印数据发送失败 " + e.getMessage());
            // Dropping the socket after a failed write makes the next print log "not connected"
            // instead of writing to a broken stream.
            close();
        }
    }

    private void close() {
        if (mSocket != null) {
            try {
                // Close errors are ignored because the fields are cleared in either case.
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
        mSocket = null;
        mOutputStream = null;
    }
}
