package com.dravivia.weight.usb;

import android.hardware.usb.UsbDevice;

import com.dravivia.weight.usb.pl2303hxa.PL2303Driver;

import java.util.List;

/**
 * Stand-in for the USB scale library's serial interface (a PL2303 USB-serial scale library, not
 * in this checkout): what a screen that reads a USB scale offers.
 */
public interface Pl2303Interface {

    void Open();

    List<PL2303Driver> SearchPL2303Driver();

    List<UsbDevice> SearchDevice();

    void SearchSynchConnecting();

    void Close();

    void Connecting(PL2303Driver device);
}
