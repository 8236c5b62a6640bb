package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.SmallTicketSetEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

/**
 * 小票打印机设置页: 设置菜单打开; 网络、USB、串口、蓝牙打印机的添加、编辑、测试打印和删除
 */
public class SettingTicketPrinterFragment extends BaseMainFragment<SmallTicketSetEvent> {

    public static SettingTicketPrinterFragment newInstance() {
        return new SettingTicketPrinterFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.layout_setting_printer_config;
    }

    @Override
    public void onEventMainThread(SmallTicketSetEvent event) {
    }
}
