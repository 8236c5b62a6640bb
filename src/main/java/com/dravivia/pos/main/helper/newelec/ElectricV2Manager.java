/*
 * Holds one process-wide link to a networked label scale and pushes product PLU records and hotkey
 * layouts to it. Every socket action runs on one single-thread executor, so connect, uploads and
 * close happen in call order, and the socket field is only touched on that thread. Message text is
 * built on the calling thread, then written as bytes in the scale's charset. Results go to the
 * ElectricV2Notify set beforehand; an upload with no open socket reports failure.
 */
package com.dravivia.pos.main.helper.newelec;

import com.cashier.electricscale.ElectricV2Notify;
import com.cashier.electricscale.bean.ElectricScaleDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.PLUDaHuaUtil;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.DaHuaBaseHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 传秤: 连接电子秤 (TCP，ip 或 ip:端口，默认端口4001)，下发称重商品PLU和热键，结果回调 ElectricV2Notify。
 * 大华秤使用大华协议文本；顶尖秤的协议在厂商的秤库中，这里没有，连接时回调失败。
 * 所有操作在同一个后台线程上按顺序执行。
 */
public class ElectricV2Manager {

    public enum ElectricType {
        ELECTRIC_TYPE_DAHUA,
        ELECTRIC_TYPE_DINGJIAN
    }

    private static final ElectricV2Manager INSTANCE = new ElectricV2Manager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Only the first brand can connect; connect fails for any other type.
     */
    private ElectricType electricType = ElectricType.ELECTRIC_TYPE_DAHUA;
    private ElectricV2Notify notify;
    private Socket socket;

    public static ElectricV2Manager get() {
        return INSTANCE;
    }

    public void changeElectric(ElectricType type) {
        electricType = type;
    }

    public void setElectricV2Notify(ElectricV2Notify notify) {
        this.notify = notify;
    }

    public void connect(String address) {
        worker.execute(() -> {
            // Any earlier connection is closed first, so reconnecting never leaves two sockets
            // open.
            closeSocket();
            if (electricType != ElectricType.ELECTRIC_TYPE_DAHUA || address == null || address.isEmpty()) {
                notify.onConnectFailed();
                return;
            }
            try {
                socket = DaHuaBaseHandler.connect(address);
                notify.onConnectSuccess();
            } catch (IOException | RuntimeException e) {
                notify.onConnectFailed();
            }
        });
    }

    public void uploadGoods(List<ElectricScaleDataParam> goods) {
        // Messages are built before queuing, so later changes to the caller's list do not affect
        // what is sent.
        final List<String> messages = new ArrayList<>();
        for (ElectricScaleDataParam item : goods) {
            messages.add(PLUDaHuaUtil.getPLUMessage(item.getPlu2(), item.getSellingPrice(), item.getName()));
        }
        worker.execute(() -> {
            if (send(messages)) {
                notify.onUploadGoodsSuccess();
            } else {
                notify.onUploadGoodsFailed("ERROR_TYPE_CONNECT");
            }
        });
    }

    public void uploadHotkey(List<ElectricScaleDataParam> hotKeys) {
        List<DaHuaDataParam> slots = new ArrayList<>();
        for (ElectricScaleDataParam item : hotKeys) {
            slots.add(DaHuaDataParam.make(item.getName(), item.getPlu2(), item.getSellingPrice()));
        }
        final List<String> messages = PLUDaHuaUtil.getHotKeyMessage(slots);
        worker.execute(() -> {
            if (send(messages)) {
                notify.onUploadHotkeySuccess();
            } else {
                notify.onUploadHotkeyFailed();
            }
        });
    }

    public void closeConnect() {
        worker.execute(this::closeSocket);
    }

    /**
     * All messages are written and then flushed together. Any IOException fails the whole batch,
     * though earlier messages may already have reached the scale.
     */
    private boolean send(List<String> messages) {
        if (socket == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            for (String message : messages) {
                out.write(message.getBytes(DaHuaBaseHandler.CHARSET));
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // Cleared even if close threw, so a later send sees no socket and reports failure.
            socket = null;
        }
    }
}
