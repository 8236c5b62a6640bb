/*
 * Hosts the printer config page. initData reads the connection type and config id from the
 * arguments, looks the config up, and builds the matching form helper, which then owns the form.
 * When editing, the saved fields are copied into that helper and a delete button appears. Deleting
 * also removes the config's kitchen-commodity rows, posts a SmallTicketSetEvent and leaves the
 * page. showSelection is the shared single-choice picker the helpers use for devices and baud
 * rates.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.BaseSelectObject;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.events.SmallTicketSetEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.CommonSingleSelectionDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV5Dialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 打印机配置页: 按连接类型添加一台小票打印机, 或编辑、删除已有的一台。
 * 表单的读写、保存和测试打印由连接类型对应的 PrinterCommUiHelperV2 子类完成
 */
public class SettingPrinterConfigFragment extends BaseBackFragment<SmallTicketSetEvent> {

    private static final String KEY_CONN_TYPE = "connType";
    private static final String KEY_CFG_ID = "cfgId";

    /**
     * @param connType 1 USB小票 2 串口 3 网络 5 蓝牙
     * @param cfgId    要编辑的配置, 0 为新增
     */
    public static SettingPrinterConfigFragment newInstance(int connType, long cfgId) {
        // Arguments go through a Bundle so the values survive fragment recreation.
        Bundle args = new Bundle();
        args.putInt(KEY_CONN_TYPE, connType);
        args.putLong(KEY_CFG_ID, cfgId);
        SettingPrinterConfigFragment fragment = new SettingPrinterConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.layout_setting_printer_config;
    }

    @Override
    protected void initData() {
        int connType = getArguments().getInt(KEY_CONN_TYPE);
        long cfgId = getArguments().getLong(KEY_CFG_ID);
        TicketPrinterCfgModel cfgModel = null;
        // Every saved config is scanned without stopping, so if ids repeat the last match is used.
        // When no config has the id, cfgModel stays null and the form is for a new printer.
        for (TicketPrinterCfgModel model : PrinterConfigDao.findAll()) {
            if (model.getCfgId() == cfgId) {
                cfgModel = model;
            }
        }
        PrinterCommUiHelperV2 uiHelper;
        switch (connType) {
            case 1:
                uiHelper = new UsbPrinterCommUiHelper(this, mRootView, cfgModel);
                break;
            case 2:
                uiHelper = new SerialPrinterCommUiHelper(this, mRootView, cfgModel);
                break;
            case 5:
                uiHelper = new BluetoothPrinterCommUiHelper(this, mRootView, cfgModel);
                break;
            // Type 3 and any unlisted type fall through to the network helper.
            default:
                uiHelper = new NetPrinterCommUiHelper(this, mRootView, cfgModel);
                break;
        }
        //只有串口打印机需额外选择波特率
        findViewById(R.id.rl_select_device_extra).setVisibility(connType == 2 ? View.VISIBLE : View.GONE);
        // Only an existing config fills the form and gets a delete button.
        if (cfgModel != null) {
            setupConfiguration(uiHelper, cfgModel);
        }
    }

    /**
     * 把已有配置填入表单, 并可删除它
     */
    private void setupConfiguration(PrinterCommUiHelperV2 uiHelper, TicketPrinterCfgModel cfgModel) {
        DevConnFeature feature = cfgModel.getDevConnFeature();
        //配置类型先于名称设置 (类型1使用生成的名称)
        uiHelper.setCfgType(cfgModel.getCfgType());
        uiHelper.setConfiguration(cfgModel);
        uiHelper.setPrinterName(feature.getName());
        uiHelper.setConfigurationOpenSwitchStatus(cfgModel.getOpenStatus());
        uiHelper.setRelationMoneyBoxSwitch(cfgModel.isRelationMoneyBox());
        uiHelper.setPaperWidth(feature.getSpec());
        uiHelper.setCheckedDevice(feature.getFeatrue());
        // Type 2 is serial, the only type whose baud rate is shown in the extra field. The
        // Bluetooth helper reads that same field itself as its device type.
        if (feature.getType() == 2) {
            uiHelper.setCheckedDeviceExtra(String.valueOf(feature.getBaudrate()));
        }
        uiHelper.setTicketPointType(cfgModel.getTicketPointType());
        uiHelper.setTicketKitchenPrintType(cfgModel.getTicketkitchenPrintType());
        uiHelper.setPrintCommodityType(cfgModel.getPrintCommodityType());
        uiHelper.setTicketPrintCountModel(cfgModel.getPrintCountModel());

        View delete = findViewById(R.id.bt_delete);
        // The button is made visible only here, so it appears only when editing.
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(v -> new WtCommonConfirmV5Dialog.Builder()
                .setTitle("删除打印机")
                .setMessage("确定删除打印机 " + feature.getName() + " ?")
                .setNagetive("取消")
                .setPositive("删除")
                .setCallback(object -> {
                    // The config and its kitchen-commodity rows are removed by the same id before
                    // notifying and closing. This leaves no rows pointing at a missing config.
                    PrinterConfigDao.delete(cfgModel.getCfgId());
                    KitchenCommodityDao.deleteByCfgId(cfgModel.getCfgId());
                    EventBus.getDefault().post(new SmallTicketSetEvent(2));
                    pop();
                })
                .build(mContext)
                .show());
    }

    /**
     * 选择设备或波特率: 单选弹窗列出 names, 选中时回调其序号 (Integer); 没有可选项时只提示 emptyHint
     */
    static void showSelection(Context context, String title, List<String> names, String emptyHint, BaseDialog.OnResultCallback2 callback) {
        if (names.isEmpty()) {
            ToastCommom.ToastShow(emptyHint);
            return;
        }
        List<BaseSelectObject> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // Each entry's id is its list index, so callbacks get an index into the caller's own
            // list. Choosing the third name passes 2.
            items.add(new BaseSelectObject(i, names.get(i)));
        }
        new CommonSingleSelectionDialog(context) {
            @Override
            protected void initSubViews() {
                setDatasSource(items);
            }

            @Override
            protected String getTitle() {
                return title;
            }

            @Override
            protected void onItemClickListener(BaseSelectObject object) {
                // The callback delivers the id as an object, which is why callers cast it with
                // (Integer).
                callback.onResult(object.getId());
            }
        }.show();
    }

    /**
     * The page does not react to the events it listens for.
     */
    @Override
    public void onEventMainThread(SmallTicketSetEvent event) {
    }
}
