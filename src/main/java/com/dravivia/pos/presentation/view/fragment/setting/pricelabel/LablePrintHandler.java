/*
 * Expands a commodity list into one LabelParam per printed label and sends the whole batch as one
 * print task through SerialPrinterHandler. Every label carries the shop name and the commodity's
 * name, unit, spec, barcode and sale price.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.LabelParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 为清单中的商品打印标签(每件数量一张, 称重商品一张), 交给已配置的标签打印机
 */
public class LablePrintHandler {

    public static void print(Context context, List<CashierCommodityModel> commodities, String numberCard) {
        List<LabelParam> labels = new ArrayList<>();
        for (CashierCommodityModel commodity : commodities) {
            // Type 2 always gets one label. Other types get their quantity rounded, with a minimum
            // of one: 2.6 gives 3 labels and 0.3 gives 1.
            int copies = commodity.getCommodityType() == 2 ? 1 : (int) Math.max(1, Math.round(commodity.getCommodityNumber()));
            for (int i = 0; i < copies; i++) {
                LabelParam label = new LabelParam();
                label.setShopName(WtContext.getInstance().getShopName());
                // A non-empty number card is added after the name as " #card", so "Milk" with card
                // 12 becomes "Milk #12".
                label.setGoodName(commodity.getCommodityName() + (StringUtil.isEmpty(numberCard) ? "" : " #" + numberCard));
                label.setGoodUnit(commodity.getCommodityUnit());
                label.setGoodSpec(commodity.getCommoditySpecifications());
                label.setGoodBarcode(commodity.getBarCode());
                label.setGoodSellPrice(StringUtil.keepTwoDecimal(commodity.getCommoditySalesPrice()));
                labels.add(label);
            }
        }
        SerialPrinterHandler.create().excutePrintTask(TicketType.OFFLINE_ORDER, null, labels, false, false, false);
    }
}
