/*
 * Static conversions between byte arrays and text. They build display strings for MAC and IP
 * bytes, write a hex dump to the log, and build byte arrays from an int or from hex text. No state
 * is kept between calls.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils;

import com.orhanobut.logger.Logger;

/**
 * 十六进制、IP、MAC 与字节数组的转换
 */
public class HexUtil {

    /** 6 个字节 → "aa-bb-cc-dd-ee-ff" */
    public static String getMacShow(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append('-');
            }
            // The 0xFF mask keeps negative bytes from sign-extending, so (byte) 0xAB prints "ab"
            // and not a long negative value.
            sb.append(String.format("%02x", mac[i] & 0xFF));
        }
        return sb.toString();
    }

    /** 4 个字节 → "192.168.1.10" */
    public static String getIpShow(byte[] ip) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            // The same mask turns a byte holding -64 into 192, so each octet prints in the range 0
            // to 255.
            sb.append(ip[i] & 0xFF);
        }
        return sb.toString();
    }

    public static void printHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        Logger.d(sb.toString());
    }

    /** 整数按小端序取 len 个字节 */
    public static byte[] int2byteLitEndia(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Byte i takes bits 8i to 8i+7, lowest first. For example, value 0x1234 with len 2
            // gives {0x34, 0x12}.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /** "59" → {0x59} */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte reads two characters, so "0A1B" gives {0x0A, 0x1B}. An odd trailing
            // character is ignored, and a non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
