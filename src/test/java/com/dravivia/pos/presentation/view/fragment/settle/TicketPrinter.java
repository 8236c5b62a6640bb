package com.dravivia.pos.presentation.view.fragment.settle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** A network ticket printer on 127.0.0.1: its bytes kept up to the paper cut (GS V 66 0). */
class TicketPrinter implements AutoCloseable {

    private final ServerSocket server;
    private final CompletableFuture<byte[]> received = new CompletableFuture<>();

    TicketPrinter() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            // The printer SDK may open a connection and replace it before the ticket goes out, so
            // connections are taken one after another until one carries the cut.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                while (!received.isDone()) {
                    try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                        int b;
                        while ((b = in.read()) != -1) {
                            out.write(b);
                            byte[] d = out.toByteArray();
                            int n = d.length;
                            if (n >= 4 && d[n - 4] == 0x1D && d[n - 3] == 0x56 && d[n - 2] == 0x42 && d[n - 1] == 0) {
                                received.complete(d);
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                received.completeExceptionally(e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    boolean printed() {
        return received.isDone();
    }

    /** The ticket's text (GBK), waiting at most 10 s for the cut. */
    String ticket() throws Exception {
        return new String(received.get(10, TimeUnit.SECONDS), Charset.forName("GBK"));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
