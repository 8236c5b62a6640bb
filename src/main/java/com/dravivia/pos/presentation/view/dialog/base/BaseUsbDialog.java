/*
 * Connects a dialog to a PL2303 USB-serial scale and turns its output into weight text. A device
 * is chosen by SearchSynchConnecting (first device) or Connecting, then openPL2302Device stores it
 * in curDriver and, once USB permission exists, Open sets 9600 baud, opens it and starts a
 * background receive thread. That thread groups bytes into frames, decodes them as UTF-8 and
 * passes each frame to AddLog, which hands it to the shared handler; parseData then formats the
 * weight token and calls AddWeightText. curDriver and mReceiveGeneration are shared with the
 * receive thread, and Close or a newer open ends it.
 */
package com.dravivia.pos.presentation.view.dialog.base;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.sin.android.sinlibs.base.Callable;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.activity.base.BaseActivity;
import com.dravivia.weight.usb.Pl2303Interface;
import com.dravivia.weight.usb.pl2303hxa.PL2303Driver;
import com.dravivia.weight.usb.pl2303hxa.PL2303Exception;
import com.dravivia.weight.usb.pl2303hxa.PL2303SelectorHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseUsbDialog
 * @Description: 连接USB串口设备的Dialog基类
 */
public abstract class BaseUsbDialog extends BaseDialog implements Pl2303Interface {

    /**
     * These fields hide the same-named BaseDialog fields; code in this class reads these copies,
     * which the constructor sets again, and mActivity here is typed as BaseActivity.
     */
    protected BaseUsbDialog mBase;
    protected Context mContext;
    protected BaseActivity mActivity;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Resources mRes;
    private String Tag = this.getClass().getSimpleName();

    /**
     * The context must be a BaseActivity for the cast to succeed; this dialog is always
     * cancelable.
     */
    public BaseUsbDialog(Context context) {
        super(context);
        mContext = context;
        mActivity = (BaseActivity) context;
        mRes = context.getResources();
        mBase = this;

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected int getLayoutResId() {
        // Both hooks forward to USB-specific abstract methods, so subclasses implement
        // getUsbLayoutResId and initUsbDatas instead.
        return getUsbLayoutResId();
    }

    protected abstract int getUsbLayoutResId();

    @Override
    protected void initDatas() {
        initUsbDatas();
    }

    protected abstract void initUsbDatas();

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 安全的方式，避免由于Thread的崩溃问题
     */
    public void safeCall(Callable caller, Object... args) {
        // The Callable's args field is replaced only when arguments are given, so a call with no
        // arguments reuses the args left from an earlier call.
        if (args.length > 0) {
            caller.args = args;
        }

        Message msg = new Message();
        msg.obj = caller;
        msg.what = 0;

        handler.sendMessage(msg);
    }

    /**
     * A single static handler is shared by every instance; what 0 marks a Callable to run with its
     * stored args.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Callable caller = (Callable) msg.obj;
                caller.call(caller.args);
            } else {
                super.handleMessage(msg);
            }
        }
    };


    public void asynCall(final Callable callable, final Object... args) {
        // Each call starts a new thread; no thread is reused or joined.
        if (args != null && args.length > 0) {
            callable.args = args;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                callable.call(callable.args);
            }
        }).start();
    }

    /**
     * Toast的消息提示
     */
    public void safeToast(final String msg) {
        safeCall(new Callable() {
            @Override
            public void call(Object... args) {
                // args[1] is the 0 passed below, which Toast reads as LENGTH_SHORT.
                Toast.makeText(mContext, (String) args[0], (Integer) args[1]).show();
            }
        }, msg, 0);
    }

    /**
     * class PL2303Driver的初始化
     */
    public volatile PL2303Driver curDriver = null;
    /**
     * Static and not final, so a change applies to every later open or search in all instances.
     */
    public static int DEFAULT_BAUDRATE = 9600;
    /**
     * Each start of a receive thread bumps this value; an older thread sees the mismatch and exits
     * its loop.
     */
    private volatile int mReceiveGeneration = 0;


    /**
     * 打开串口
     */
    @Override
    public void Open() {
        if (curDriver == null) {
            return;
        }

        // An already open driver is drained and closed before reopening; errors here are printed
        // and opening goes on.
        try {
            if (curDriver.isOpened()) {
                curDriver.cleanRead();
                curDriver.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(Tag + "打开串口", curDriver.getDeviceID() + "");

        try {
            // The baud rate is set before open, and the receive thread starts only if open throws
            // no PL2303Exception.
            curDriver.setBaudRate(DEFAULT_BAUDRATE);

            curDriver.open();
            startReceiveThread();

        } catch (PL2303Exception e) {
            Log.e(Tag, "打开失败" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 显示设备列表
     */
    @Override
    public List<PL2303Driver> SearchPL2303Driver() {
        PL2303SelectorHolder usbSelector = new PL2303SelectorHolder();
        usbSelector.drivers = new ArrayList<>();
        // With no supported device a toast is shown and an empty list returned; otherwise one
        // driver is built per device.
        List<UsbDevice> lUsbDevice = PL2303Driver.getAllSupportedDevices(mContext);
        if (lUsbDevice.size() == 0) {
            safeToast("请先插入PL2303HXA设备");
            return usbSelector.drivers;
        }
        for (int i = 0; i < lUsbDevice.size(); i++) {
            PL2303Driver temp = new PL2303Driver(mContext, lUsbDevice.get(i));
            try {
                // A driver whose baud rate cannot be set is still added to the list.
                temp.setBaudRate(DEFAULT_BAUDRATE);
            } catch (PL2303Exception e) {
                e.printStackTrace();
            }
            usbSelector.drivers.add(temp);
        }
        return usbSelector.drivers;
    }

    /**
     * 显示设备列表
     */
    @Override
    public List<UsbDevice> SearchDevice() {
        PL2303SelectorHolder usbSelector = new PL2303SelectorHolder();
        List<UsbDevice> lUsbDevice = PL2303Driver.getAllSupportedDevices(mContext);
        // The same list is returned either way; the empty case only adds the toast.
        if (lUsbDevice.size() == 0) {
            safeToast("请先插入PL2303HXA设备");
            return lUsbDevice;
        }
        return lUsbDevice;
    }

    /**
     * 同步连接
     */
    @Override
    public void SearchSynchConnecting() {
        List<UsbDevice> lUsbDevice = PL2303Driver.getAllSupportedDevices(mContext);
        if (lUsbDevice.size() == 0) {
            safeToast("请先插入PL2303HXA设备");
            AddWeightError("请先插入PL2303HXA设备");
            return;
        }

        // Only the first supported device is used, even when several are plugged in.
        PL2303Driver temp = new PL2303Driver(mContext, lUsbDevice.get(0));
        openPL2302Device(temp);
    }

    @Override
    public void Close() {
        // This toast appears even when there is no driver to close.
        safeToast("关闭串口");

        if (curDriver == null) {
            return;
        }
        // Holding the driver lock keeps the close from running in the middle of a read in the
        // receive thread.
        synchronized (curDriver) {
            curDriver.cleanRead();
            curDriver.close();
        }

        // Clearing curDriver makes the receive loop's curDriver == driver test fail, ending that
        // thread.
        curDriver = null;
        safeToast("关闭成功");
    }

    /**
     * 异步连接
     */
    @Override
    public void Connecting(final PL2303Driver device) {
        openPL2302Device(device);
    }


    /**
     * 状态显示
     */
    public void AddLog(String fmt, Object... args) {
        // Formatting runs on the calling thread; empty results are dropped before anything is
        // posted.
        final String finalText = String.format(fmt, args);
        if (StringUtil.isEmpty(finalText)) return;

        safeCall(new Callable() {
            @Override
            public void call(Object... args) {
                try {
                    // A frame is split on whitespace and needs at least three tokens; a frame with
                    // leading spaces yields an empty first token, so the weight is taken from the
                    // second, e.g. " 01234 kg ST" gives tokens "", "01234", "kg", "ST" and parses
                    // "01234".
                    String[] stemp = (args[0].toString() + "\n").split("\\s+");
                    if (stemp.length < 3) return;
                    if (!StringUtil.isEmpty(stemp[0])) {
                        parseData(stemp[0]);
                    } else {
                        parseData(stemp[1]);
                    }
                } catch (Exception e) {
                    Logger.t(Tag).e(e.toString());
                }
            }
        }, finalText);
    }

    /**
     * 给称重数据加上小数点，4位或5位以外的数据视为空
     */
    public void parseData(String goodsWeight) {
        int length = goodsWeight.length();
        String weight = "";
        // Four digits get the point after the first, "1234" to "1.234"; five digits after the
        // second, "01234" to "01.234"; any other length sends an empty string.
        if (length == 4) {
            weight = goodsWeight.substring(0, 1) + "." + goodsWeight.substring(1, length);
        } else if (length == 5) {
            weight = goodsWeight.substring(0, 2) + "." + goodsWeight.substring(2, length);
        }
        AddWeightText(weight);
    }

    /**
     * 开启接收线程
     */
    private void startReceiveThread() {
        // The thread captures this driver and generation so it can tell when it has been replaced.
        final PL2303Driver driver = curDriver;
        final int generation = ++mReceiveGeneration;
        asynCall(new Callable() {
            @Override
            public void call(Object... args) {
                Log.e(Tag, "开始接收");
                byte ch;
                ArrayList<Byte> buffer = new ArrayList<Byte>();
                long lastReceive = 0;
                lastReceive = System.currentTimeMillis();
                // The loop runs until Close sets curDriver to null, another driver replaces it, or
                // a newer receive thread is started.
                while (driver != null && curDriver == driver && generation == mReceiveGeneration) {
                    // Reads take the driver lock so Close and openPL2302Device cannot close the
                    // driver mid-read.
                    synchronized (driver) {
                        ch = driver.read();
                    }

                    if (driver.isReadSuccess()) {
                        buffer.add(ch);
                    } else {
                        // After a failed read the thread waits 50 ms and zeroes lastReceive, so
                        // any buffered bytes are flushed at the next check.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        lastReceive = 0;
                    }

                    // A frame is flushed when reads pause or 200 ms after its first byte; e.g.
                    // bytes arriving from time 1000 with no gap are sent at the first check after
                    // 1200.
                    if (System.currentTimeMillis() - lastReceive > 200) {
                        if (buffer.size() > 0) {
                            AddLog("%s", getReceive(buffer));
                            buffer.clear();
                            lastReceive = System.currentTimeMillis();
                        }
                    }
                    // While nothing is buffered the timer keeps restarting, so the 200 ms counts
                    // from just before the first byte of a frame.
                    if (buffer.size() == 0) lastReceive = System.currentTimeMillis();
                }
                Log.e(Tag, "接收结束");
            }
        });
    }

    /**
     * 获取接收到的数据
     *
     * @param buffer 缓存
     */
    private String getReceive(ArrayList<Byte> buffer) {
        // The byte list is copied into an array and decoded as UTF-8; on a decoding error an empty
        // string is returned.
        StringBuffer stringBuffer = new StringBuffer();
        int len = buffer.size();
        byte[] buff = new byte[len];

        for (int i = 0; i < len; ++i) {
            buff[i] = buffer.get(i);
        }

        try {
            stringBuffer.append(new String(buff, TEXT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(Tag, "转换编码失败");
        }

        return stringBuffer.toString();
    }


    /**
     * 打开PL2302设备
     */
    private void openPL2302Device(PL2303Driver temp) {
        if (temp != null) {
            PL2303Driver previous = curDriver;
            // A different, still open driver is drained and closed under its lock before being
            // replaced; the same driver is left for Open to close and reopen.
            if (previous != null && previous != temp) {
                synchronized (previous) {
                    try {
                        if (previous.isOpened()) {
                            previous.cleanRead();
                            previous.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            curDriver = temp;
            // Without USB permission the new driver is still stored in curDriver but not opened.
            if (curDriver.checkPermission()) {
                Open();
            }
        }
    }

    private static final String TEXT_CHARSET = "UTF-8";

    /**
     * Subclasses show formatted weights through AddWeightText and connection problems, such as no
     * device found, through AddWeightError.
     */
    protected abstract void AddWeightText(String text);

    protected abstract void AddWeightError(String text);

}
