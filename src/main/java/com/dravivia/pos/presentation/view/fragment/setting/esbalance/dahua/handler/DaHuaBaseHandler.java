/*
 * Base class for scale senders. The setters store the address, data and callbacks, and invoke does
 * the work on a new thread named TAG. That thread resolves the address, opens the socket and
 * reports the connection result to mConnCallback. It then calls the subclass's send and always
 * closes the socket. Connection problems go to mConnCallback and send problems go to the
 * subclass's onSendError. Every callback runs on the worker thread, not on the main thread.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.base.IEsHandler;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IConnCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IHotKeyUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IPluUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.DaHuaConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 大华电子秤(TCP，默认端口4001)的连接与指令发送。
 * 电子秤地址: 传入完整的IP地址时直接连接；传入网段(如"192.168.1")时使用已保存的电子秤地址
 * (DaHuaConfig.saveServerIpAddress，格式 "ip" 或 "ip:端口")。
 */
public abstract class DaHuaBaseHandler implements IEsHandler<DaHuaDataParam, DaHuaDataParam> {

    private static final String TAG = "DaHuaHandler";
    public static final int DEFAULT_PORT = 4001;
    /**
     * Connect timeout in milliseconds. No read timeout is set.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Messages are encoded in GBK, so each Chinese character becomes two bytes on the wire.
     */
    public static final Charset CHARSET = Charset.forName("GBK");

    protected String mIpAddress;
    protected List<DaHuaDataParam> mHotKeys;
    protected List<DaHuaDataParam> mWeights;
    protected IConnCallback mConnCallback;
    protected IHotKeyUpCallback mHotKeyUpCallback;
    protected IPluUpCallback mPluUpCallback;

    @Override
    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    @Override
    public void setHotKeys(List<DaHuaDataParam> hotKeys) {
        mHotKeys = hotKeys;
    }

    @Override
    public void setWeights(List<DaHuaDataParam> weights) {
        mWeights = weights;
    }

    @Override
    public void setConnCallback(IConnCallback callback) {
        mConnCallback = callback;
    }

    @Override
    public void setHotKeyUpCallback(IHotKeyUpCallback callback) {
        mHotKeyUpCallback = callback;
    }

    @Override
    public void setPluUpCallback(IPluUpCallback callback) {
        mPluUpCallback = callback;
    }

    @Override
    public void invoke() {
        new Thread(() -> {
            String address = getScaleAddress();
            if (TextUtils.isEmpty(address)) {
                onConnError("未设置电子秤IP地址");
                return;
            }
            Socket socket;
            try {
                socket = connect(address);
            } catch (IOException | IllegalArgumentException e) {
                Logger.t(TAG).d("连接电子秤失败 " + address + " " + e.getMessage());
                onConnError(e.getMessage());
                return;
            }
            // Success is reported as soon as the socket connects, before any data is sent.
            if (mConnCallback != null) {
                mConnCallback.success();
            }
            try {
                send(socket.getOutputStream());
            } catch (IOException e) {
                Logger.t(TAG).d("下发失败 " + e.getMessage());
                onSendError(e.getMessage());
            } finally {
                // This runs whether send finished or threw.
                closeQuietly(socket);
            }
        }, TAG).start();
    }

    /**
     * 连接电子秤: address 为 "ip" 或 "ip:端口"(默认端口4001)，5秒连接超时
     */
    public static Socket connect(String address) throws IOException {
        int split = address.indexOf(':');
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(split < 0 ? address : address.substring(0, split),
                    split < 0 ? DEFAULT_PORT : Integer.parseInt(address.substring(split + 1))), TIMEOUT);
        } catch (IOException | RuntimeException e) {
            // The socket is closed before rethrowing so a failed attempt does not leak it.
            // RuntimeException covers a port outside 0..65535.
            closeQuietly(socket);
            throw e;
        }
        return socket;
    }

    /**
     * 发送指令，全部发送成功后回调成功
     */
    protected abstract void send(OutputStream out) throws IOException;

    protected abstract void onSendError(String errorMsg);

    protected void write(OutputStream out, String message) throws IOException {
        // The stream is flushed after every message so each one is pushed out before the next is
        // built.
        out.write(message.getBytes(CHARSET));
        out.flush();
    }

    private String getScaleAddress() {
        if (mIpAddress != null && mIpAddress.split("\\.").length == 4) {
            return mIpAddress;
        }
        return DaHuaConfig.getServerIpAddress();
    }

    private void onConnError(String errorMsg) {
        if (mConnCallback != null) {
            mConnCallback.error(errorMsg);
        }
    }

    /**
     * Close errors are dropped so they never replace a result that was already reported.
     */
    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
