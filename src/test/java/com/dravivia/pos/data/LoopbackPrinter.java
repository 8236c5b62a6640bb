package com.dravivia.pos.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A network device on this machine (ticket printer, DaHua scale): takes connections one after
 * another (the printer SDK may replace one before the ticket goes out) and keeps every byte sent.
 */
public class LoopbackPrinter implements AutoCloseable {

    /** The paper cut command (GS V 66 0) that ends each ticket, as ISO-8859-1 text. */
    private static final String CUT = "\u001dVB\u0000";
    private static final Charset GBK = Charset.forName("GBK");

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final AtomicInteger connections = new AtomicInteger();
    private volatile long lastRead;

    public LoopbackPrinter() throws IOException {
        this("127.0.0.1", 0);
    }

    /** A device at this loopback address and port (0: a free one). */
    public LoopbackPrinter(String host, int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName(host));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    connections.incrementAndGet();
                    try {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            synchronized (received) {
                                received.write(buffer, 0, n);
                            }
                            lastRead = System.currentTimeMillis();
                        }
                    } finally {
                        connections.decrementAndGet();
                    }
                } catch (IOException ignored) {
                    // closed by the test, or a connection dropped half-way
                }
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

    /** The whole tickets received so far, each up to and with its paper cut, as GBK text. */
    public List<String> tickets() {
        String bytes;
        synchronized (received) {
            bytes = new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
        }
        List<String> tickets = new ArrayList<>();
        for (int start = 0, cut; (cut = bytes.indexOf(CUT, start)) >= 0; start = cut + CUT.length()) {
            tickets.add(new String(bytes.substring(start, cut + CUT.length()).getBytes(StandardCharsets.ISO_8859_1), GBK));
        }
        return tickets;
    }

    public boolean printed() {
        return !tickets().isEmpty();
    }

    /** The first ticket's text, waiting at most 10 s for its cut. */
    public String ticket() throws InterruptedException {
        waitFor(this::printed);
        return tickets().get(0);
    }

    /** All bytes received, as GBK text, once the sender has closed or been quiet for a second (at most 10 s). */
    public String receivedGbk() throws InterruptedException {
        waitFor(() -> hasReceived() && (connections.get() == 0 || System.currentTimeMillis() - lastRead > 1000));
        synchronized (received) {
            return new String(received.toByteArray(), GBK);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("nothing received in 10 s");
            Thread.sleep(10);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
