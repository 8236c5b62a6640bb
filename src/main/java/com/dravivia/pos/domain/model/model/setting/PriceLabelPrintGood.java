/*
 * Pairs an archived goods item with how many price labels to print for it. Two static convert
 * methods turn a settled cashier line or a take-out line into printable CommodityParam text. Both
 * go through the shared label helper, which formats price, count, total and remarks.
 */
package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import java.io.Serializable;

public class PriceLabelPrintGood implements Serializable {

    private int printCount;
    private CommodityArchivesModel commodityArchivesModel;

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public CommodityArchivesModel getCommodityArchivesModel() {
        return commodityArchivesModel;
    }

    public PriceLabelPrintGood(CommodityArchivesModel commodityArchivesModel) {
        this.commodityArchivesModel = commodityArchivesModel;
        // Every new entry starts with one label; setPrintCount changes it and no range is
        // enforced.
        this.printCount = 1;
    }

    /** The label text of a settled order line; {@code type} 2 (weighed) keeps three decimals. */
    public static CommodityParam convert(CashierSettleOrderModel.CommodityDetail line, int type) {
        return label(line.getName(), line.getPrice(), line.getCount(), type, line.getNote());
    }

    /** The label text of a take-out order line. */
    public static CommodityParam convert(TakeOutOrderDetailModel.TakeOutCommodityVOS line, int type) {
        // Price and count must be non-null: the boxed Doubles unbox into label's double
        // parameters. Take-out lines pass null remarks, leaving them to toSafeString.
        return label(line.getCommodityName(), line.getPrice(), line.getCount(), type, null);
    }

    private static CommodityParam label(String name, double price, double count, int type, String remarks) {
        CommodityParam param = new CommodityParam();
        param.setCommodityName(name);
        param.setSellPrice(StringUtil.keepTwoDecimal(price));
        // type 2 keeps three decimals for weighed counts; every other type prints the count with
        // no decimals.
        param.setCount(type == 2 ? StringUtil.keepThreeDecimal(count) : StringUtil.keepNoDecimal(count));
        // The total is price times count from ArithmeticUtils.mul at scale 2, formatted to two
        // decimals; for example, price 3.5 and count 2 multiply to 7 before formatting.
        param.setTotalAmount(StringUtil.keepTwoDecimal(ArithmeticUtils.mul(price, count, 2)));
        param.setRemarks(StringUtil.toSafeString(remarks));
        return param;
    }
}
