package com.dravivia.pos.main.sdk.push.umeng;

import android.content.Context;

/**
 * 友盟推送: 推送 SDK 不在本工程中, 各进程启动时的注册不做任何事
 */
public class UmengPushSDKHandler {

    public static void init(Context context) {
    }
}
