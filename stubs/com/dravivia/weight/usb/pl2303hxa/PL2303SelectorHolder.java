package com.dravivia.weight.usb.pl2303hxa;

import java.util.List;

/**
 * Stand-in for the PL2303 library's driver list holder (a USB-serial scale library, not in this
 * checkout).
 */
public class PL2303SelectorHolder {

    public List<PL2303Driver> drivers;
}
