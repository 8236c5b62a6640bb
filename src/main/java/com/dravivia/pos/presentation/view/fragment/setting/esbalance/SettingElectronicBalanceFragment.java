/*
 * Settings screen for a scale whose address is kept in DaHuaConfig. initData fills the address
 * field from the saved value. The save button stores the trimmed text and records the scale type.
 * Three other buttons open the hot-key fragment, the upload activity and the V2 upload activity.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance;

import android.content.Intent;
import android.widget.EditText;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.SettingElectronicBalanceEvent;
import com.dravivia.pos.main.helper.electronic.ElectronicSPGLoballUtilsHellp;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.presentation.view.activity.ElectronHotKeyUploadActivity;
import com.dravivia.pos.presentation.view.activity.EsBalanceHotKeyPluUpV2Activity;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.EsBalanceHotkeyFragment;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.DaHuaConfig;

/**
 * 电子秤设置(大华): 保存秤的地址(热键和传秤都连它), 打开热键设置和传秤
 */
public class SettingElectronicBalanceFragment extends BaseBackFragment<SettingElectronicBalanceEvent> {

    public static SettingElectronicBalanceFragment newInstance() {
        return new SettingElectronicBalanceFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_electronic_balance;
    }

    @Override
    protected void initData() {
        // The scale library's own SPGlobalUtils gets the context before DaHuaConfig is read below.
        com.cashier.electricscale.utils.SPGlobalUtils.setContext(mContext);
        EditText ip = findViewById(R.id.et_scale_ip);
        ip.setText(DaHuaConfig.getServerIpAddress());
        findViewById(R.id.tv_save_scale_ip).setOnClickListener(v -> {
            // The address is saved as typed after trimming; no format check is made here.
            DaHuaConfig.saveServerIpAddress(ip.getText().toString().trim());
            // This is the app's SPGlobalUtils, a different class from the one above, and it needs
            // its context before put is called.
            SPGlobalUtils.setContext(mContext);
            SPGlobalUtils.put(ElectronicSPGLoballUtilsHellp.KEY_ELECTRONIC_NAME, "dahua");
            showMessage("保存成功");
        });
        findViewById(R.id.tv_scale_hot_key).setOnClickListener(v -> start(EsBalanceHotkeyFragment.newInstance()));
        // The address is read from DaHuaConfig when the button is tapped, so unsaved edits in the
        // field are not passed on.
        findViewById(R.id.tv_scale_upload).setOnClickListener(v -> startActivity(new Intent(mContext, ElectronHotKeyUploadActivity.class)
                .putExtra("ip", DaHuaConfig.getServerIpAddress())));
        findViewById(R.id.tv_scale_upload_v2).setOnClickListener(v -> startActivity(new Intent(mContext, EsBalanceHotKeyPluUpV2Activity.class)));
    }

    @Override
    public void onEventMainThread(SettingElectronicBalanceEvent event) {
    }
}
