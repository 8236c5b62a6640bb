/*
 * Prints price labels for the items of one take-out order. print() first requires a cached label
 * printer configuration with a connection feature, then builds one LabelParam per filtered order
 * line from the selected cached template and hands the list to SerialPrinterHandler in label-only
 * mode. Add-ons linked to a line are looked up by its sunId and summarized by getRelationInfo into
 * a Commodity whose name lists the matched add-ons and whose total price sums them.
 * setOrderDetailModel must be called before print, because print and getChargingsCommodity both
 * read the stored order.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.domain.model.model.setting.PriceLabelPrintGood;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.LabelDevConnCacheHelper;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.PriceLabelTemplateCacheHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderPrintLabelHandler {
    private static final String TAG = "TakeOutOrderPrintHandler";

    private Context mContext;
    /**
     * Order whose lines are labelled; it is null until setOrderDetailModel is called, and
     * getChargingsCommodity dereferences it without a check.
     */
    private TakeOutOrderDetailModel orderDetailModel;

    public TakeOutOrderPrintLabelHandler(Context context) {
        this.mContext = context;
    }

    public void setOrderDetailModel(TakeOutOrderDetailModel orderDetailModel) {
        this.orderDetailModel = orderDetailModel;
    }

    public void print() {
        TicketPrinterCfgModel printerCfgModel = LabelDevConnCacheHelper.getPrinterCfgModel();
        // Without a config or its connection feature nothing can be sent, so the user gets a toast
        // and no list is built.
        if (printerCfgModel == null || printerCfgModel.getDevConnFeature() == null) {
            ToastCommom.ToastShow("请先连接打印机");
            return;
        }

        List<Commodity> commodities = new ArrayList<>();
        // The filtered line list may be null; both loops below then skip, and an empty label list
        // is still passed to the print task.
        List<TakeOutOrderDetailModel.TakeOutCommodityVOS> orderVos = TakeOutOrderDetailFragment.filterOrderDatas(orderDetailModel);
        if (orderVos != null) {
            for (TakeOutOrderDetailModel.TakeOutCommodityVOS vos : orderVos) {
                Commodity commodity = new Commodity();
                commodity.setName(vos.getCommodityName());
                // The count is formatted with no decimals and the unit price with two decimals.
                commodity.setCount(StringUtil.keepNoDecimal(vos.getCount()));
                commodity.setPrice(StringUtil.keepTwoDecimal(vos.getPrice()));
                // The line total is count times price, rounded to two places and then formatted,
                // e.g. count 3 and price 4.5 give 13.5 before formatting.
                commodity.setTotalPrice(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(vos.getCount().doubleValue(), vos.getPrice().doubleValue(), 2)));
                commodity.setChargingData(getChargingsCommodity(vos));
                commodities.add(commodity);
            }
        }

        List<LabelParam> mLabelCommodities = new ArrayList<>();
        // If no template is selected, mLabelCommodities stays empty, yet the print task below is
        // still started with that empty list.
        CustPriceLabelModel template = PriceLabelTemplateCacheHelper.getInstance().getSelectTemplate(mContext);
        Logger.d("外卖订单打印标签  ### 打印标签模板 template = " + template);
        if (template != null && orderVos != null) {
            for (TakeOutOrderDetailModel.TakeOutCommodityVOS vos : orderVos) {
                CommodityParam param = PriceLabelPrintGood.convert(vos, 1);
                Commodity commodity = getChargingsCommodity(vos);
                // The summary of the line's add-ons goes into the label's charging field; a line
                // without linked add-ons gets an empty string.
                param.setCharging(commodity == null ? "" : commodity.getName());
                LabelParam labelParam = LabelParam.make(param, template.getLabelData(),
                        template.getLabelWidth(), template.getLabelHeight(),
                        template.getLabelInterval(), template.isPrintAttrTitle(),
                        template.getDirection(), template.isTaiBanDevice(), template.getPrinterDpi(),
                        template.getPaperType());
                // Each order line yields exactly one label.
                labelParam.setPrintCount(1);
                Logger.d("标签打印商品信息 ### labelParam = " + labelParam);
                mLabelCommodities.add(labelParam);
            }
        }

        SerialPrinterHandler mSerialPrinterHandler = SerialPrinterHandler.create();
        // Label-only mode must be set before excutePrintTask, which receives null for its first
        // two arguments and only the label list.
        mSerialPrinterHandler.setOnlyPrintLabel();
        mSerialPrinterHandler.excutePrintTask(null,null,mLabelCommodities,false,false,false);
    }

    /**
     * Returns null when the line has no relation items; otherwise it returns the summary built by
     * getRelationInfo.
     */
    private Commodity getChargingsCommodity(TakeOutOrderDetailModel.TakeOutCommodityVOS vos) {
        Commodity comChargings = null;

        List<ChargingRelationItem> relationItems = CashierCommodityModel.recoveryChargingRelationData(vos.getSunId());
        if (!CollectionUtil.isEmpty(relationItems)) {
            for (ChargingRelationItem item : relationItems) {
                // Each relation item's addMaterialId is overwritten with its own id as a string
                // before the items are matched.
                item.setAddMaterialId(String.valueOf(item.getId()));
            }
            // Matching runs against the order's full, unfiltered line list, not the filtered list
            // used by print.
            comChargings = getRelationInfo(relationItems, orderDetailModel.getTakeOutFoodOrderCommodityInfoVOS());
        }
        return comChargings;
    }

    /**
     * Returns null if either list is empty. Otherwise it returns a Commodity even when nothing
     * matches, with an empty name and a zero total.
     */
    public static Commodity getRelationInfo(List<ChargingRelationItem> relationItems, List<TakeOutOrderDetailModel.TakeOutCommodityVOS> vosList) {
        if (CollectionUtil.isEmpty(relationItems)) {
            return null;
        }
        if (CollectionUtil.isEmpty(vosList)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        double totalPrice = 0;
        ChargingRelationItem item;
        for (int i = 0; i < relationItems.size(); i++) {
            item = relationItems.get(i);

            for (TakeOutOrderDetailModel.TakeOutCommodityVOS vos : vosList) {
                int result = CashierCommodityModel.matchRelationWithLocalId(vos, item);
                // Only a result of exactly 1 counts as a match; any other value moves on to the
                // next order line.
                if (1 != result) {
                    continue;
                }
                // Adds price times count of the matched line, e.g. an add-on at 2.0 with count 2
                // adds 4.0, so two such add-ons total 8.0.
                totalPrice = ArithmeticUtils.add(totalPrice, ArithmeticUtils.mul(vos.getPrice().doubleValue(), vos.getCount().doubleValue()));
                // The separator depends on whether any name has been appended so far, not on the
                // relation index i.
                if (builder.length() > 0) {
                    builder.append("，");
                }
                // Each entry is name, "x", then the count with no decimals, joined by a full-width
                // comma, e.g. "Pearlx2，Jellyx1".
                builder.append(vos.getCommodityName())
                        .append("x")
                        .append(StringUtil.keepNoDecimal(vos.getCount().doubleValue()));
                // Only the first matching order line per relation item is used; a relation item
                // with no matching line adds nothing to the name or the total.
                break;
            }
        }
        Commodity comChargings = new Commodity();
        comChargings.setName(builder.toString());
        comChargings.setTotalPrice(StringUtil.keepTwoDecimal(totalPrice));
        return comChargings;
    }
}
