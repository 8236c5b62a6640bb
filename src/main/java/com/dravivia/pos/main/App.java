/*
 * Sets up the application in every process it runs in, then does the rest of its setup only in the
 * main cashier process. onCreate stores the instance, starts logging, push and HTTP configuration,
 * and then checks the current process name. The ad-service and push-channel processes stop early,
 * any other non-main process stops too, and the main process goes on to mainAppInitialize. That
 * method runs its synchronous setup on the calling thread, starts a background thread for the
 * slower SDKs, and installs Fragmentation. The static instance and mContext are shared across the
 * app and are set before anything else.
 */
package com.dravivia.pos.main;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.arcsoft.camera.CameraProvider;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.dravivia.adscreen.AdServiceApp;
import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.base.serialno.DeviceSerialNumberManager;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.httpdns.AliCloudHttpDnsService;
import com.dravivia.common.log.aliyun.AliyunLogService;
import com.dravivia.common.log.aliyun.AliyunLogServiceConfiguration;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.HttpConfiguration;
import com.dravivia.common.network2.http.HttpConfig;
import com.dravivia.common.network2.http.HttpWorker;
import com.dravivia.common.serviceprovider.Channel;
import com.dravivia.common.serviceprovider.ChannelProvider;
import com.dravivia.common.tray.ProcessPreferencesManager;
import com.dravivia.pos.data.net.api.ResponseStatusInterceptor;
import com.dravivia.pos.data.net_for_new.config.BaseUrlGetterConfiguration;
import com.dravivia.pos.data.net_for_new.config.RequestHeaderInterceptor;
import com.dravivia.pos.data.net_for_new.config.RequestLoggingInterceptor;
import com.dravivia.pos.data.net_for_new.config.ResponeseDataCheckerImpl;
import com.dravivia.pos.data.net_for_new.config.ResponseExceptionHandlerImpl;
import com.dravivia.pos.domain.executor.impl.ThreadPoolExecutor;
import com.dravivia.pos.main.broadcast.USBDeviceReceiver;
import com.dravivia.pos.main.config.Constant;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.manager.LoggerPluginHandler;
import com.dravivia.pos.main.sdk.face.FaceRecoSDKHelper;
import com.dravivia.pos.main.sdk.push.umeng.UmengPushSDKHandler;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.AppUtil;
import com.dravivia.pos.main.utils.CommonUtil;
import com.dravivia.pos.main.utils.WtContextSpUtil;
import com.dravivia.printer.universal.WtPrinterSdk;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import okhttp3.Interceptor;

import org.litepal.LitePal;

public class App extends Application {

    private final static String TAG = App.class.getName();

    /**
     * Assigned in onCreate. If used before that, getInstance returns null and getContext throws
     * NullPointerException.
     */
    private static App instance;
    public static Application mContext;
    private AdServiceApp mAdserviceApp;

    public static App getInstance() {
        return App.instance;
    }

    /**
     * Uses the application context of the stored instance, so the returned value lives as long as
     * the process.
     */
    public static Context getContext() {
        return App.instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that every later step, including the SDK callbacks below that use
        // getContext or instance, finds them ready.
        instance = this;
        mContext = this;
        //基础库必须优先初始化
        initLogger();

        Logger.t(TAG).d("WtpApplication onCreate...");

        //友盟推送初始化
        UmengPushSDKHandler.init(this);

        // Runs before the process check, so every process, the ad-service one included, gets the
        // same HTTP configuration.
        initNewVersionApiServiceConfiguration();

        // A name that matches none of the known processes, null included, fails every check below
        // and ends at the main-process check.
        String processName = AppUtil.getAppNameByPID(App.instance, AppUtil.getPid());
        Logger.t(TAG).d("WtpApplication onCreate processName = " + processName);
        //判断是否是广告服务子进程
        if (Constant.PROCESS_NAME_ADSERVICE.equals(processName)) {
            return;
        }

        //记录推送通道进程号
        final String channelProcessName = getPackageName() + ":channel";
        if (channelProcessName.equals(processName)) {
            int pid = android.os.Process.myPid();
            Logger.d("umengPushChannelProcessPid = " + pid);
            // The pid is saved through ProcessPreferencesManager under
            // KEY_UMENG_PUSH_CHANNEL_PROCESS_PID, after which this process skips all remaining
            // setup.
            ProcessPreferencesManager.get(this).save("KEY_UMENG_PUSH_CHANNEL_PROCESS_PID", pid);
            return;
        }

        if (!Constant.PROCESS_NAME_CASHIER_MAIN.equals(processName)) {
            return;
        }

        //初始化主界面服务配置
        mainAppInitialize();
    }

    /**
     * 初始化新版的网络请求设置
     */
    private void initNewVersionApiServiceConfiguration() {
        HttpConfiguration httpConfig = HttpConfiguration.get();
        httpConfig.setBaseUrlGetter(new BaseUrlGetterConfiguration());
        httpConfig.setRequestHeaderInterceptor(new RequestHeaderInterceptor());
        httpConfig.setLoggingInterceptor(RequestLoggingInterceptor.createInterceptor());
        httpConfig.setResponseDataHandler(new ResponeseDataCheckerImpl());
        httpConfig.setResponseExceptionHandler(new ResponseExceptionHandlerImpl());
        httpConfig.setOtherInterceptors(Arrays.asList(new Interceptor[]{
                new ResponseStatusInterceptor()
        }));
        httpConfig.setThreadExecutor(ThreadPoolExecutor.getInstance());
        // HttpWorker (AI 图库等请求) 使用同一个后台地址
        HttpWorker.init(this, new HttpConfig(NetServiceConfiguration.getBaseUrl()));
    }

    /**
     * 初始化主界面服务配置
     */
    private void mainAppInitialize() {

        initAliCloudHttpDnsService();

        String versionName = AppUtil.getAppVersionName(this);
        int versionCode = AppUtil.getAppVersionCode(this);
        Logger.t(TAG).d("Initialize ### versionName = " + versionName);
        Logger.t(TAG).d("Initialize ### versionCode = " + versionCode);

        Logger.t(TAG).d("Initialize ### WtContextSpUtil");
        // Shared-preference storage and the device serial manager are initialised before the token
        // is read from WtContext below.
        WtContextSpUtil.getDefault().init(this);
        DeviceSerialNumberManager.getDefault().initialise(this);

        //主动同步整体token到子进程
        String accessToken = WtContext.getInstance().getAccessToken();
        ProcessPreferencesManager.get(this).save("KEY_OVERALL_SITUATION_TOKEN", accessToken);

        Logger.t(TAG).d("Initialize ### Utils");
        Utils.init(this);

        // 获取渠道
        Channel channel = ChannelProvider.withChannel(getContext());
        // The channel is only looked up and logged here.
        Logger.t(TAG).d("Initialize ### ChannelProvider = " + channel);

        Logger.t(TAG).d("VersionName = " + AppUtils.getAppVersionName());

        Logger.t(TAG).d("Initialize ### LitePal");
        // LitePal is initialised on the calling thread, before the background task starts.
        LitePal.initialize(this);

        // The background thread is started and not awaited, so the printer, voice and face SDKs
        // may still be starting while Fragmentation installs and the rest of startup continues.
        initOnSubThread();
        initFragmentation();
    }

    /**
     * 初始化阿里云http dns服务
     */
    private void initAliCloudHttpDnsService() {
        //强制在App层面禁止
        AliCloudHttpDnsService.getInstance().setEnableDnsService(false);
        // The disable flag is set before init, so init already sees the service turned off.
        AliCloudHttpDnsService.getInstance().init(this, false);
    }

    /**
     * Runs the slower setups one after another on a plain thread: directories, then voice, then
     * printer, then face recognition. An exception thrown by one step is not caught here, so the
     * steps after it do not run.
     */
    private class SubThreadInitTask implements Runnable {
        @Override
        public void run() {
            initAdService();
            initErrorLog();

            Logger.t(TAG).d("Initialize ### VoiceSpeak");
            VoiceSpeakHelper.getInstance().initSdk(App.this);
            initWtPrinterSdk();

            initFaceSdk();
        }
    }

    private void initOnSubThread() {
        Logger.t(TAG).d("Initialize ### initOnSubThread");
        new Thread(new SubThreadInitTask()).start();
    }

    private void initFaceSdk() {
        Logger.t(TAG).d("Initialize ### FaceSdk");

        // USBDeviceReceiver is set up before the camera check, whether or not face recognition is
        // enabled.
        final Context applicationContext = getApplicationContext();
        USBDeviceReceiver.init(applicationContext);

        // Face recognition starts only after the camera check calls back, and only if it is turned
        // on.
        CameraProvider.getInstance().checkCameraFacingStatus(() -> {
            if (FaceRecoSDKHelper.getInstance().isOpenFaceRecognition()) {
                FaceRecoSDKHelper.getInstance().init(getApplicationContext());
            }
        });
    }

    private void initWtPrinterSdk() {
        Logger.t(TAG).d("Initialize ### WtPrinterSdk");

        WtPrinterSdk printerSdk = WtPrinterSdk.getDefault();
        printerSdk.initialise(this);

        // Printer messages are shown as toasts using the application context, and printer logs go
        // to Logger under the tag the printer SDK passes in.
        WtPrinterSdk.IToastAdapter toastAdapter = new WtPrinterSdk.IToastAdapter() {
            @Override
            public void toast(String msg) {
                ToastCommom.ToastShow(instance.getApplicationContext(), msg);
            }
        };
        printerSdk.setIToastAdapter(toastAdapter);

        WtPrinterSdk.ILoggerAdapter loggerAdapter = new WtPrinterSdk.ILoggerAdapter() {
            @Override
            public void logd(String tag, String msg) {
                Logger.t(tag).d(msg);
            }

            @Override
            public void loge(String tag, String msg) {
                Logger.t(tag).e(msg);
            }
        };
        printerSdk.setILoggerAdapter(loggerAdapter);
    }

    private void initTencentQbSdk() {
        Logger.t(TAG).d("Initialize ### TencentQbSdk");

        //推荐在调用 QbSdk.initX5Environment 之前加上如下代码
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调
                Logger.t(TAG).d("X5 ### onViewInitFinished = " + arg0);

            }

            @Override
            public void onCoreInitFinished() {
                Logger.t(TAG).d("X5 ###  onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initErrorLog() {
        Logger.t(TAG).d("Initialize ### ErrorLog");

        CommonUtil.createDirFile(Constant.MAIN_PATH);
        CommonUtil.createDirFile(Constant.ERROR_LOG);
        CommonUtil.createDirFile(Constant.HEAD_IMAGE);
        //初始化日志目录
        CommonUtil.createDirFile(Constant.LOG_CONNECTOR);
    }

    private void initLogger() {
        //阿里云日志监控配置
        AliyunLogServiceConfiguration configuration = new AliyunLogServiceConfiguration() {
            @Override
            public String getDeviceNo() {
                // The stored device number is Base64-decoded and read as UTF-8 text. If UTF-8 is
                // rejected, the undecoded value is kept. Any other exception, such as malformed
                // Base64 or a null value, returns the fixed fallback string.
                try {
                    String deviceNo = WtContext.getInstance().getDeviceNo();
                    try {
                        deviceNo = new String(Base64.decode(deviceNo, Base64.DEFAULT), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return deviceNo;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "WTSerialNo123456";
                }
            }
        };
        // The log service host is the same base URL that HttpWorker uses.
        configuration.setBaseHostUrl(NetServiceConfiguration.getBaseUrl());
        configuration.setGetStsTokenUrl("api/getStsToken?");
        AliyunLogService.getInstance().initialise(this, configuration);

        //初始化Logger日志插件
        LoggerPluginHandler.get().init(this);
        MLog.init();
    }

    public void initAdService() {
        Logger.t(TAG).d("Initialize ### AdService");
    }

    private void initFragmentation() {
        Logger.t(TAG).d("Initialize ### Fragmentation");

        // Uses no stack view and debug off. Exceptions the library hands to the handler are only
        // logged by their message and are not rethrown.
        Fragmentation.builder()
                .stackViewMode(Fragmentation.NONE)
                .debug(false)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        Logger.d("Fragmentation ---" + e.getMessage());
                    }
                })
                .install();
    }
}
