/*
 * Lists USB printer devices by the device name of each UsbDeviceModel's UsbDevice.
 */
package com.dravivia.pos.presentation.view.adapter.setting;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.printer.universal.driver.model.UsbDeviceModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * USB打印设备列表: 设备名，已连接的设备显示为选中
 */
public class UsbPrinterListAdapter extends CommonAdapter<UsbDeviceModel> {

    /**
     * @param layoutId 不用，行布局固定
     */
    public UsbPrinterListAdapter(Context context, int layoutId, List<UsbDeviceModel> datas) {
        super(context, R.layout.adapter_item_usb_printer, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UsbDeviceModel model, int position) {
        holder.setText(R.id.tv_device_name, model.getUsbDevice().getDeviceName());
        // The name view's selected state comes from the model's isSelect flag, so the row changes
        // only when the model changes and the list is refreshed.
        holder.getView(R.id.tv_device_name).setSelected(model.isSelect());
    }
}
