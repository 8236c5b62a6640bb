/*
 * Answers questions about all stored printer configurations loaded through PrinterConfigDao. It
 * finds which printers belong to the cashier point and checks whether any printer prints a given
 * ticket type or is bound to settlement printing or a cash drawer. getTicketPrintCount maps a
 * TicketType to the matching count in a TicketPrintCountModel, which isPrint relies on.
 * getPrinterType turns a connection type code into a display name.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印配置辅助类
 */
public class PrintConfigurationHelper {

    /**
     * 查询所有打印机数据
     */
    public static List<TicketPrinterCfgModel> findAllConfiguration() {
        return PrinterConfigDao.findAll();
    }

    /**
     * 查询所有收银点打印机数据
     */
    public static List<TicketPrinterCfgModel> findAllCashierPointConfiguration() {
        // Always returns a new list, empty rather than null when nothing is stored.
        List<TicketPrinterCfgModel> printerList = new ArrayList<>();
        List<TicketPrinterCfgModel> printers = findAllConfiguration();
        if (CollectionUtil.isEmpty(printers)) {
            return printerList;
        }
        for (TicketPrinterCfgModel t : printers) {
            // Point type 0 marks a cashier-point printer, the same value saveDeviceCfg stores with
            // kitchen print type 0.
            if (t.getTicketPointType() == 0) {
                printerList.add(t);
            }
        }
        return printerList;
    }

    /**
     * 是否有设置打印功能
     *
     * @param ticketType 小票类型
     */
    public static boolean isPrint(TicketType ticketType) {
        List<TicketPrinterCfgModel> printerCfgModels = findAllConfiguration();
        if (CollectionUtil.isEmpty(printerCfgModels)) {
            return false;
        }
        for (TicketPrinterCfgModel model : printerCfgModels) {
            // A ticket type counts as printable as soon as any one printer has a count above zero
            // for it; a null count model gives 0.
            int printCount = getTicketPrintCount(ticketType, model.getPrintCountModel());
            if (printCount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否绑定结算打印小票打印
     */
    public static boolean isRelaSettlePrint() {
        List<TicketPrinterCfgModel> printerCfgModels = findAllConfiguration();
        if (CollectionUtil.isEmpty(printerCfgModels)) {
            return false;
        }
        boolean isRelaSettlePrint = false;
        for (TicketPrinterCfgModel model : printerCfgModels) {
            // Stops at the first printer bound to settlement printing; an empty store gives false.
            if (model.isRelationSettlePrint()) {
                isRelaSettlePrint = true;
                break;
            }
        }
        return isRelaSettlePrint;
    }

    /**
     * 是否绑定钱箱
     *
     * @param printerCfgModels 某个打印机配置，或者所有的打印机配置
     * @return true绑定钱箱 false未绑定钱箱
     */
    public static boolean isConfigRelaMoneyBox(List<TicketPrinterCfgModel> printerCfgModels) {
        // Takes a one-element list to check a single printer or the full list to check all of
        // them. A null or empty list means no cash drawer is bound.
        if (CollectionUtil.isEmpty(printerCfgModels)) {
            return false;
        }
        boolean isRelaSettlePrint = false;
        for (TicketPrinterCfgModel model : printerCfgModels) {
            if (model.isRelationMoneyBox()) {
                isRelaSettlePrint = true;
                break;
            }
        }
        return isRelaSettlePrint;
    }

    /**
     * 根据小票类型获取某个打印机的打印份数
     *
     * @param ticketType 小票类型
     */
    public static int getTicketPrintCount(TicketType ticketType, TicketPrintCountModel ticketCountModel) {
        // A null argument, or a ticket type without a branch below, returns 0 copies, which
        // isPrint treats as not printing.
        int printCount = 0;
        if (ticketType == null || ticketCountModel == null) {
            return printCount;
        }
        if (ticketType == TicketType.OFFLINE_ORDER) {//收单小票
            printCount = ticketCountModel.getOfflineOrderCount();
        } else if (ticketType == TicketType.NETWORK_ORDER) {//网络单小票
            printCount = ticketCountModel.getNetworkOrderCount();
        } else if (ticketType == TicketType.RETURN_ORDER) {//退货单小票
            printCount = ticketCountModel.getReturnOrderCount();
        } else if (ticketType == TicketType.HAND_OVER) {//交接班小票
            printCount = ticketCountModel.getHandoverCount();
        } else if (ticketType == TicketType.MEMBER_RECHARGE) {//会员充值小票
            printCount = ticketCountModel.getMemberRechargeCount();
        } else if (ticketType == TicketType.CHANGE_DESK) {//换桌小票
            printCount = ticketCountModel.getChangeDeskCount();
        } else if (ticketType == TicketType.PLACE_ORDER) {//划单小票
            printCount = ticketCountModel.getPlaceOrderCount();
        } else if (ticketType == TicketType.RETURN_FOOD) {//退菜小票
            printCount = ticketCountModel.getReturnFoodCount();
        } else if (ticketType == TicketType.REMOVE_ORDER) {//拼单小票
            printCount = ticketCountModel.getRemoveOrderCount();
        } else if (ticketType == TicketType.MODIFY_FOOD) {//改菜小票
            printCount = ticketCountModel.getModifyFoodCount();
        } else if (ticketType == TicketType.PRE_PAYMENT) {//预付小票
            printCount = ticketCountModel.getPrePaymentCount();
        }
        return printCount;
    }

    /**
     * Codes follow getConnType in BasePrinterHelperV2: 1 USB ticket, 2 serial, 3 network, 4 USB
     * label, 5 Bluetooth. A null feature or any other code gives an empty string.
     */
    public static String getPrinterType(DevConnFeature devConnFeature) {
        String printerType = "";
        if (devConnFeature == null) {
            return printerType;
        }
        int type = devConnFeature.getType();
        switch (type) {
            case 1:
                printerType = "USB小票打印机";
                break;
            case 2:
                printerType = "串口打印机";
                break;
            case 3:
                printerType = "网络打印机";
                break;
            case 4:
                printerType = "USB标签打印机";
                break;
            case 5:
                printerType = "蓝牙打印机";
                break;
        }
        return printerType;
    }
}
