/*
 * Lazily created singleton that obtains a device serial number and caches it both in
 * SharedPreferences and in a file through DevSerialNoFileUtil. initialise must be called with a
 * Context first; it tries the caches. It accepts a cached value only if it has at most 30
 * characters and starts with WT. Otherwise a background thread asks DeviceSerialNumberUtil for a
 * fresh ID, clears both caches and stores the new ID. Registered IRequestCallback listeners
 * receive the result: on the calling thread for a cache hit, and through MainHandler for a fresh
 * read. Two AtomicBooleans block overlapping initialisation and record completion.
 */
package com.dravivia.base.serialno;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dravivia.base.thread.MainHandler;
import com.dravivia.common.android.common.utils.StringUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备序列号管理
 */
public class DeviceSerialNumberManager {

    private static final String TAG = "DevSerialNoManager";

    /**
     * 保存设备序列号的KEY
     */
    private static final String KEY_DEVICE_SERIAL_NUMBER = "KEY_DEVICE_SERIAL_NUMBER";

    /**
     * Application context, set by initialise or, if still null, by getSerialNumberFromFile.
     */
    private Context  mContext;
    /**
     * The sp_device_info preferences, created on first use by initialise or
     * getSerialNumberFromFile; the cache helpers below assume it is already set.
     */
    private SharedPreferences sharedPreferences;

    /**
     * 设备序列号
     */
    private String mSerailNumber;

    /**
     * 打印的设备信息
     */
    private String mDeviceInfo;

    /**
     * 多次回调
     */
    private List<IRequestCallback> mRequestCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 是否正在初始化中
     */
    private AtomicBoolean isIniting = new AtomicBoolean(false);

    /**
     * 是否初始化
     */
    private AtomicBoolean isInitFinished = new AtomicBoolean(false);

    private static DeviceSerialNumberManager instance;

    private DeviceSerialNumberManager() {
    }

    /**
     * Creates the instance on the first call. The inner check inside the lock stops two threads
     * that both passed the outer check from building two instances.
     */
    public static DeviceSerialNumberManager getDefault() {
        if (instance == null) {
            synchronized (DeviceSerialNumberManager.class) {
                if (instance == null) {
                    instance = new DeviceSerialNumberManager();
                }
            }
        }
        return instance;
    }


    public void initialise(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // The application context is kept because it lives as long as the process, unlike an
        // activity passed in as context.
        mContext = context.getApplicationContext();

        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("sp_device_info", Context.MODE_PRIVATE);
        }

        // Only one caller can flip the flag from false to true and start a run. A second call
        // during a run logs and returns, so its caller learns the result only through a callback
        // registered earlier.
        if (!isIniting.compareAndSet(false, true)) {
            Logger.t(TAG).d("正在获取设备序列号：请稍后...");
            return;
        }

        isIniting.set(true);
        // Completion is cleared so that getSerailNumber does not call initialise again while this
        // run is in progress.
        isInitFinished.set(false);


        // Reads the SharedPreferences entry first and falls back to the file; on an exception it
        // returns whatever was read so far.
        mSerailNumber = getSerialNumberFromFile(context);
        if (StringUtil.isNotEmpty(mSerailNumber)) {
            // A cached value longer than 30 characters is discarded, which forces a fresh read
            // from the device.
            if (mSerailNumber.length() > 30) {
                Logger.t(TAG).d("获取设备序列号：设备号长度不能大于或等于30，该设备号无效，需要重新获取");
                mSerailNumber = null;
            }
        }

        // Only a value starting with WT counts as a cache hit; e.g. a cached PDA123456789 takes
        // the background path below.
        if (!TextUtils.isEmpty(mSerailNumber) && mSerailNumber.startsWith("WT")) {

            try {
                // On a cache hit, listeners are called synchronously on this thread before the
                // caches are updated.
                notifyCallback(true);

                // Fills whichever of the two caches is still empty; checkFileCache then rewrites
                // the file if it disagrees with SharedPreferences.
                savaSerialIdToFileCache();

                checkFileCache();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block reopens initialise and marks completion even if a listener
                // throws.
                isIniting.set(false);
                isInitFinished.set(true);
            }

        } else {
            Logger.t(TAG).d("获取设备序列号：从缓存获取失败，重新从设备获取...");
            // The device read runs on a new thread, so on this path initialise returns before
            // mSerailNumber is set.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        long start = System.currentTimeMillis();
                        // The fresh ID is stored in the field before listeners run. The caches are
                        // then cleared and rewritten in that order, because
                        // savaSerialIdToFileCache writes only into empty caches and would
                        // otherwise keep the stale value.
                        mSerailNumber = DeviceSerialNumberUtil.getUniqueDeviceId(mContext);

                        long time = System.currentTimeMillis() - start;
                        Logger.t(TAG).d("获取设备序列号：mSerailNumber = " + mSerailNumber);
                        Logger.t(TAG).d("获取设备序列号：time = " + time);

                        //通知回调
                        notifyCallback(false);

                        //清空缓存
                        setupCleanCache();

                        //立马进行下一步缓存来备用
                        savaSerialIdToFileCache();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even if the device read throws, so a later call to initialise can
                        // try again.
                        isIniting.set(false);
                        isInitFinished.set(true);
                    }

                }
            }).start();

        }

        //打印设备序列号相关信息
        DeviceSerialNumberUtil.printDeviceSerialNumberInfo(mContext.getApplicationContext(), new DeviceSerialNumberUtil.ICallback() {
            @Override
            public void onResult(String deviceInfo) {
                Logger.t(TAG).d("device_info：" + deviceInfo);
                // getDeviceInfo returns null until this callback has run.
                mDeviceInfo = deviceInfo;
            }
        });
    }


    /**
     * 从文件中获取设备号
     *
     * @param context
     * @return
     */
    public synchronized String getSerialNumberFromFile(Context context) {
        // This local variable shadows the field, so this method never changes the stored serial
        // number.
        String mSerailNumber = null;
        try {
            // Allows use before initialise by taking the passed context; if both contexts are
            // null, it returns null.
            if (mContext == null) {
                if (context == null) {
                    return null;
                }

                mContext = context.getApplicationContext();
            }

            if (sharedPreferences == null) {
                sharedPreferences = mContext.getSharedPreferences("sp_device_info", Context.MODE_PRIVATE);
            }

            // 第一步：从SP中取，没有数据再从文件中取
            mSerailNumber = sharedPreferences.getString(KEY_DEVICE_SERIAL_NUMBER, "");
            Logger.t(TAG).d("获取设备序列号：" + "从SharedPreferences缓存获取... mSerailNumber = " + mSerailNumber);
            // An empty entry, including the default returned when the key is absent, sends the
            // lookup on to the file.
            if (TextUtils.isEmpty(mSerailNumber)) {
                //下一步，从存储文件中获取
                mSerailNumber = DevSerialNoFileUtil.readSerailIdFile();
                Logger.t(TAG).d("获取设备序列号：" + "从存储文件缓存获取... mSerailNumber = " + mSerailNumber);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSerailNumber;
    }


    /**
     * 从内存中获取serialID: PDA123456789
     */
    public String getSerailNumber() {
        // initialise runs again only after a finished run that left no number. Before completion,
        // the current field value, possibly null, is returned at once. On the device path the
        // re-run is asynchronous, so this call still returns the old value.
        if(isInitFinished.get()){
            if(TextUtils.isEmpty(mSerailNumber)){
                initialise(mContext);
            }
        }

        return mSerailNumber;
    }


    /**
     * 获取设备信息
     * @return
     */
    public String getDeviceInfo(){
        return mDeviceInfo;
    }


    /**
     * 注册获取设备序列号的回调
     */
    public void setRequestCallback(IRequestCallback callback) {
        if (callback == null) {
            return;
        }

        // A listener that is already present is ignored, so registering it twice still yields one
        // call per notification.
        if (mRequestCallbacks.contains(callback)) {
            return;
        }

        mRequestCallbacks.add(callback);
    }

    public void unregisterCallback(IRequestCallback callback) {
        if (callback == null) {
            return;
        }

        if (!mRequestCallbacks.contains(callback)) {
            return;
        }

        mRequestCallbacks.remove(callback);
    }


    private void notifyCallback(boolean isSync) {
        if (mRequestCallbacks == null || mRequestCallbacks.size() == 0) {
            return;
        }

        for (final IRequestCallback callback : mRequestCallbacks) {
            // A null entry stops notification of all the listeners after it.
            if (callback == null) {
                return;
            }

            if (isSync) {
                // On the cache-hit path, the listener runs on whichever thread called initialise.
                callback.result(mSerailNumber);
            } else {
                //为了防止各种问题，一律切换到主线程上进行回调
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable reads mSerailNumber when it runs on the main thread,
                        // not when it was posted.
                        callback.result(mSerailNumber);
                    }
                });
            }
        }

    }



    /**
     * 保存设备序列号到SharePreference和文件里，已有缓存的不再覆盖
     */
    private void savaSerialIdToFileCache() {
        try {
            // Both caches are read before any write, so each is filled only when empty and an
            // existing value is never overwritten here.
            String dataFromSp = sharedPreferences.getString(KEY_DEVICE_SERIAL_NUMBER, "");
            String dataFromFile = DevSerialNoFileUtil.readSerailIdFile();

            if (!TextUtils.isEmpty(mSerailNumber)) {

                 if (TextUtils.isEmpty(dataFromSp)) {
                     SharedPreferences.Editor editor = sharedPreferences.edit();
                     Logger.t(TAG).d("缓存设备号SharedPreferences：mSerailNumber = " +mSerailNumber);
                     editor.putString(KEY_DEVICE_SERIAL_NUMBER, mSerailNumber);
                     // commit writes synchronously and blocks this thread until the preferences
                     // are stored.
                     editor.commit();
                 }

                 if (TextUtils.isEmpty(dataFromFile)) {
                    Logger.t(TAG).d("缓存到本地文件：mSerailNumber = " +mSerailNumber);
                    DevSerialNoFileUtil.writeSerailIdFile(mSerailNumber);
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查SP缓存和文件缓存的数据是否一致
     */
    private void checkFileCache() {
        // Relies on sharedPreferences having been set by initialise; only the cache-hit path calls
        // this.
        String dataFromSp = sharedPreferences.getString(KEY_DEVICE_SERIAL_NUMBER, "");
        String dataFromFile = DevSerialNoFileUtil.readSerailIdFile();

        if (!TextUtils.isEmpty(dataFromSp) && !TextUtils.isEmpty(dataFromFile)) {
            // When both caches hold different values, the SharedPreferences value is taken as
            // correct and copied to the file.
            if (!dataFromSp.equals(dataFromFile)) {
                Logger.t(TAG).d("检查缓存的数据一致性：dataFromSp = " +dataFromSp);
                DevSerialNoFileUtil.writeSerailIdFile(dataFromSp);
            }
        }
    }



    /**
     * 清空缓存
     */
    private void setupCleanCache() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Storing an empty string works as clearing, because every reader here tests the entry
            // with TextUtils.isEmpty.
            editor.putString(KEY_DEVICE_SERIAL_NUMBER, "");
            editor.commit();

            DevSerialNoFileUtil.cleanCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取设备序列号
     */
    public interface IRequestCallback {
        /**
         * Called once per notification; after a fresh device read it runs on the main thread.
         */
        void result(String serialId);
    }

}
