package com.printsdk.cmd;

/**
 * Stand-in for the printer vendor's command jar (com.printsdk.cmd.PrintCmd), which no registry
 * serves. Only the call the project makes is here: a picture given as ARGB pixels becomes an
 * ESC/POS raster image command (GS v 0), dark pixels printed.
 */
public class PrintCmd {

    public static byte[] PrintDiskImagefile(int[] data, int width, int height) {
        int rowBytes = (width + 7) / 8;
        byte[] cmd = new byte[8 + rowBytes * height];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = 0x00;
        cmd[4] = (byte) (rowBytes & 0xFF);
        cmd[5] = (byte) ((rowBytes >> 8) & 0xFF);
        cmd[6] = (byte) (height & 0xFF);
        cmd[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = data[y * width + x];
                int gray = (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF)) / 3;
                if (((p >>> 24) & 0xFF) > 127 && gray < 128) {
                    cmd[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return cmd;
    }
}
