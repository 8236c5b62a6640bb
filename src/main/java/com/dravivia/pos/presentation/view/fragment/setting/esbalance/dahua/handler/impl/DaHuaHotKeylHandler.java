/*
 * Sends the hot-key messages built by PLUDaHuaUtil over the connection opened by DaHuaBaseHandler.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.impl;

import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.PLUDaHuaUtil;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.DaHuaBaseHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 大华电子秤 热键下发: 每36个热键一条指令
 */
public class DaHuaHotKeylHandler extends DaHuaBaseHandler {

    @Override
    protected void send(OutputStream out) throws IOException {
        // Messages are written in order, and success is reported only after the last write. A
        // failed write skips the success call and reaches onSendError through the base class.
        for (String message : PLUDaHuaUtil.getHotKeyMessage(mHotKeys)) {
            write(out, message);
        }
        if (mHotKeyUpCallback != null) {
            mHotKeyUpCallback.success();
        }
    }

    @Override
    protected void onSendError(String errorMsg) {
        if (mHotKeyUpCallback != null) {
            mHotKeyUpCallback.error(errorMsg);
        }
    }
}
