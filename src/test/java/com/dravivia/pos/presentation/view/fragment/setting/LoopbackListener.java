package com.dravivia.pos.presentation.view.fragment.setting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * A device on 127.0.0.1 (network printer, DaHua scale): takes one connection and keeps the bytes
 * sent until the peer closes it or, once it has sent something, stays quiet for a second.
 */
public class LoopbackListener implements AutoCloseable {

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Thread thread;

    public LoopbackListener() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(() -> {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                socket.setSoTimeout(10000);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                    socket.setSoTimeout(1000);
                }
            } catch (SocketTimeoutException ignored) {
                // quiet: the sender is done
            } catch (IOException ignored) {
                // closed by the test
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean hasReceived() {
        synchronized (received) {
            return received.size() > 0;
        }
    }

    /** The bytes received, decoded as GBK, once the connection has ended (at most 10 s). */
    public String receivedGbk() throws InterruptedException {
        thread.join(10000);
        synchronized (received) {
            return new String(received.toByteArray(), Charset.forName("GBK"));
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
