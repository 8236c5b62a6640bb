/*
 * Prints tickets and labels on each enabled printer configuration, one printer after another, on a
 * background thread started per call. The printer configurations come from PrinterConfigDao or
 * from the caller. They are sorted by connection-feature type once at construction, and the
 * label-printer configuration may be appended after that. The excutePrintTask entry points check
 * the configuration, then either split kitchen tickets into per-commodity tickets or hand the
 * request to excutePrintWork. excutePrintWork computes copy counts and kitchen data, connects
 * through WtPrinterSdk and prints in the connection callback, while for classic Bluetooth devices
 * the loop thread blocks on the shared threadLock condition until the callback signals or 10
 * seconds pass.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.executor.ThreadLock;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.LabelDevConnCacheHelper;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.bluetooth.utils.BluetoothUtil;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.ticket.param.BasePrintParam;
import com.dravivia.printer.universal.ticket.param.BaseTicketParam;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 定点打印（同步监听）帮助类
 * 外部只需要调用对应的excutePrintTask方法即可完成打印，所有的同步动作全在内部完成
 */

public class SerialPrinterHandler {

    private static final String TAG = "SerialPrinterHandler";

    /**
     * 打印条件执行线程同步锁
     */
    private ThreadLock threadLock;
    /**
     * 打印机配置
     */
    private List<TicketPrinterCfgModel> mPrinterCfgModels;

    /**
     * 构造函数：默认初始化
     */
    private SerialPrinterHandler() {
        // The DAO result is sorted in place by initializeConfiguration, so the list it returns is
        // reordered.
        mPrinterCfgModels = PrinterConfigDao.findAll();
        initializeConfiguration();
    }

    /**
     * 构造函数：使用传入的打印机配置
     */
    private SerialPrinterHandler(List<TicketPrinterCfgModel> printerCfgModels) {
        // The caller's list is kept by reference: the sort here and any later setNeedPrintLabel or
        // setOnlyPrintLabel call change the caller's list as well.
        mPrinterCfgModels = printerCfgModels;
        initializeConfiguration();
    }

    /**
     * 创建对象：默认初始化
     */
    public static SerialPrinterHandler create() {
        return new SerialPrinterHandler();
    }

    /**
     * 创建对象：使用传入的打印机配置
     */
    public static SerialPrinterHandler create(List<TicketPrinterCfgModel> printerCfgModels) {
        return new SerialPrinterHandler(printerCfgModels);
    }

    /**
     * 初始化配置参数
     */
    private void initializeConfiguration() {
        // Each handler gets its own lock, so waits and signals of one handler never wake another
        // handler's print loop.
        threadLock = new ThreadLock();
        if (!CollectionUtil.isEmpty(mPrinterCfgModels)) {
            Logger.t(TAG).d("打印 ### 打印机配置参数排序...");
            //按连接类型升序排序，保证同一轮打印按连接类型顺序执行
            Collections.sort(mPrinterCfgModels, (o1, o2) -> {
                // A null entry or one without a DevConnFeature sorts as type 0, ahead of higher
                // types; e.g. types [3, null, 1] become [null, 1, 3]. Collections.sort is stable,
                // so configurations with equal types keep their stored order.
                int o1DevFeatureType = (o1 == null || o1.getDevConnFeature() == null) ? 0 : o1.getDevConnFeature().getType();
                int o2DevFeatureType = (o2 == null || o2.getDevConnFeature() == null) ? 0 : o2.getDevConnFeature().getType();
                if (o1DevFeatureType > o2DevFeatureType) {
                    return 1;
                } else if (o1DevFeatureType == o2DevFeatureType) {
                    return 0;
                } else {
                    return -1;
                }
            });
            for (TicketPrinterCfgModel item : mPrinterCfgModels) {
                Logger.t(TAG).d("打印 ### 打印机配置参数排序... 排序后 ： " + item.getDevConnFeature());
            }
        }
    }

    /**
     * 需要打印价签
     */
    public void setNeedPrintLabel() {
        // The append happens after the sort in initializeConfiguration, so the label configuration
        // is processed last, after all ticket printers.
        if (mPrinterCfgModels == null) {
            mPrinterCfgModels = new ArrayList<>();
        }
        mPrinterCfgModels.add(LabelDevConnCacheHelper.getPrinterCfgModel());
    }

    /**
     * 仅打印价签
     */
    public void setOnlyPrintLabel() {
        if (mPrinterCfgModels == null) {
            mPrinterCfgModels = new ArrayList<>();
        }
        // Removes every ticket configuration so the loop in excutePrintTask reaches only the label
        // printer; with a caller-supplied list this empties that list too.
        mPrinterCfgModels.clear();
        mPrinterCfgModels.add(LabelDevConnCacheHelper.getPrinterCfgModel());
    }

    public void excutePrintTask(TicketType ticketType, BasePrintParam ticketPrintParam) {
        // The short overloads pass no labels and isSettleNeedPrintTicket false, so for
        // OFFLINE_ORDER, RETURN_ORDER and MEMBER_RECHARGE excutePrintWork drops the copy count to
        // 0 and only a related cash box is opened.
        excutePrintTask(ticketType, ticketPrintParam, false);
    }

    public void excutePrintTask(TicketType ticketType, BasePrintParam ticketPrintParam, boolean isNeedOpenBox) {
        excutePrintTask(ticketType, ticketPrintParam, isNeedOpenBox, false);
    }

    public void excutePrintTask(TicketType ticketType, BasePrintParam ticketPrintParam, boolean isNeedOpenBox, boolean isOnlyOpenBox) {
        excutePrintTask(ticketType, ticketPrintParam, null, false, isNeedOpenBox, isOnlyOpenBox);
    }

    /**
     * 执行定点打印的入口
     *
     * @param ticketType             小票类型
     * @param ticketPrintParam       小票打印数据
     * @param isNeedOpenBox          结算打印配置的钱箱是否需要开启：true 需要 false 不需要
     * @param isOnlyOpenBox          是否仅仅打开钱箱，不进行打印小票：true 是 false 否
     * @param isSettleNeedPrintTicket 结算页面是否需要打印小票：true 需要 ; false 不需要
     * @param labelParams            标签打印数据
     */
    public void excutePrintTask(TicketType ticketType, BasePrintParam ticketPrintParam, List<LabelParam> labelParams, boolean isSettleNeedPrintTicket, boolean isNeedOpenBox, boolean isOnlyOpenBox) {
        //未配置打印机，提示
        if (CollectionUtil.isEmpty(mPrinterCfgModels)) {
            // Checked on the caller's thread before the worker starts; an empty or null list ends
            // the call with no printing.
            ToastCommom.ToastShow("请先配置打印机");
            Logger.t(TAG).d("打印机配置 ### 未配置，不执行后续打印业务");
            return;
        }
        Logger.t(TAG).d("小票打印参数 ### ticketPrintParam = " + ticketPrintParam);
        Logger.t(TAG).d("标签打印参数 ### labelParams = " + labelParams);
        Logger.t(TAG).d("小票打印参数 ### isSettleNeedPrintTicket = " + isSettleNeedPrintTicket + " isNeedOpenBox = " + isNeedOpenBox + " isOnlyOpenBox = " + isOnlyOpenBox);
        // All printers are handled in sequence on this one worker thread, so excutePrintTask
        // returns at once and the blocking in conditionAwait never stalls the caller.
        new Thread(() -> {
            //未配置钱箱，提示
            if (isNeedOpenBox && !PrintConfigurationHelper.isConfigRelaMoneyBox(mPrinterCfgModels)) {
                // Only a warning: printing still goes on for every printer, and the box is opened
                // only where a configuration has isRelationMoneyBox.
                ToastCommom.ToastShow("请在小票设置中关联钱箱");
                Logger.t(TAG).d("打印机配置 ### 小票设置中没有关联钱箱");
            }
            for (TicketPrinterCfgModel item : mPrinterCfgModels) {
                Logger.t(TAG).d("打印 ### 打印机配置参数 item = " + item);
                //未启用状态
                if (item.getOpenStatus() == 1) {
                    // openStatus 1 marks a disabled printer, which is skipped without connecting.
                    Logger.t(TAG).d("当前打印机 ### 启用开关已关闭，未启用状态，该打印机配置本次操作结束...");
                    continue;
                }
                //厨打小票
                DeskMakeOrderTicketParam kitchenTicketPrintParam = getKitchen(item, ticketPrintParam);
                // getKitchen is non-null only for kitchen printers (ticketPointType 1) holding a
                // DeskMakeOrderTicketParam or the kitchen part of an OrderTicketParam;
                // canKitchenSplitPrint then limits splitting to certain ticket types.
                if (kitchenTicketPrintParam != null && canKitchenSplitPrint(kitchenTicketPrintParam)) {
                    //对厨打小票的打印商品进行拆单
                    int type = item.getTicketkitchenPrintType();
                    List<Commodity> commodities = kitchenTicketPrintParam.getCommodities();
                    List<DeskMakeOrderTicketParam> splitCommodities = new ArrayList<>();
                    for (Commodity commodity : commodities) {
                        DeskMakeOrderTicketParam ticket = createKitchenParam(commodity, kitchenTicketPrintParam);
                        splitCommodities.add(ticket);
                    }
                    // In the merged case the original ticketPrintParam is passed, and
                    // excutePrintWork derives the kitchen part from it again.
                    if (type == 0) {
                        //合单
                        excutePrintWork(item, ticketType, ticketPrintParam, null, isSettleNeedPrintTicket, false, false);
                    } else if (type == 1) {
                        //拆单
                        for (DeskMakeOrderTicketParam splitItem : splitCommodities) {
                            // Split and merged kitchen calls pass no labels and false box flags,
                            // so a kitchen printer opens no cash box on this path.
                            excutePrintWork(item, ticketType, splitItem, null, isSettleNeedPrintTicket, false, false);
                        }
                    } else {
                        //重复打印并拆单
                        excutePrintWork(item, ticketType, ticketPrintParam, null, isSettleNeedPrintTicket, false, false);
                        for (DeskMakeOrderTicketParam splitItem : splitCommodities) {
                            excutePrintWork(item, ticketType, splitItem, null, isSettleNeedPrintTicket, false, false);
                        }
                    }
                } else {
                    // Cashier printers, label printers and kitchen tickets that are not split get
                    // the full request, including labels and box flags.
                    excutePrintWork(item, ticketType, ticketPrintParam, labelParams, isSettleNeedPrintTicket, isNeedOpenBox, isOnlyOpenBox);
                }
            }
            Logger.t(TAG).d("所有打印配置已经打印处理完成...");
        }).start();
    }

    /**
     * 打印任务执行的主体逻辑
     */
    private void excutePrintWork(TicketPrinterCfgModel item, TicketType ticketType, BasePrintParam ticketPrintParam, List<LabelParam> labelParams, boolean isSettleNeedPrintTicket, boolean isNeedOpenBox, boolean isOnlyOpenBox) {
        DevConnFeature connFeature = item.getDevConnFeature();
        Logger.t(TAG).d("当前打印机连接配置 ### connFeature = " + connFeature);
        if (connFeature == null) {
            // Configurations without a connection feature are skipped without connecting or
            // waiting.
            return;
        }
        //是否是小票打印
        boolean isTicketPrint = connFeature.getType() != 4;
        // The copy count stays 0 for label printers; only ticket printers compute it.
        int mPrintCount = 0;
        //小票拆单打印厨打参数
        KitchenTicketParam mKitchenTicketParam = null;
        //小票参数
        DeskMakeOrderTicketParam mDeskMakeOrderTicketParam = null;
        if (isTicketPrint) {
            TicketPrintCountModel printCountModel = item.getPrintCountModel();
            if (connFeature == null) {
                return;
            }
            if (printCountModel == null) {
                return;
            }
            //打印张数
            mPrintCount = PrintConfigurationHelper.getTicketPrintCount(ticketType, printCountModel);
            Logger.t(TAG).d("当前打印机 ### 打印张数 mPrintCount = " + mPrintCount);
            //对部分页面打印张数进行边界处理
            if(!isSettleNeedPrintTicket && (ticketType == TicketType.OFFLINE_ORDER || ticketType == TicketType.RETURN_ORDER || ticketType == TicketType.MEMBER_RECHARGE) && mPrintCount > 0) {
                // When the settlement page turned ticket printing off, these three types print no
                // copies even if copies are configured; a related cash box can still be opened
                // below.
                Logger.t(TAG).d("当前打印机 ### 结算页面（线下收银、退货、会员充值）打印小票开关关闭，不打印小票");
                mPrintCount = 0;
            }
            //网络订单的后厨打印张数与线下收银一致
            if (ticketType == TicketType.NETWORK_ORDER && item.getTicketPointType() == 1) {
                // For a kitchen printer a network order takes the offline-order count, replacing
                // the value computed for NETWORK_ORDER.
                mPrintCount = PrintConfigurationHelper.getTicketPrintCount(TicketType.OFFLINE_ORDER, printCountModel);
            }
            // A zero count still continues when the printer has a related cash box, so that the
            // connection is made and the box can be opened.
            if (mPrintCount == 0 && !item.isRelationMoneyBox()) {
                Logger.t(TAG).d("当前打印机 ### 打印张数 = 0 ，没有关联钱箱，该打印机配置本次操作结束");
                return;
            }
            //厨打小票拆打印处理
            if (ticketPrintParam != null && ticketPrintParam instanceof BaseTicketParam) {
                // The count is written into the caller's parameter object, so each printer in the
                // loop sets it afresh before its own print.
                BaseTicketParam baseTicketParam = (BaseTicketParam) ticketPrintParam;
                baseTicketParam.setPrintCount(mPrintCount);
                // Kitchen printers print a KitchenTicketParam built from the desk order; cashier
                // printers print ticketPrintParam as it is.
                if (item.getTicketPointType() == 1) {
                    Logger.t(TAG).d("当前打印机 ### 厨打单打印 ### 设置厨打单小票打印参数");
                    if (ticketPrintParam instanceof DeskMakeOrderTicketParam) {
                        mDeskMakeOrderTicketParam = (DeskMakeOrderTicketParam) ticketPrintParam;
                    } else if (ticketPrintParam instanceof OrderTicketParam) {
                        mDeskMakeOrderTicketParam = ((OrderTicketParam) ticketPrintParam).getKitchenOrderTicketParam();
                    }
                    // A missing kitchen part, or one marked as not needing print, ends this
                    // printer's work before any connection.
                    if (mDeskMakeOrderTicketParam == null) {
                        //厨打参数不存在
                        Logger.t(TAG).d("厨打单打印 ### 后厨打印参数获取异常，打印失败 ### mDeskMakeOrderTicketParam = null");
                        return;
                    } else if (!mDeskMakeOrderTicketParam.isNeedPrint()) {
                        //厨打参数判断是否需要打印，如果不需要打印则该配置本次打印结束
                        return;
                    }
                    //转换成后厨打印参数
                    mKitchenTicketParam = DeskMakeOrderTicketParam.convert(mDeskMakeOrderTicketParam);
                    // A failed conversion likewise ends this printer's work before connecting.
                    if (mKitchenTicketParam == null) {
                        //后厨打印参数转换失败
                        Logger.t(TAG).d("厨打单打印 ### 后厨打印参数获取异常，打印失败 ### mKitchenTicketParam = null");
                        return;
                    }
                    // The converted kitchen ticket takes the count set above and the printer name
                    // from the connection feature.
                    mKitchenTicketParam.setPrintCount(baseTicketParam.getPrintCount());
                    mKitchenTicketParam.setPrinterName(connFeature.getName());
                    //对后厨打印的商品进行过滤
                    KitchenPrintCommodityFilter.onFilter(mKitchenTicketParam, item.getCfgId(), WtContext.getInstance().getShopId(), item.getPrintCommodityType());
                    // The filter depends on configuration id, shop and commodity type, so one
                    // order can yield different commodities on different kitchen printers; an
                    // empty result skips the printer.
                    if (CollectionUtil.isEmpty(mKitchenTicketParam.getCommodities())) {
                        Logger.t(TAG).d("厨打单打印 ### 当前打印的商品都不需要打印，该打印机配置本次操作结束");
                        return;
                    }
                }
            }
        }
        // An anonymous class may only read effectively final locals; mKitchenTicketParam is
        // reassigned above, so it is copied here for the callback, as isTicketPrint is below.
        KitchenTicketParam mKitchenTicketPrintParam = mKitchenTicketParam;

        // An unknown connection type ends the work before connecting, so neither a wait nor a
        // signal happens.
        AutoConnController.ConnType connType = BasePrinterHelperV2.getConnType(connFeature.getType());
        Logger.t(TAG).d("当前打印机连接类型 ### connType = " + connType);
        if (connType == null) {
            return;
        }

        //是否打印小票
        boolean finalIsTicketPrint = isTicketPrint;
        // All printing is done in this callback; the wait at the end of the method holds the loop
        // for classic Bluetooth devices until the callback signals.
        WtPrinterSdk.getDefault().connectDevice(connType, connFeature, new ConnectCallback() {

            @Override
            public void onConnSuccess() {
                Logger.t(TAG).d(PrintConfigurationHelper.getPrinterType(connFeature) + " 连接成功");
                if (finalIsTicketPrint) {
                    //钱箱打开状态：1 打开 0 关闭
                    int openBoxFlag = isNeedOpenBox && item.isRelationMoneyBox() ? 1 : 0;
                    // openBoxFlag is 1 only when the request asks for the box and this printer has
                    // a related box. BLE printers get their param through setParam, with print and
                    // cut flags off when only the box is wanted.
                    if (isBLE(connType, connFeature)) {
                        Logger.t(TAG).d("打印小票 ### 低功耗蓝牙打印机操作（包含了钱箱、小票、切纸）");
                        if (openBoxFlag != 0) {
                            WtPrinterSdk.getDefault().openBox(connType.getType());
                        }
                        if (item.getTicketPointType() == 0) {
                            Logger.t(TAG).d("打印小票 ### 收银点打印");
                            // A null param becomes an empty BaseTicketParam so a box-only request
                            // still has something to send; a non-null param must be a
                            // BaseTicketParam for the cast.
                            BaseTicketParam cashierTicketParam = ticketPrintParam == null
                                    ? new BaseTicketParam() : (BaseTicketParam) ticketPrintParam;
                            // The param's own box flag is forced off because the box is handled by
                            // the openBox call above; print and cut flags follow isOnlyOpenBox.
                            setParam(cashierTicketParam, false, isOnlyOpenBox ? false : true);
                            WtPrinterSdk.getDefault().print(connFeature, cashierTicketParam);
                        } else {
                            Logger.t(TAG).d("打印小票 ### 后厨打印");
                            // Kitchen tickets get the same flags, set in place on
                            // mKitchenTicketPrintParam.
                            setParam(mKitchenTicketPrintParam, false, isOnlyOpenBox ? false : true);
                            WtPrinterSdk.getDefault().print(connFeature, mKitchenTicketPrintParam);
                        }
                        // A box-only request on BLE still sends the param with printing off, but
                        // no cut command.
                        if (!isOnlyOpenBox) {
                            WtPrinterSdk.getDefault().cutPaper(connFeature.getType());
                        }
                    } else {
                        Logger.t(TAG).d("打印小票 ### 非低功耗蓝牙打印机操作（包含了钱箱、小票、切纸）");
                        if (openBoxFlag != 0) {
                            WtPrinterSdk.getDefault().openBox(connType.getType());
                        }
                        //是否仅仅打开钱箱，无需打印小票处理
                        if (isOnlyOpenBox) {
                            // Non-BLE box-only requests stop here, after the box is opened,
                            // without printing or cutting.
                            return;
                        }
                        if (item.getTicketPointType() == 0) {
                            Logger.t(TAG).d("打印小票 ### 收银点打印");
                            // Only Bluetooth connections get their flags from setParam; other
                            // connection types send the param with the flags it already carries.
                            if (isBluethPrint(connType)) {
                                setParam((BaseTicketParam) ticketPrintParam, false, true);
                            }
                            WtPrinterSdk.getDefault().print(connFeature, ticketPrintParam);
                        } else if (item.getTicketPointType() == 1) {
                            Logger.t(TAG).d("打印小票 ### 后厨打印");
                            if (isBluethPrint(connType)) {
                                setParam(mKitchenTicketPrintParam, false, true);
                            }
                            WtPrinterSdk.getDefault().print(connFeature, mKitchenTicketPrintParam);
                        }
                        // The cut is sent after printing for every non-BLE ticket printer that
                        // reaches this point, whichever point type matched.
                        WtPrinterSdk.getDefault().cutPaper(connFeature.getType());
                    }
                } else {
                    //仅打印标签
                    if (labelParams != null) {
                        // Label printers ignore copy counts and box flags; each LabelParam is sent
                        // in list order, and a null list sends nothing.
                        for (LabelParam item : labelParams) {
                            WtPrinterSdk.getDefault().print(connFeature, item);
                        }
                    }
                }
                //休眠500ms，等待打印数据发送
                try {
                    // Gives the device time to receive the data before the loop is released to the
                    // next printer.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //发出打印条件已经满足的信号
                notifyConditionAwait(isThreadNeedAwait(connType, connFeature));
            }

            @Override
            public void onConnError(int code, String message) {
                // On error the message is shown and the waiting loop is released as on success, so
                // the next printer is still tried.
                Logger.t(TAG).d(PrintConfigurationHelper.getPrinterType(connFeature) + " 连接失败 ### code = " + code + "  message = " + message);
                ToastCommom.ToastShow(message);
                //发出打印条件已经满足的信号
                notifyConditionAwait(isThreadNeedAwait(connType, connFeature));
            }
        });

        //收到onConnError/onConnSuccess或者等待超时后，唤醒执行下一个打印
        conditionAwait(isThreadNeedAwait(connType, connFeature));
    }

    /**
     * （线程）线程等待阻塞
     *
     * @param isThreadBlocked 线程是否需要进入阻塞等待状态
     */
    private void conditionAwait(boolean isThreadBlocked) {
        // Only classic Bluetooth connections block; all others return at once and the loop goes
        // straight on.
        if (isThreadBlocked) {
            try {
                // The lock is taken before awaiting, as Condition.await requires; the await
                // returns on signal or after 10 000 ms, so a callback that never arrives holds the
                // loop for about 10 seconds at most.
                threadLock.lock.lock();
                Logger.t(TAG).d("打印核心线程进入阻塞状态，等待当前次打印完成...");
                //等待：10S超时唤醒
                threadLock.condition.await(10 * 1000, TimeUnit.MILLISECONDS);
                Logger.t(TAG).d("打印核心线程已唤醒状态，继续进行下一配置的打印...");
                threadLock.lock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * （线程）通知条件已经满足
     *
     * @param isThreadBlocked 线程是否需要进入阻塞等待状态
     */
    private void notifyConditionAwait(boolean isThreadBlocked) {
        if (isThreadBlocked) {
            try {
                threadLock.lock.lock();
                // Signalling also needs the same lock held; it wakes the loop thread waiting in
                // conditionAwait of this handler.
                threadLock.condition.signal();
                threadLock.lock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否需要线程阻塞等待
     *
     * @return true 是 ；false 否
     */
    private boolean isThreadNeedAwait(AutoConnController.ConnType connType, DevConnFeature connFeature) {
        if (connType == null) {
            return false;
        }
        // Classic Bluetooth devices, recognised by BluetoothUtil from the feature's baudrate
        // value, are the only ones that wait; BLE and other types do not.
        return connType == AutoConnController.ConnType.TYPE_BLUETOOTH && BluetoothUtil.isClassicBluetoothDevice(connFeature.getBaudrate());
    }

    /**
     * 是否是BLE打印机打印
     *
     * @param connType    打印机连接类型
     * @param connFeature 打印机连接配置
     * @return true 是， false 否
     */
    public static boolean isBLE(AutoConnController.ConnType connType, DevConnFeature connFeature) {
        if (connType == null) {
            return false;
        }
        // The complement of isThreadNeedAwait within Bluetooth: a Bluetooth feature that
        // BluetoothUtil does not class as classic is treated as BLE.
        return connType == AutoConnController.ConnType.TYPE_BLUETOOTH && !BluetoothUtil.isClassicBluetoothDevice(connFeature.getBaudrate());
    }

    /**
     * 是否是蓝牙设备打印
     *
     * @param connType 打印机连接类型
     * @return true 是， false 否
     */
    public static boolean isBluethPrint(AutoConnController.ConnType connType) {
        if (connType == null) {
            return false;
        }
        // Covers both classic and BLE devices, unlike isBLE.
        return connType == AutoConnController.ConnType.TYPE_BLUETOOTH;
    }

    /**
     * 设置小票打印参数
     *
     * @param param         小票打印参数
     * @param isOpenBox     钱箱是否开启
     * @param isPrintTicket  小票是否打印
     */
    private BaseTicketParam setParam(BaseTicketParam param, boolean isOpenBox, boolean isPrintTicket) {
        // The given object is changed in place; only for a null input is a new object made, which
        // callers see only through the return value.
        if (param == null) {
            param = new BaseTicketParam();
        }
        // Box and print flags are set separately, while the cut flag always equals isPrintTicket,
        // so a box-only param is never cut.
        param.setOpenBox(isOpenBox);
        param.setPrintTicket(isPrintTicket);
        //切纸
        param.setCutPaper(isPrintTicket);
        return param;
    }

    /**
     * 获取后厨打印参数
     *
     * @param item                  打印配置
     * @param ticketPrintParam      小票打印数据
     */
    private DeskMakeOrderTicketParam getKitchen(TicketPrinterCfgModel item, BasePrintParam ticketPrintParam) {
        DeskMakeOrderTicketParam kitchenTicketPrintParam = null;
        // Follows the same kitchen lookup as excutePrintWork: null for cashier printers, for
        // params that are not a BaseTicketParam, and for an OrderTicketParam without a kitchen
        // part.
        if (ticketPrintParam != null && ticketPrintParam instanceof BaseTicketParam) {
            //厨打
            if (item.getTicketPointType() == 1) {
                if (ticketPrintParam instanceof DeskMakeOrderTicketParam) {
                    kitchenTicketPrintParam = (DeskMakeOrderTicketParam) ticketPrintParam;
                } else if (ticketPrintParam instanceof OrderTicketParam) {
                    kitchenTicketPrintParam = ((OrderTicketParam) ticketPrintParam).getKitchenOrderTicketParam();
                }
            }
        }
        return kitchenTicketPrintParam;
    }

    /**
     * 是否可以进行菜品按照商品拆分打印
     */
    private boolean canKitchenSplitPrint(DeskMakeOrderTicketParam ticket) {
        if (ticket == null) {
            return false;
        }
        int type = ticket.getType();
        // Ticket types other than 1, 2, 3, 4 and 6 are never split and take the normal path in
        // excutePrintTask.
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 6;
    }

    /**
     * 厨打小票商品拆单之后，生成新的厨打小票参数
     */
    private DeskMakeOrderTicketParam createKitchenParam(Commodity commodity, DeskMakeOrderTicketParam orderTicketParam) {
        // Header fields are copied one by one, so a field not listed here keeps its default on the
        // split tickets.
        DeskMakeOrderTicketParam param = new DeskMakeOrderTicketParam();
        param.setOrderNo(orderTicketParam.getOrderNo());
        param.setSettleDate(orderTicketParam.getSettleDate());
        param.setDeskNumber(orderTicketParam.getDeskNumber());
        param.setCardNumber(orderTicketParam.getCardNumber());
        param.setOrderRemark(orderTicketParam.getOrderRemark());
        param.setDinnerType(orderTicketParam.getDinnerType());
        param.setShouldReceiveAmount(orderTicketParam.getShouldReceiveAmount());
        param.setType(orderTicketParam.getType());
        param.setOrderType(orderTicketParam.getOrderType());
        param.setRefundReason(orderTicketParam.getRefundReason());
        param.setNeedPrint(orderTicketParam.isNeedPrint());
        param.setTakeMealsNumber(orderTicketParam.getTakeMealsNumber());
        //拆单打印的商品去掉序列号
        Commodity cloneCommodity = commodity.clone();
        // The clone keeps the original order's commodity unchanged while the serial number is
        // cleared on the copy.
        cloneCommodity.setSerialNumber(null);
        // Arrays.asList gives a fixed-size list holding the single commodity of this split ticket.
        param.setCommodities(Arrays.asList(cloneCommodity));
        return param;
    }
}
