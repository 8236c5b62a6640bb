/*
 * Mutable holder for one saved printer connection. When connecting, NetPrinter and LinkPrinter
 * read only featrue from it. type is not checked against the ConnType chosen in
 * AutoConnController.
 */
package com.dravivia.printer.universal.driver.conn;

/**
 * 打印机连接配置
 * type: 1 USB小票 2 串口 3 网络 4 USB标签 5 蓝牙
 * featrue: USB/串口为设备名，网络为IP地址，蓝牙为设备地址
 * spec: 纸宽 58 / 80 (mm)
 * baudrate: 串口波特率；蓝牙时为蓝牙设备类型
 */
public class DevConnFeature {

    private long id;
    private String name;
    /**
     * setSpec accepts any int; nothing restricts it to the two listed widths.
     */
    private int spec;
    /**
     * The default 0 matches none of the listed connection types, so a new instance has no valid
     * type until setType is called.
     */
    private int type;
    private String featrue;
    /**
     * For Bluetooth this value is tested by BluetoothUtil.isClassicBluetoothDevice against
     * DEVICE_TYPE_LE.
     */
    private int baudrate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeatrue() {
        return featrue;
    }

    public void setFeatrue(String featrue) {
        this.featrue = featrue;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    @Override
    public String toString() {
        // name and featrue are quoted, so an empty value shows as '' and a null one as 'null'.
        return "DevConnFeature{id=" + id + ", name='" + name + "', spec=" + spec + ", type=" + type
                + ", featrue='" + featrue + "', baudrate=" + baudrate + '}';
    }
}
