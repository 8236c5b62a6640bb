/*
 * Lets the user choose a USB price-label printer, and reconnects on its own to the label printer
 * that was last saved as default. setController stores the controller and, after a short delay,
 * starts a device scan. The scan result fills the device list. If the saved default device is
 * among the results, it is connected without closing the dialog. Each connection runs on a new
 * thread, and its callback posts success or failure back to the main thread. Success saves the
 * device as the new default, records a connection feature and notifies listeners through EventBus
 * and resultCallback2.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.main.events.SettlePriceLabelMainEvent;
import com.dravivia.pos.presentation.view.adapter.setting.UsbPrinterListAdapter;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.LabelDevConnCacheHelper;
import com.dravivia.printer.universal.driver.PrinterController;
import com.dravivia.printer.universal.driver.base.DeviceConfigModel;
import com.dravivia.printer.universal.driver.base.IConnectCallBack;
import com.dravivia.printer.universal.driver.base.OnFindDeviceResult;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.conn.UsbConn;
import com.dravivia.printer.universal.driver.model.UsbDeviceModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply onShowProgress and onHideProgress, which bracket each scan and automatic
 * connection.
 */
public abstract class PriceLabelPrinterConnectDialog extends BaseDialog {
    private PrinterController mPrinterController;
    private RecyclerView rcvPrinterList;
    private List<UsbDevice> mUsbDevices = new ArrayList<>();
    /**
     * Rows shown by the list adapter, one per entry in mUsbDevices. Both lists are refilled in
     * place, so this field keeps pointing at the same list that initDatas handed to the adapter.
     */
    private List<UsbDeviceModel> mUsbDeviceModels = new ArrayList<>();
    private UsbPrinterListAdapter mUsbPrinterListAdapter;
    private UsbDevice usbDevice;
    /**
     * Bound to the main looper, so every connection callback and delayed step it posts runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PriceLabelPrinterConnectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_price_label_printer_connect;
    }

    @Override
    protected void initDatas() {
        rcvPrinterList = (RecyclerView) findViewById(R.id.rcv_printer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcvPrinterList.setLayoutManager(layoutManager);
        mUsbPrinterListAdapter = new UsbPrinterListAdapter(mContext,0,mUsbDeviceModels);
        rcvPrinterList.setAdapter(mUsbPrinterListAdapter);
        // A tap connects to the tapped row with isNeedDismiss true, so the dialog closes once the
        // connection succeeds.
        mUsbPrinterListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                conn(mUsbDeviceModels.get(position), true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Must be called before any scan or connection, because findDevice and conn both use
     * mPrinterController without a null check. The scan starts 500 ms later on the main thread,
     * with progress shown first.
     */
    public void setController(PrinterController controller) {
        mPrinterController = controller;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onShowProgress();
                findDevice();
            }
        },500);
    }

    private void findDevice() {
        mPrinterController.findDevices(new OnFindDeviceResult<UsbDevice>() {
            @Override
            public void onResult(List<UsbDevice> usbDeviceList) {
                // Each result replaces the earlier scan entirely rather than merging with it.
                mUsbDevices.clear();
                mUsbDevices.addAll(usbDeviceList);
                mUsbDeviceModels.clear();
                mUsbDeviceModels.addAll(UsbDeviceModel.make(mUsbDevices));
                //查找连接过的打印机
                UsbDevice connUsbDevice = UsbConn.findDefaultConnDev(UsbConn.getDefaultConnDevInfo(AutoConnController.ConnType.TYPE_USB_LABEL), usbDeviceList);

                // The progress indicator is hidden right away only when there is nothing to
                // reconnect to. When a saved device matches, it stays visible until conn's success
                // or error callback hides it.
                if (connUsbDevice != null) {
                    final UsbDeviceModel usbDeviceModel = UsbDeviceModel.find(connUsbDevice, mUsbDeviceModels);
                    if (usbDeviceModel != null) {
                        // The saved device is connected 1500 ms after the scan, with isNeedDismiss
                        // false, so the dialog stays open to show the selected row.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                conn(usbDeviceModel, false);
                            }
                        }, 1500);
                    } else {
                        PriceLabelPrinterConnectDialog.this.onHideProgress();
                    }
                } else {
                    PriceLabelPrinterConnectDialog.this.onHideProgress();
                }
                // setController may run before initDatas has built the adapter, so the refresh is
                // skipped in that case.
                if (mUsbPrinterListAdapter != null){
                    mUsbPrinterListAdapter.notifyDataSetChanged();
                }
                // With zero devices, the branches above have already hidden progress, so this adds
                // only the toast.
                if (mUsbDevices.size() == 0){
                    onHideProgress();
                    Toast.makeText(mContext,"没有发现USB打印设备",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the USB printer and sets the device config on a new thread. Both callbacks post back
     * to mHandler before touching views.
     */
    private void conn(final UsbDeviceModel model,final boolean isNeedDismiss){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mPrinterController.bindUsbPrinter();
                mPrinterController.setDeviceConfig(new DeviceConfigModel(model.getUsbDevice(), null, 0, new IConnectCallBack() {
                    @Override
                    public void onConnSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onHideProgress();
                                Logger.d("USB设备连接成功");
                                // The device is saved as the default label printer, so the next
                                // findDevice reconnects to it automatically.
                                UsbConn.savaDefaultConnDeviceCache(model.getUsbDevice(), AutoConnController.ConnType.TYPE_USB_LABEL);
                                EventBus.getDefault().post(new SettlePriceLabelMainEvent(3));
                                //更新页面
                                UsbDeviceModel.cleanSelected(mUsbDeviceModels);
                                model.setSelect(true);
                                mUsbPrinterListAdapter.notifyDataSetChanged();

                                final DevConnFeature feature  = new DevConnFeature();
                                // The current time in milliseconds serves as the feature id, so
                                // each successful connection records a new id.
                                feature.setId(System.currentTimeMillis());
                                feature.setType(4);
                                feature.setSpec(0);
                                feature.setName("价签打印机");
                                feature.setFeatrue(UsbConn.getUsbDeviceFeature(model.getUsbDevice()));
                                LabelDevConnCacheHelper.saveConnFeature(feature);
                                if (resultCallback2 != null){
                                    resultCallback2.onResult(feature);
                                }
                                // Only user-initiated connections close the dialog; automatic
                                // reconnection leaves it open.
                                if (isNeedDismiss) {
                                    dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnError(final int code,final String msg) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Failure hides progress and posts event code 4 but keeps the
                                // dialog open, so another row can be tried.
                                onHideProgress();
                                Logger.d("USB设备连接失败 code = "+code+" msg = "+msg);
                                ToastCommom.ToastShow("USB设备连接失败");
                                //更新页面
                                EventBus.getDefault().post(new SettlePriceLabelMainEvent(4));
                            }
                        });
                    }
                }));
            }
        });
        thread.start();
    }

    public abstract void onShowProgress();

    public abstract void onHideProgress();
}
