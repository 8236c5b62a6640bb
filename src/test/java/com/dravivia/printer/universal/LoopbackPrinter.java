package com.dravivia.printer.universal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A network ticket printer on 127.0.0.1: takes one connection and keeps the bytes until the paper
 * cut command (GS V 66 0) arrives.
 */
class LoopbackPrinter implements AutoCloseable {

    private static final byte[] CUT = {0x1D, 0x56, 0x42, 0x00};

    private final ServerSocket server;
    private final CompletableFuture<byte[]> received = new CompletableFuture<>();

    LoopbackPrinter() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                socket.setSoTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                    if (endsWithCut(out.toByteArray())) {
                        break;
                    }
                }
                received.complete(out.toByteArray());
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

    String receivedGbk() throws Exception {
        return new String(received.get(10, TimeUnit.SECONDS), Charset.forName("GBK"));
    }

    private static boolean endsWithCut(byte[] data) {
        if (data.length < CUT.length) {
            return false;
        }
        for (int i = 0; i < CUT.length; i++) {
            if (data[data.length - CUT.length + i] != CUT[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
