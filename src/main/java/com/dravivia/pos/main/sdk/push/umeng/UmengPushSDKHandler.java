// Stand-in for the Umeng push SDK, which is not in this build: registration does nothing; a received
// payload handed to onCustomMessage goes to the project's own dispatch, as the SDK's callback would.
package com.dravivia.pos.main.sdk.push.umeng;

import android.content.Context;

/**
 * 友盟推送: 推送 SDK 不在本工程中, 各进程启动时的注册不做任何事.
 * SDK 收到的自定义消息内容经 {@link #onCustomMessage(String)} 交给消息分发处理
 */
public class UmengPushSDKHandler {

    public static void init(Context context) {
    }

    /**
     * 收到一条推送: 消息内容为 JSON 文本
     */
    public static void onCustomMessage(String message) {
        new UmengPushMessageDispatchHandler().onMessageReceieved(message);
    }
}
