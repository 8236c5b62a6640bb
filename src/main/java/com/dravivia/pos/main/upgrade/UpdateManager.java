/*
 * Asks the backend for the newest build of this app, and when that build's version code is above
 * the installed one it stores the build in mUpGradeModel and reports it through the one registered
 * callback. downLoad then fetches the stored build on a background thread into the app's private
 * files directory, and installApk passes a file path to the system installer. start must have
 * found a newer version before downLoad does anything. Download results are posted to the UI
 * thread through MainHandler.
 */
package com.dravivia.pos.main.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.upgrade.model.UpGradeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用升级: 向后台查询最新版本，比本机版本号新时回调新版本；下载安装包到应用目录，再交给系统安装。
 */
public class UpdateManager {

    /**
     * Used both as the log tag and as the name of the download thread.
     */
    private static final String TAG = "UpdateManager";
    /** 收银端应用类型 */
    private static final int STORE_TYPE = 1;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UpdateManager instance;

    /**
     * Keeping the application context, not the caller's, stops this long-lived singleton from
     * holding an Activity.
     */
    private final Context mContext;
    /**
     * Only one listener at a time: registering replaces the previous one, and with null, query
     * results are dropped.
     */
    private IUpgradeCallback mCallback;
    /**
     * The newer build found by the last successful start; downLoad reads it and nothing here
     * clears it.
     */
    private UpGradeModel mUpGradeModel;

    /**
     * start reports through onNewVersion and onNoUpdate; downLoad reports through the rest, with
     * progress, completion and error posted to the UI thread and onDownloadStart called on the
     * caller's thread.
     */
    public interface IUpgradeCallback {
        void onDownloadStart();

        void onNewVersion(UpGradeModel upGradeModel);

        void onNoUpdate();

        void onDownloadProgress(int progress);

        void onDownloadError();

        void onDownloadCompleted(String filePath);
    }

    private UpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot create two instances; the context only matters on the
     * first call.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public void registerUpgradeCallback(IUpgradeCallback callback) {
        mCallback = callback;
    }

    public void unRegisterUpgradeCallback() {
        mCallback = null;
    }

    /**
     * 检查新版本
     */
    public void start() {
        RequestManager.newInstance().addCallback(new IRequestCallback<UpGradeModel>() {
            @Override
            public void onSuccess(UpGradeModel model) {
                Logger.t(TAG).d("最新版本 = " + model);
                // With no listener the result is dropped, and mUpGradeModel is not updated either.
                if (mCallback == null) {
                    return;
                }
                // With the app installed at 105 and the server at 106 this is a new version; 105
                // or lower, or a null model, counts as no update.
                if (model != null && model.getVersionCode() > AppUtils.getAppVersionCode()) {
                    mUpGradeModel = model;
                    mCallback.onNewVersion(model);
                } else {
                    mCallback.onNoUpdate();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.t(TAG).d("查询新版本失败 code = " + code + " msg = " + msg);
                // A failed query is reported as no update, so the listener cannot tell an error
                // from being up to date.
                if (mCallback != null) {
                    mCallback.onNoUpdate();
                }
            }
        }).queryNewVersion(AppUtils.getAppPackageName(), STORE_TYPE);
    }

    /**
     * 下载最新版本的安装包
     */
    public void downLoad() {
        // The model and callback are captured once, so a download already running keeps reporting
        // to the listener it started with, even after unregistering.
        final UpGradeModel model = mUpGradeModel;
        if (model == null) {
            return;
        }
        final IUpgradeCallback callback = mCallback;
        if (callback != null) {
            callback.onDownloadStart();
        }
        new Thread(() -> {
            File file = new File(getDownloadFilePath(model));
            // Writing to a .tmp file and renaming only after the whole body arrives keeps a
            // partial download out of the final path that checkUpdateFileExists inspects.
            File temp = new File(file.getPath() + ".tmp");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(model.getUrl()).build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body goes through the same catch path as any other
                // failure.
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the size is unknown, and then no progress is reported.
                long total = body.contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0 && callback != null) {
                            // read is a long, so read * 100 cannot overflow; for example, 4096 of
                            // 8192 bytes gives 50. Multiplying before dividing keeps the integer
                            // result exact.
                            final int progress = (int) (read * 100 / total);
                            // One UI message is posted per buffer read, so the same percentage can
                            // arrive several times.
                            MainHandler.runOnUiThread(() -> callback.onDownloadProgress(progress));
                        }
                    }
                }
                // A failed rename counts as a failed download, so completion is only reported once
                // the file is at its final path.
                if (!temp.renameTo(file)) {
                    throw new java.io.IOException("rename failed");
                }
                if (callback != null) {
                    MainHandler.runOnUiThread(() -> callback.onDownloadCompleted(file.getPath()));
                }
            } catch (Exception e) {
                Logger.t(TAG).d("下载失败 " + e);
                // Removes the partial temp file; a finished file already at the final path is left
                // alone.
                temp.delete();
                if (callback != null) {
                    MainHandler.runOnUiThread(callback::onDownloadError);
                }
            }
        }, TAG).start();
    }

    /**
     * File.length is 0 for a missing file, so this checks that the file exists and is not empty; a
     * null model gives false.
     */
    public boolean checkUpdateFileExists(UpGradeModel model) {
        return model != null && new File(getDownloadFilePath(model)).length() > 0;
    }

    /**
     * For example, version code 106 gives <filesDir>/upgrade/pos_106.apk; the model must not be
     * null.
     */
    public String getDownloadFilePath(UpGradeModel model) {
        File dir = new File(mContext.getFilesDir(), "upgrade");
        return new File(dir, "pos_" + model.getVersionCode() + ".apk").getPath();
    }

    /**
     * 安装升级包: 交给系统的安装界面
     */
    public void installApk(boolean silent, String packageName, String filePath) {
        // Failures here are only logged; the caller is not told.
        try {
            AppUtils.installApp(filePath);
        } catch (Exception e) {
            Logger.t(TAG).d("安装失败 " + e);
        }
    }
}
