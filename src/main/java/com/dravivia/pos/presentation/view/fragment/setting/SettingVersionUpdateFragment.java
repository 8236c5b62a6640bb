/*
 * Drives a settings screen that checks for, downloads and installs an app update. On lazy init it
 * builds the views, shows the version string, creates an UpdateManager callback and starts a
 * check, whose results switch among three mutually exclusive panels through setStatus. The handle
 * button on the new-version panel installs a package that is already downloaded, or else starts a
 * download. Download errors and completion touch the button, and completion installs, only after
 * that button has been pressed. The check reruns on a click of the check-update view and on each
 * return to visibility after the first; five title taps can open a debug tool.
 */
package com.dravivia.pos.presentation.view.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.base.AppConfiguration;
import com.dravivia.pos.R;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.upgrade.UpdateManager;
import com.dravivia.pos.main.upgrade.model.UpGradeModel;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.setting.root.SettingFindNewVersionHandler;

public class SettingVersionUpdateFragment extends BaseMainFragment {

    private static final String TAG = "VersionUpdateFragment";

    /**
     * Status codes for setStatus; each one selects which single panel is visible.
     */
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_ALREADY_NEWEST_VERSION = 2;
    private static final int STATUS_FIND_NEW_VERSION = 3;

    /**
     * Set when the handle button starts a download; download error and completion change the
     * button, and completion installs, only while this is true.
     */
    private boolean isClickHandleBtn = false;

    private ImageView ivLogoImage;

    private TextView tv_app_version;
    private UpdateManager.IUpgradeCallback upgradeCallback;

    private SettingFindNewVersionHandler mFindNewVersionHandler;

    private int currentStatus = STATUS_CHECKING;
    private View rlLoadindView;
    private View rlAlreadyNewVersion;
    private View rlFindNewVersion;
    private UpdateManager updateManager;

    /**
     * Marks the first onSupportVisible, which must not start a second check.
     */
    private boolean isFirstShow = true;
    /**
     * Last model passed to onNewVersion; null until then, in which case setStatus shows the panel
     * without filling its details.
     */
    private UpGradeModel mUpGradeModel;
    /**
     * Title tap count for the debug tool; reset when it reaches five and whenever the fragment
     * becomes invisible.
     */
    private int counter;

    public static SettingVersionUpdateFragment newInstance() {

        return new SettingVersionUpdateFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_version_update;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters: the views must exist before setStatus runs, and the callback must exist
        // before initCheckNewVersion registers it.
        initViews();
        initVersion();
        initUpGradeUtil();
        initCheckNewVersion();

        initDebugRainBall();
    }

    /**
     * init views.
     */
    private void initViews() {
        initLogoView();
        ((TextView) findViewById(R.id.macno_tv)).setText(
                "设备号：" + WtContext.getInstance().getDeviceNo());
        rlLoadindView = findViewById(R.id.rl_loadind_view);
        rlAlreadyNewVersion = findViewById(R.id.rl_already_new_version);
        rlFindNewVersion = findViewById(R.id.rl_find_new_version);

        mFindNewVersionHandler = new SettingFindNewVersionHandler(rlFindNewVersion);
        mFindNewVersionHandler.setOnHandleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 权限判断
                if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_APP_VERSION_UPDATE)) {
                    UserPermissionManager.showPermissionDeniedTips(mContext);
                } else {
                    // 判断升级包是否存在
                    UpdateManager manager = UpdateManager.getInstance(mContext);
                    // A package already on disk for the reported model is installed directly;
                    // otherwise the button is flagged as the starter before downloading, so
                    // completion installs it.
                    boolean isUpdateFileExists = manager.checkUpdateFileExists(mUpGradeModel);
                    if (isUpdateFileExists) {
                        install();
                    } else {
                        isClickHandleBtn = true;
                        mFindNewVersionHandler.showDownloadInfo();
                        updateManager.downLoad();
                    }
                }
            }
        });

        setStatus(STATUS_CHECKING);
    }

    /**
     * After this call exactly one panel is visible, e.g. STATUS_ALREADY_NEWEST_VERSION hides both
     * the loading panel and the new-version panel.
     */
    private void setStatus(int status) {
        // 切换状态视图
        currentStatus = status;
        rlLoadindView.setVisibility(currentStatus == STATUS_CHECKING ? View.VISIBLE : View.GONE);
        rlAlreadyNewVersion.setVisibility(currentStatus == STATUS_ALREADY_NEWEST_VERSION ? View.VISIBLE : View.GONE);
        rlFindNewVersion.setVisibility(currentStatus == STATUS_FIND_NEW_VERSION ? View.VISIBLE : View.GONE);

        if (status == STATUS_FIND_NEW_VERSION && mFindNewVersionHandler != null) {
            // Visibility has already switched, so a missing model only leaves the details
            // unfilled.
            if (mUpGradeModel == null) {
                return;
            }
            mFindNewVersionHandler.setFileSize(mUpGradeModel.getSize());
            mFindNewVersionHandler.setUpdataDate(mUpGradeModel.getUpdateTime());
            mFindNewVersionHandler.setVersionCode(mUpGradeModel.getPropValue());
            mFindNewVersionHandler.setUpdateMessage(mUpGradeModel.getVersionExplain());
        }
    }

    private void initUpGradeUtil() {

        updateManager = UpdateManager.getInstance(mContext);
        // 升级回调
        upgradeCallback = new UpdateManager.IUpgradeCallback() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onNewVersion(UpGradeModel upGradeModel) {
                Logger.t(TAG).d("检测到新版本 ### model = " + upGradeModel);
                mUpGradeModel = upGradeModel;
                // The model is stored first because setStatus reads mUpGradeModel to fill the
                // panel details.
                setStatus(STATUS_FIND_NEW_VERSION);

                boolean isUpdateFileExists = UpdateManager.getInstance(mContext).checkUpdateFileExists(upGradeModel);
                // When the package is already downloaded, the button shows the same hint_04 text
                // that the completion path sets.
                if (isUpdateFileExists) {
                    final TextView tvHandle = mFindNewVersionHandler.getTvHandle();
                    if (tvHandle != null) {
                        tvHandle.setText(mRes.getString(R.string.cashier_setting_version_update_hint_04));
                    }
                }
            }

            @Override
            public void onNoUpdate() {
                // 已经是最新版本
                Logger.t(TAG).d("已是最新版本...");
                // The result is shown 1000 ms after this callback on the main handler, so the
                // checking panel stays up for that time.
                MainHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(STATUS_ALREADY_NEWEST_VERSION);
                    }
                }, 1000);
            }

            @Override
            public void onDownloadProgress(int progress) {
                if (mFindNewVersionHandler != null) {
                    mFindNewVersionHandler.setProgress(progress);
                }
            }

            @Override
            public void onDownloadError() {
                // A download the button did not start leaves the button alone; otherwise it is
                // re-enabled with the hint_05 text.
                if (isClickHandleBtn) {
                    final TextView tvHandle = mFindNewVersionHandler.getTvHandle();
                    if (tvHandle != null) {
                        tvHandle.setEnabled(true);
                        tvHandle.setText(mRes.getString(R.string.cashier_setting_version_update_hint_05));
                    }
                }
            }

            @Override
            public void onDownloadCompleted(final String filePath) {
                // Only a download started by the button re-enables it and installs the package;
                // other completions are ignored here.
                if (isClickHandleBtn) {
                    final TextView tvHandle = mFindNewVersionHandler.getTvHandle();
                    if (tvHandle != null) {
                        tvHandle.setEnabled(true);
                        tvHandle.setText(mRes.getString(R.string.cashier_setting_version_update_hint_04));
                    }
                    install();
                }
            }
        };
    }

    private void initVersion() {
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        // init current version.
        tv_app_version.setText("DRAVIVIA V" + AppUtils.getAppVersionName() + getChannelName() + getEnvironment());

        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStatus(STATUS_CHECKING);
                startCheckVersion();
            }
        });
    }

    /**
     * @return 渠道号
     */
    private String getChannelName() {
        if (TextUtils.isEmpty("release")) {
            return "";
        }

        // A channel of "dravivia" adds nothing; any other adds "." plus the lowercase name, e.g.
        // ".release".
        String channel = "release".toLowerCase();
        return "dravivia".equals(channel) ? "" : "." + channel;
    }

    /**
     * @return 环境
     */
    private String getEnvironment() {
        // Production yields ".release"; any other environment yields a dot and its lowercased
        // constant name.
        AppConfiguration.Environment environment = AppConfiguration.environment;
        if (environment == AppConfiguration.Environment.PRODUCTION) {
            return ".release";
        }

        return "." + environment.name().toLowerCase();
    }

    private void initCheckNewVersion() {
        startCheckVersion();
    }

    private void startCheckVersion() {
        // Null after onDestroy, so a check requested then does nothing; the callback is registered
        // before start so its results reach this fragment.
        if (updateManager != null) {
            // 检查升级
            updateManager.registerUpgradeCallback(upgradeCallback);
            updateManager.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateManager != null) {
            // 注销升级回调
            updateManager.unRegisterUpgradeCallback();
            updateManager = null;
        }
    }

    /**
     * 安装升级包
     */
    private void install() {
        // The path comes from mUpGradeModel, which onNewVersion sets before showing the panel
        // whose button leads here.
        String downloadPath = updateManager.getDownloadFilePath(mUpGradeModel);
        updateManager.installApk(false, "com.dravivia.pos", downloadPath);
    }


    private void initDebugRainBall() {
        // 连续点击标题5次打开调试框
        if (RainBall.canUse()) {
            findViewById(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    counter++;
                    // The fifth tap opens the tool and resets the count, e.g. ten taps in a row
                    // open it twice.
                    if (counter == 5) {
                        counter = 0;
                        RainBall rainBall = new RainBall();
                        rainBall.run(mActivity);
                    }
                }
            });
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Resetting here means the five taps must all fall within one visible period.
        counter = 0;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The first visibility is skipped because onLazyInitView has just started a check; each
        // later return checks again.
        if (isFirstShow) {
            isFirstShow = false;
        } else {
            // 主动检测版本升级信息
            initCheckNewVersion();
        }
    }

    private void initLogoView() {
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    protected void initData() {

    }
}
