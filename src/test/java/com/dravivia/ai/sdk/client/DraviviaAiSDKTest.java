package com.dravivia.ai.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.dravivia.ai.sdk.aidl.ActiveUserInfo;
import com.dravivia.ai.sdk.aidl.AiErrorMessage;
import com.dravivia.ai.sdk.aidl.AiPluginProtocol;
import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.sdk.aidl.DraviviaAiConfig;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.client.callback.IDraviviaAIServiceCallback;
import com.dravivia.ai.sdk.client.model.AppInfoBean;
import com.dravivia.ai.sdk.client.upgrade.PluginManager;
import com.dravivia.ai.sdk.plugin.AiPluginService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraviviaAiSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final IDraviviaAIServiceCallback callback = new IDraviviaAIServiceCallback() {
        public void onInitSuccess() { events.add("init"); }
        public void onMessage(AiErrorMessage m) { events.add("message " + ErrorCode.of(m.getCode())); }
        public void onAiRecognitionResult(List<AiRecognitionResult> data) { events.add("results " + data.size()); }
        public void onAiModelProgress(String name, int progress) { }
        public void onProgress(int current, int total) { }
        public void onFaceRecognitionResult(String result) { }
    };

    @After
    public void tearDown() {
        DraviviaAiSDK.getInstance().unInitAiService();
        AiPluginService.reset();
    }

    @Test
    public void recognitionIsRefusedUntilThePluginIsActivated() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AiPluginProtocol.PLUGIN_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AiPluginProtocol.ACTION_SERVICE).setPackage(AiPluginProtocol.PLUGIN_PACKAGE),
                new ComponentName(AiPluginProtocol.PLUGIN_PACKAGE, AiPluginService.class.getName()), AiPluginService.BINDER);
        DraviviaAiSDK sdk = DraviviaAiSDK.getInstance();
        sdk.initAiService(app, new DraviviaAiConfig(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init]", events.toString());

        byte[] frame = new byte[640 * 480 * 3 / 2];
        assertEquals(ErrorCode.NOT_ACTIVE.code, sdk.aiAutoRecognition(frame, 640, 480, 1001, null, false, 0).getCode());
        sdk.openActivation(new ActiveUserInfo());
        Intent activation = shadowOf(app).getNextStartedActivity();
        assertEquals(AiPluginProtocol.ACTION_ACTIVATION, activation.getAction());
        assertEquals(AiPluginProtocol.PLUGIN_PACKAGE, activation.getPackage());

        AiPluginService.activate();
        assertEquals(ErrorCode.SUCCESS.code, sdk.aiAutoRecognition(frame, 640, 480, 1001, null, false, 0).getCode());
        assertEquals("[init, message ACTIVE_SUCCESS, results 0]", events.toString());
    }

    @Test
    public void missingPluginIsDownloadedInstalledAndReported() throws Exception {
        DraviviaAiSDK.getInstance().initAiService(app, new DraviviaAiConfig(), callback);
        assertEquals("[message SDK_PLUGIN_NOT_INSTALL]", events.toString());

        byte[] apk = new byte[300_000];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/plugin.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String[] saved = new String[1];
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
            PluginManager.getInstance().downloadFile(app, new AppInfoBean("3.0", 30, url), new PluginManager.IDownloadListener() {
                public void onStart() { }
                public void onProgress(int progress) { }
                public void onSuccess(String filePath) { saved[0] = filePath; }
                public void onError() { saved[0] = "error"; }
            });
            for (int i = 0; i < 500 && saved[0] == null; i++) Thread.sleep(10);
        } finally {
            server.stop(0);
        }
        assertEquals(apk.length, Files.size(new File(saved[0]).toPath()));

        PluginManager.getInstance().installApp(app, saved[0]);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + AiPluginProtocol.PLUGIN_PACKAGE)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("message SDK_PLUGIN_INSTALL_SUCCESS"));
    }
}
