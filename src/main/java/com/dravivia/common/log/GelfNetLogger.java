/*
 * Finds the device's IPv4 address by walking network interfaces and their addresses in the order
 * the system lists them; the first non-loopback IPv4 match wins.
 */
package com.dravivia.common.log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 日志相关的网络信息
 */
public class GelfNetLogger {

    /**
     * 本机第一个非回环 IPv4 地址, 没有时返回 127.0.0.1
     */
    public static String getHostIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        // Reached when no interface has such an address or listing them throws SocketException.
        return "127.0.0.1";
    }
}
