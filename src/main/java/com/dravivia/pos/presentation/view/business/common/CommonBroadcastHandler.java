/*
 * Broadcasts the current shop id to receivers in this app's own package, because the Intent is
 * restricted to that package.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.content.Intent;

import com.dravivia.pos.main.App;

/**
 * 通知广告服务进程当前店铺变化
 */
public class CommonBroadcastHandler {

    public static final String ACTION_AD_SERVICE_DATA = "com.dravivia.pos.action.AD_SERVICE_DATA";

    public static void sendData2AdService(long shopId) {
        // Nothing is sent when App has no instance.
        if (App.getInstance() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_AD_SERVICE_DATA);
        intent.setPackage(App.getInstance().getPackageName());
        intent.putExtra("shopId", shopId);
        App.getInstance().sendBroadcast(intent);
    }
}
