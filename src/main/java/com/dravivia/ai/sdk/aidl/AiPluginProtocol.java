package com.dravivia.ai.sdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SDK 客户端与 AI 插件 (com.dravivia.ai.sdk) 之间的 Binder 约定: 客户端以方法名, JSON 参数和
 * 字节数据调用插件, 应答为 {"code","message","data"}; 插件经客户端交给它的回调 Binder 推送事件.
 */
public final class AiPluginProtocol {
    public static final String PLUGIN_PACKAGE = "com.dravivia.ai.sdk";
    public static final String ACTION_SERVICE = "com.dravivia.ai.sdk.action.AI_SERVICE";
    public static final String ACTION_ACTIVATION = "com.dravivia.ai.sdk.action.ACTIVATION";
    public static final String SERVICE_DESCRIPTOR = "com.dravivia.ai.sdk.aidl.IDraviviaAiService";
    public static final String CALLBACK_DESCRIPTOR = "com.dravivia.ai.sdk.aidl.IDraviviaAiCallback";
    public static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    /** 调用插件的一个方法, 返回应答 JSON */
    public static String call(IBinder service, String method, String json, byte[] bytes, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeString(method);
            data.writeString(json);
            data.writeByteArray(bytes);
            data.writeStrongBinder(callback);
            service.transact(TRANSACTION_CALL, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** 插件向客户端推送一个事件 */
    public static void event(IBinder callback, String event, String json) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            data.writeString(event);
            data.writeString(json);
            callback.transact(TRANSACTION_CALL, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    private AiPluginProtocol() {
    }
}
