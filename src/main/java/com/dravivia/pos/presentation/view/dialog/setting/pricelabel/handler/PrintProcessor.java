/*
 * Turns one cashier commodity into printer parameters and sends them to the configured printer.
 * The label layout data, the selected template and the printer controller must all be set before
 * print, since it reads each of them. The copy count defaults to 1. Each call builds a
 * CommodityParam from the goods and the current shop name. It then combines that with the
 * template's size, spacing, direction, device, dpi and paper settings through LabelParam.make, and
 * prints the result.
 */
package com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.printer.universal.driver.PrinterController;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.util.List;

/**
 * 按所选价签模板打印一个商品的价签 (打印份数为设置的份数)
 */
public class PrintProcessor {

    private List<SubLabelItem> labelData;
    private CustPriceLabelModel curSelectModel;
    private PrinterController printerController;
    /**
     * Copies per label; every commodity printed through this processor uses this count until it is
     * changed.
     */
    private int labelPrintCount = 1;

    public void setLabelData(List<SubLabelItem> labelData) {
        this.labelData = labelData;
    }

    public void setCurSelectModel(CustPriceLabelModel curSelectModel) {
        this.curSelectModel = curSelectModel;
    }

    public void setPrinterController(PrinterController printerController) {
        this.printerController = printerController;
    }

    public void setLabelPrintCount(int labelPrintCount) {
        this.labelPrintCount = labelPrintCount;
    }

    public void print(CashierCommodityModel commodity) {
        CommodityParam param = new CommodityParam();
        param.setShopName(WtContext.getInstance().getShopName());
        param.setCommodityName(commodity.getCommodityName());
        param.setBarcode(commodity.getBarCode());
        param.setSellPrice(StringUtil.keepTwoDecimal(commodity.getCommoditySalesPrice()));
        param.setMemberPrice(StringUtil.keepTwoDecimal(commodity.getMemberPrice()));
        param.setUnit(commodity.getCommodityUnit());
        param.setSpecification(commodity.getCommoditySpecifications());
        // All template fields are read at print time, so swapping curSelectModel between goods
        // changes the later labels in the same batch.
        LabelParam labelParam = LabelParam.make(param, labelData, curSelectModel.getLabelWidth(), curSelectModel.getLabelHeight(),
                curSelectModel.getLabelInterval(), curSelectModel.isPrintAttrTitle(), curSelectModel.getDirection(),
                curSelectModel.isTaiBanDevice(), curSelectModel.getPrinterDpi(), curSelectModel.getPaperType());
        // The count is set on the built parameters after make, so it applies only to this label's
        // copies.
        labelParam.setPrintCount(labelPrintCount);
        printerController.print(labelParam);
    }
}
