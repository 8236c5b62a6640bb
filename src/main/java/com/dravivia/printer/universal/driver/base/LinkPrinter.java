/*
 * Receipt printer whose connect and print calls are forwarded to a device link supplied by the
 * subclass constructor. connect opens that link with the configuration's featrue string, and print
 * writes bytes to it.
 */
package com.dravivia.printer.universal.driver.base;

import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.io.IOException;

import standin.printer.link.DeviceLink;

/**
 * 通过设备链路(USB、串口、蓝牙)连接的小票打印机
 */
public abstract class LinkPrinter extends BasePrinter {

    private final DeviceLink mLink;

    protected LinkPrinter(DeviceLink link) {
        mLink = link;
    }

    @Override
    public void connect(DevConnFeature feature) throws IOException {
        // A null configuration and a link that refuses to open both end in the same IOException,
        // so callers cannot tell the two apart.
        if (feature == null || !mLink.open(feature.getFeatrue())) {
            throw new IOException("打印设备不存在");
        }
    }

    @Override
    public void print(byte[] data) {
        // A failed write is only logged, and the caller gets no error back.
        if (!mLink.write(data)) {
            Log.e("Printer", getClass().getSimpleName() + " ### 打印机未连接，数据未发送");
        }
    }
}
