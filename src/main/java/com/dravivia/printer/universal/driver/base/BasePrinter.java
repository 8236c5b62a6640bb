package com.dravivia.printer.universal.driver.base;

import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.io.IOException;

/**
 * 小票打印设备: 按连接配置连接，之后的打印数据都写到该连接
 */
public abstract class BasePrinter implements IPrintTicket {

    /**
     * 连接设备，失败时抛出异常，异常信息用于提示
     */
    public abstract void connect(DevConnFeature feature) throws IOException;
}
