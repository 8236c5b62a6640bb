/*
 * Lists the configured ticket printers and opens the printer config page, either to add a printer
 * of a chosen connection type or to edit an existing one. initData wires the back and add buttons
 * and builds the list once. Each SmallTicketSetEvent then rebuilds the list on the main thread.
 * Every rebuild also deletes the kitchen commodities whose config id is not among the listed
 * printers, so the kitchen data follows the set of saved configs.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.events.SmallTicketSetEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票打印机设置页: 设置菜单打开; 列出已添加的打印机 (点击编辑), 按连接类型 (网络、USB、串口、蓝牙) 添加。
 * 配置页保存或删除后 (SmallTicketSetEvent) 刷新列表
 */
public class SettingTicketPrinterFragment extends BaseMainFragment<SmallTicketSetEvent> {

    public static SettingTicketPrinterFragment newInstance() {
        return new SettingTicketPrinterFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_ticket_printer;
    }

    @Override
    protected void initData() {
        findViewById(R.id.rl_back_btn).setOnClickListener(v -> pop());
        // 连接类型与 BasePrinterHelperV2.getConnType 一致: 1 USB小票 2 串口 3 网络 5 蓝牙
        findViewById(R.id.tv_add_usb_printer).setOnClickListener(v -> start(SettingPrinterConfigFragment.newInstance(1, 0)));
        findViewById(R.id.tv_add_serial_printer).setOnClickListener(v -> start(SettingPrinterConfigFragment.newInstance(2, 0)));
        findViewById(R.id.tv_add_network_printer).setOnClickListener(v -> start(SettingPrinterConfigFragment.newInstance(3, 0)));
        findViewById(R.id.tv_add_bluetooth_printer).setOnClickListener(v -> start(SettingPrinterConfigFragment.newInstance(5, 0)));
        refreshPrinters();
    }

    @Override
    public void onEventMainThread(SmallTicketSetEvent event) {
        refreshPrinters();
    }

    private void refreshPrinters() {
        LinearLayout list = findViewById(R.id.ll_printer_list);
        // Old rows are removed first, so rebuilding on every event never duplicates them.
        list.removeAllViews();
        // The collected ids serve both the empty-state check and the kitchen commodity cleanup at
        // the end.
        List<Long> cfgIds = new ArrayList<>();
        for (TicketPrinterCfgModel cfg : PrintConfigurationHelper.findAllConfiguration()) {
            cfgIds.add(cfg.getCfgId());
            DevConnFeature feature = cfg.getDevConnFeature();
            TextView row = new TextView(mContext, null, 0, R.style.SettingPrinterOption);
            // Row text is name, printer type, feature string, then the point type label (0 gives
            // tips_01, any other value tips_02), with a stopped suffix when open status is not 0.
            row.setText(feature.getName() + "    " + PrintConfigurationHelper.getPrinterType(feature) + "  " + feature.getFeatrue()
                    + "    " + mRes.getString(cfg.getTicketPointType() == 0 ? R.string.setting_printer_select_ticket_point_type_tips_01
                    : R.string.setting_printer_select_ticket_point_type_tips_02) + (cfg.getOpenStatus() == 0 ? "" : "    已停用"));
            // Editing reopens the config page with the stored connection type and this config's
            // id; the lambda captures this iteration's feature and cfg.
            row.setOnClickListener(v -> start(SettingPrinterConfigFragment.newInstance(feature.getType(), cfg.getCfgId())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so these margins do not scale with screen density.
            params.setMargins(16, 8, 16, 8);
            list.addView(row, params);
        }
        // The empty hint is shown only when no config was found.
        findViewById(R.id.tv_printer_empty).setVisibility(cfgIds.isEmpty() ? View.VISIBLE : View.GONE);
        //清理已不存在的打印机 (如添加时选了商品却未保存) 的厨打商品
        KitchenCommodityDao.deleteNotContainCfgIds(cfgIds);
    }
}
