// Stands in for the AI recognition plugin app (package com.dravivia.ai.sdk), the separate vendor app
// whose service the SDK client binds. A plain stand-in: it answers the client's calls, reports
// NOT_ACTIVE for recognition and learning until a test's own activate() call, and sends for each
// recognition the goods a test put on the tray (putOnTray), none by default. After a test's own
// tooOld() call it is a version the SDK no longer serves: every call but the queries (init,
// recognition, learning, settings) answers PLUGIN_MUST_UPGRADE.
package com.dravivia.ai.sdk.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dravivia.ai.sdk.aidl.AiPluginProtocol;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AiPluginService extends Service {
    private static volatile boolean active;
    private static volatile boolean tooOld;
    private static volatile IBinder client;
    private static volatile float score = 0.65f;
    private static final JsonArray tray = new JsonArray();

    /** Goods the camera would see on the tray: each recognition reports it, in a box of its own. */
    public static synchronized void putOnTray(String goodsCode, String goodsName, double unitPrice) {
        JsonObject o = new JsonObject();
        int left = 40 + tray.size() * 220;
        o.addProperty("goodsCode", goodsCode);
        o.addProperty("goodsName", goodsName);
        o.addProperty("unitPrice", unitPrice);
        o.addProperty("score", 0.9f);
        o.addProperty("left", left);
        o.addProperty("top", 40);
        o.addProperty("right", left + 200);
        o.addProperty("bottom", 240);
        tray.add(o);
    }

    /** Activation as the plugin's own page would do it; only a test calls this. */
    public static void activate() {
        active = true;
        send("message", "{\"code\":" + ErrorCode.ACTIVE_SUCCESS.code + ",\"message\":\"" + ErrorCode.ACTIVE_SUCCESS.message + "\"}");
    }

    /** This installed plugin is older than the SDK needs; only a test calls this. */
    public static void tooOld() {
        tooOld = true;
    }

    public static void reset() {
        active = false;
        tooOld = false;
        client = null;
        score = 0.65f;
        synchronized (AiPluginService.class) {
            while (tray.size() > 0) tray.remove(0);
        }
    }

    public static final Binder BINDER = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != AiPluginProtocol.TRANSACTION_CALL) return false;
            data.enforceInterface(AiPluginProtocol.SERVICE_DESCRIPTOR);
            String method = data.readString();
            String json = data.readString();
            data.createByteArray();
            IBinder cb = data.readStrongBinder();
            if (cb != null) client = cb;
            String answer;
            switch (tooOld && !method.startsWith("query") && !method.startsWith("is") ? "mustUpgrade" : method) {
                case "mustUpgrade":
                    answer = reply(ErrorCode.PLUGIN_MUST_UPGRADE, null);
                    break;
                case "faceRecognition":
                case "learnAllGoods":
                case "learnWithCodeAndImage":
                case "learnRevise":
                case "faceLearn":
                case "deleteGoods":
                case "removeLearnFeature":
                    answer = reply(active ? ErrorCode.SUCCESS : ErrorCode.NOT_ACTIVE, null);
                    break;
                case "recognize":
                    answer = active ? reply(ErrorCode.SUCCESS, null) : reply(ErrorCode.NOT_ACTIVE, null);
                    if (active) send("result", trayJson());
                    break;
                case "queryActiveStatus":
                    answer = reply(ErrorCode.SUCCESS, "{\"activeStatus\":" + active + "}");
                    break;
                case "queryScoreNumber":
                    answer = reply(ErrorCode.SUCCESS, String.valueOf(score));
                    break;
                case "setScoreNumber":
                    score = Float.parseFloat(json);
                    answer = reply(ErrorCode.SUCCESS, null);
                    break;
                case "isSupportTurboMode":
                    answer = reply(ErrorCode.SUCCESS, "false");
                    break;
                default:
                    answer = reply(ErrorCode.SUCCESS, null);
            }
            reply.writeNoException();
            reply.writeString(answer);
            return true;
        }
    };

    private static synchronized String trayJson() {
        return tray.toString();
    }

    private static String reply(ErrorCode code, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code.code);
        o.addProperty("message", code.message);
        o.addProperty("data", data);
        return o.toString();
    }

    private static void send(String event, String json) {
        IBinder cb = client;
        if (cb == null) return;
        try {
            AiPluginProtocol.event(cb, event, json);
        } catch (RemoteException e) {
            client = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
