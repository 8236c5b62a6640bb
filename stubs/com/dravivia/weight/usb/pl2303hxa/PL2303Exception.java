package com.dravivia.weight.usb.pl2303hxa;

/**
 * Stand-in for the PL2303 driver's exception (a USB-serial scale library, not in this checkout).
 */
public class PL2303Exception extends Exception {

    public PL2303Exception(String message) {
        super(message);
    }
}
