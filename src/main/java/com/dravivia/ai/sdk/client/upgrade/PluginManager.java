/*
 * Fetches the latest AI plugin release info over HTTP, downloads its APK into the app's external
 * downloads folder, hands the file to an installer callback, and reports when the system
 * broadcasts that the plugin package was added or replaced. One shared instance holds the
 * installing flag, the lazily registered package receiver and the two callbacks, so
 * setOnInstallCallback and setServiceCallback must be called before installApp for the install to
 * run and its success to reach anyone. The receiver's broadcasts feed checkPluginInstallStatus,
 * which clears the flag and sends the success message. queryAppInfo runs its request
 * synchronously, while the APK download itself runs on OkHttp's asynchronous callback.
 */
package com.dravivia.ai.sdk.client.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.aidl.ErrorMessageBuilder;
import com.dravivia.ai.sdk.client.callback.IDraviviaAIServiceCallback;
import com.dravivia.ai.sdk.client.model.AppInfoBean;
import com.dravivia.ai.sdk.client.utils.MLog;
import com.dravivia.ai.sdk.client.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @description 插件管理
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PluginManager instance;
    /**
     * AI插件包名
     */
    private static final String PLUGIN_APP_PACKAGE_NAME = "com.dravivia.ai.sdk";
    /**
     * 查询最新的APP版本地址
     */
    private static final String QUERY_APP_INFO_URL = "https://ai.vendor.example/prod-api/AiAppRelease/getLastRelease";
    /**
     * 插件是否在安装中
     */
    private AtomicBoolean isPluginInstalling = new AtomicBoolean(false);
    /**
     * Null until the first installApp; once set, registerInstallReceiver returns early, so later
     * installs reuse the same receiver.
     */
    private PackageInstalledReceiver mPackageInstalledReceiver;
    /**
     * Receives the SDK_PLUGIN_INSTALL_SUCCESS message; while null, a finished install is not
     * reported.
     */
    private IDraviviaAIServiceCallback serviceCallback;
    /**
     * Performs the actual APK install; while null, installApp only registers the receiver and
     * raises the flag.
     */
    private OnInstallCallback onInstallCallback;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询插件版本信息
     *
     * @return
     */
    public AppInfoBean queryAppInfo() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .get()
                // 系统属性 pos.aiPluginUrl 可在调用时指向别处
                .url(System.getProperty("pos.aiPluginUrl", QUERY_APP_INFO_URL) 
                        + "?" + 
                        "systemType=3"
                        + "&"
                        // todo 替换channel名称
                        + "channelName="
                        + "dravivia_v3"
                        + "&"
                        + "sdkType="
                        // todo 餐饮专用
                        + "RESTAURANT"
                )
                .build();
        // execute blocks the calling thread until the response arrives; any failure, including a
        // body that is not JSON or lacks a code field, is caught and yields null.
        Call call = okHttpClient.newCall(request);
        try {
            String responseStr = call.execute().body().string();
            JSONObject jObject = new JSONObject(responseStr);
            // code为0 请求成功
            if (0 == jObject.getInt("code")) {
                JSONObject jData = jObject.getJSONObject("data");
                // Any code other than 0 also yields null, the same result the caller gets from a
                // thrown exception.
                return BeanUtils.convertPluginInfoFromJson(jData);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载APK文件
     *
     * @param context
     * @param appInfo listener
     */
    public void downloadFile(Context context, AppInfoBean appInfo, IDownloadListener listener) {
        // 开始下载
        if (null != listener) {
            // onStart fires before any query, so a listener sees onStart even when the call ends
            // in onError straight away.
            listener.onStart();
        }

        if (null == appInfo) {
            // With no appInfo given, the release info is fetched here synchronously, blocking the
            // caller.
            appInfo = queryAppInfo();
        }

        // A null result or an empty file URL skips the download and goes straight to onError.
        if (null != appInfo && !StringUtils.isEmpty(appInfo.getFile())) {
            OkHttpClient okhttp = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(appInfo.getFile())
                    .build();
            // enqueue runs the request on OkHttp's dispatcher threads, so the progress, success
            // and error calls below reach the listener off the calling thread.
            okhttp.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // 下载失败
                    if (null != listener) {
                        listener.onError();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        // Closing the unsuccessful response releases its connection before onError
                        // is reported.
                        response.close();
                        // 下载失败
                        if (null != listener) {
                            listener.onError();
                        }
                        return;
                    }
                    // The expected byte count, used as the progress denominator.
                    final long total = response.body().contentLength();
                    // 创建文件保存路径
                    String rootDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/dravivia";
                    File file = new File(rootDir);
                    // 先清空历史文件
                    if (file.exists()) {
                        try {
                            File[] files = file.listFiles();
                            if (null != files && files.length > 0) {
                                for (File value : files) {
                                    value.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        file.mkdir();
                    }
                    // The current time in milliseconds names the file, giving each download a
                    // fresh name of the form <millis>.apk.
                    String path = String.format("%s/%s.apk", rootDir, String.valueOf(System.currentTimeMillis()));

                    try (
                            InputStream is = response.body().byteStream();
                            FileOutputStream fos = new FileOutputStream(path)
                    ) {
                        byte[] buffer = new byte[1024 * 100];
                        int len, sum = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            sum += len;
                            // Worked example: with total 2,000,000 and sum 500,000, progress is
                            // (int)(0.25 * 100) = 25; it is reported after every read, so the same
                            // percentage can repeat.
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            if (null != listener) {
                                listener.onProgress(progress);
                            }
                        }
                        MLog.d(TAG, "AcmeSDK下载完成 》》》path = " + path);
                        // 下载完成
                        if (null != listener) {
                            // onSuccess receives the full path of the written APK; an exception
                            // while reading or writing ends instead in onError, and the partial
                            // file is left in place.
                            listener.onSuccess(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 下载失败
                        if (null != listener) {
                            listener.onError();
                        }
                    }
                }
            });
        } else {
            // 下载失败
            if (null != listener) {
                listener.onError();
            }
        }
    }

    public boolean isPluginInstalling() {
        return isPluginInstalling.get();
    }

    public void setPluginInstalling(boolean pluginInstalling) {
        isPluginInstalling.set(pluginInstalling);
    }

    public void installApp(Context context, String APKPath) {
        // The receiver is registered and the flag raised before the installer runs, so a broadcast
        // that arrives during the install finds isPluginInstalling true.
        registerInstallReceiver(context);
        setPluginInstalling(true);
        // 安装插件
        if (null != onInstallCallback) {
            onInstallCallback.install(context, APKPath);
        }
    }

    public void checkPluginInstallStatus(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        // Only the plugin package counts, and only while the flag is set, so installs of other
        // apps or a repeat broadcast report nothing; clearing the flag sends the success message
        // once per installApp.
        if (packageName.equals(PLUGIN_APP_PACKAGE_NAME)) {
            if (isPluginInstalling()) {
                MLog.d(TAG, "AcmeAI安装成功");
                setPluginInstalling(false);
                // 插件安装成功回调值到第三方(需要在插件安装完成后再调用)
                if (null != serviceCallback) {
                    serviceCallback.onMessage(ErrorMessageBuilder.buildCommon(ErrorCode.SDK_PLUGIN_INSTALL_SUCCESS));
                }
            }
        }
    }

    private void registerInstallReceiver(Context context) {
        // 已注册的话无需注册
        if (null != mPackageInstalledReceiver) {
            return;
        }
        // 注册监听器
        mPackageInstalledReceiver = new PackageInstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // them.
        filter.addDataScheme("package");
        context.registerReceiver(mPackageInstalledReceiver, filter);
    }

    public void setServiceCallback(IDraviviaAIServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public void setOnInstallCallback(OnInstallCallback onInstallCallback) {
        this.onInstallCallback = onInstallCallback;
    }

    /**
     * 安装APK文件
     *
     * @param context
     */
    public interface OnInstallCallback {
        void install(Context context, String APKPath);
    }

    public interface IDownloadListener {
        /**
         * 下载开始回调
         */
        void onStart();

        /**
         * 下载进行时回调
         *
         * @param progress
         */
        void onProgress(int progress);

        /**
         * 下载完成回调
         */
        void onSuccess(String filePath);

        /**
         * 下载失败回调
         */
        void onError();
    }

    /**
     * 包安装监听器
     */
    public class PackageInstalledReceiver extends BroadcastReceiver {
        private static final String TAG = "PackageInstalledReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // getDataString returns the whole URI, such as package:com.dravivia.ai.sdk, so the
            // prefix is stripped before the name is checked.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                MLog.e(TAG, packageName + "安装成功");
                if (StringUtils.isNotEmpty(packageName) && packageName.startsWith("package:")) {
                    packageName = packageName.replaceAll("package:", "");
                }
                PluginManager.getInstance().checkPluginInstallStatus(packageName);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // getSchemeSpecificPart already gives the bare package name without the package:
                // prefix.
                String packageName = intent.getData().getSchemeSpecificPart();
                MLog.e(TAG, packageName + "覆盖安装成功");
                PluginManager.getInstance().checkPluginInstallStatus(packageName);
            }
        }
    }

}
