/*
 * Holds the views of the new-version panel, looked up once from the given root, and exposes
 * setters for the version details, the action button's listener and the download progress.
 * showDownloadInfo puts the button into its downloading state, then resets and shows the progress
 * bar. setProgress then moves the bar as the download advances. The caller owns the listener and
 * decides when each setter runs.
 */
package com.dravivia.pos.presentation.view.fragment.setting.root;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravivia.pos.R;

/**
 * 版本设置中"发现新版本"的视图: 版本信息，下载/安装按钮与下载进度
 */
public class SettingFindNewVersionHandler {

    private final TextView tvVersionCode;
    private final TextView tvFileSize;
    private final TextView tvUpdateDate;
    private final TextView tvUpdateMessage;
    private final TextView tvHandle;
    private final ProgressBar pbDownload;

    /**
     * The root must contain all six ids; a missing one leaves its field null, and the matching
     * setter then throws NullPointerException.
     */
    public SettingFindNewVersionHandler(View root) {
        tvVersionCode = root.findViewById(R.id.tv_version_code);
        tvFileSize = root.findViewById(R.id.tv_file_size);
        tvUpdateDate = root.findViewById(R.id.tv_update_date);
        tvUpdateMessage = root.findViewById(R.id.tv_update_message);
        tvHandle = root.findViewById(R.id.tv_handle);
        pbDownload = root.findViewById(R.id.pb_download);
    }

    public void setOnHandleClick(View.OnClickListener listener) {
        tvHandle.setOnClickListener(listener);
    }

    /**
     * 开始下载: 按钮不可点，显示进度
     */
    public void showDownloadInfo() {
        // Disabled, the button cannot be clicked again while the download runs.
        tvHandle.setEnabled(false);
        tvHandle.setText(R.string.cashier_setting_version_update_hint_06);
        // Reset to 0 so that a restarted download does not show earlier progress.
        pbDownload.setProgress(0);
        pbDownload.setVisibility(View.VISIBLE);
    }

    public void setFileSize(String size) {
        tvFileSize.setText(size);
    }

    public void setUpdataDate(String date) {
        tvUpdateDate.setText(date);
    }

    public void setVersionCode(String versionCode) {
        tvVersionCode.setText(versionCode);
    }

    public void setUpdateMessage(String message) {
        tvUpdateMessage.setText(message);
    }

    /**
     * Progress is measured against the bar's max, which is 100 for a ProgressBar unless the layout
     * sets another.
     */
    public void setProgress(int progress) {
        pbDownload.setProgress(progress);
    }

    /**
     * Lets callers change the button directly, for example its text or enabled state, which no
     * setter here restores after showDownloadInfo.
     */
    public TextView getTvHandle() {
        return tvHandle;
    }
}
