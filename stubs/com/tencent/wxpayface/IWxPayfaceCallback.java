package com.tencent.wxpayface;

import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the WeChat face pay SDK's callback (a vendor SDK, not served): gets each answer as
 * a map with "return_code" and "return_msg".
 */
public abstract class IWxPayfaceCallback {

    public abstract void response(Map info) throws RemoteException;
}
