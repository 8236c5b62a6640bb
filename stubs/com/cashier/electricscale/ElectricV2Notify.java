package com.cashier.electricscale;

/**
 * Stand-in for the electric scale library's notify interface (a scale vendor library, not
 * served): results of connecting to a scale and uploading goods, labels and hot keys.
 */
public interface ElectricV2Notify {

    void onConnectSuccess();

    void onConnectFailed();

    void onUploadGoodsSuccess();

    void onUploadGoodsFailed(String errtype);

    void onUploadLabelSuccess();

    void onUploadLabelFailed();

    void onUploadHotkeySuccess();

    void onUploadHotkeyFailed();

    void onUploadLable();

    void onException();
}
