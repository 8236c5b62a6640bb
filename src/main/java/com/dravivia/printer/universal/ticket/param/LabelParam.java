/*
 * Holds the values printed on one goods label together with the label layout settings. The static
 * make() copies goods fields from a CommodityParam and the layout arguments into a new instance,
 * clears the origin and class fields to empty strings, fixes the barcode height at 30, and logs
 * the result through toString(). Fields are plain values behind setters and getters with no
 * validation, so range checks for size, gap, direction or dpi are left to the code that reads
 * them. printCount is not set by make() and stays 0 unless setPrintCount is called.
 */
package com.dravivia.printer.universal.ticket.param;

import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.util.List;

public class LabelParam extends BaseLabelParam {
    private String shopName;//店铺
    private String goodName;//商品名称
    /**
     * Always an empty string after make(); only setGoodChandi gives it another value.
     */
    private String goodChandi;//产地
    private String goodUnit;//单位
    private String goodSpec;//规格
    /**
     * Always an empty string after make(); only setGoodClass gives it another value.
     */
    private String goodClass;//种类
    private String goodBarcode;//条码
    private String goodSellPrice;//售价
    private String goodMemberPrice;//会员价
    private String goodSupplier;//供应商
    private String numberCard;//会员卡号
    private String remarks;//备注
    private String charging;//加料
    /**
     * Kept as text, copied from CommodityParam.getCount() without parsing.
     */
    private String goodCount;//商品份数

    //-------------------吧台订单加入字段--------------------
    private String goodTotalAmount;//商品金额
    //-------------------------------------------------------


    private int printCount;
    /**
     * make() always sets 30, whatever the label height or printer dpi; any other value needs
     * setBarcodeHeight.
     */
    private int barcodeHeight;
    private int labelWidth;//标签宽度
    private int labelHeight;//标签高度
    private int labelGap;//标签间隙
    private boolean isPrintTitle;//是否需要打印标题
    private int direction;//打印方向
    /**
     * Copied unchanged from the make() argument; nothing in this class reads it or changes it.
     */
    private boolean isTaiBanDevice;
    private int printerDpi;
    private int paperType;

    /**
     * Stores the reference passed in, both in make() and in setLableItemInfo, so later changes to
     * that list show up here; null is accepted.
     */
    private List<SubLabelItem> lableItemInfo;//标签排列信息

    /**
     * Leaves strings null, numbers 0 and flags false; make() fills every field except printCount.
     */
    public LabelParam() {

    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodChandi() {
        return goodChandi;
    }

    public void setGoodChandi(String goodChandi) {
        this.goodChandi = goodChandi;
    }

    public String getGoodUnit() {
        return goodUnit;
    }

    public void setGoodUnit(String goodUnit) {
        this.goodUnit = goodUnit;
    }

    public String getGoodSpec() {
        return goodSpec;
    }

    public void setGoodSpec(String goodSpec) {
        this.goodSpec = goodSpec;
    }

    public String getGoodClass() {
        return goodClass;
    }

    public void setGoodClass(String goodClass) {
        this.goodClass = goodClass;
    }

    public String getGoodBarcode() {
        return goodBarcode;
    }

    public void setGoodBarcode(String goodBarcode) {
        this.goodBarcode = goodBarcode;
    }

    public String getGoodSellPrice() {
        return goodSellPrice;
    }

    public void setGoodSellPrice(String goodSellPrice) {
        this.goodSellPrice = goodSellPrice;
    }

    public int getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(int barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public List<SubLabelItem> getLableItemInfo() {
        return lableItemInfo;
    }

    public void setLableItemInfo(List<SubLabelItem> lableItemInfo) {
        this.lableItemInfo = lableItemInfo;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getLabelGap() {
        return labelGap;
    }

    public void setLabelGap(int labelGap) {
        this.labelGap = labelGap;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getGoodMemberPrice() {
        return goodMemberPrice;
    }

    public void setGoodMemberPrice(String goodMemberPrice) {
        this.goodMemberPrice = goodMemberPrice;
    }

    public String getGoodSupplier() {
        return goodSupplier;
    }

    public void setGoodSupplier(String goodSupplier) {
        this.goodSupplier = goodSupplier;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public void setNumberCard(String numberCard) {
        this.numberCard = numberCard;
    }

    public boolean isPrintTitle() {
        return isPrintTitle;
    }

    /**
     * Setter for the isPrintTitle field; the property name drops the "is" prefix, following the
     * JavaBean style for booleans.
     */
    public void setPrintTitle(boolean printTitle) {
        isPrintTitle = printTitle;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isTaiBanDevice() {
        return isTaiBanDevice;
    }

    public void setTaiBanDevice(boolean taiBanDevice) {
        isTaiBanDevice = taiBanDevice;
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public void setPrinterDpi(int printerDpi) {
        this.printerDpi = printerDpi;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getGoodTotalAmount() {
        return goodTotalAmount;
    }

    public void setGoodTotalAmount(String goodTotalAmount) {
        this.goodTotalAmount = goodTotalAmount;
    }

    public String getCharging() {
        return charging;
    }

    public void setCharging(String charging) {
        this.charging = charging;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    /**
     * 创建标签打印参数
     *
     * @param param          商品参数
     * @param subLabelItems  标签自定义信息
     * @param labelWidth     标签宽度
     * @param labelHeight    标签高度
     * @param labelGap       标签间隙
     * @param isPrintTitle   是否需要打印标题
     * @param direction      打印方向
     * @param isTaiBanDevice 是否是台版设备
     * @param printerDpi     打印机DPI
     * @param paperType      标签纸张类型
     * @return
     */
    public static LabelParam make(CommodityParam param, List<SubLabelItem> subLabelItems, int labelWidth, int labelHeight, int labelGap, boolean isPrintTitle, int direction, boolean isTaiBanDevice, int printerDpi, int paperType) {
        LabelParam labelParam = new LabelParam();
        labelParam.setShopName(param.getShopName());
        labelParam.setGoodName(param.getCommodityName());
        // Origin and class are not taken from param; both are cleared to empty strings rather than
        // left null, so toString shows '' for them.
        labelParam.setGoodChandi("");
        labelParam.setGoodUnit(param.getUnit());
        labelParam.setGoodSpec(param.getSpecification());
        labelParam.setGoodClass("");
        labelParam.setGoodBarcode(param.getBarcode());
        labelParam.setGoodSellPrice(param.getSellPrice());
        labelParam.setGoodMemberPrice(param.getMemberPrice());
        labelParam.setGoodSupplier(param.getSupplier());
        labelParam.setNumberCard(param.getNumberCard());
        labelParam.setRemarks(param.getRemarks());
        labelParam.setCharging(param.getCharging());
        labelParam.setGoodCount(param.getCount());
        labelParam.setGoodTotalAmount(param.getTotalAmount());
        // Fixed barcode height, independent of labelHeight and printerDpi.
        labelParam.setBarcodeHeight(30);
        labelParam.setLableItemInfo(subLabelItems);
        labelParam.setLabelWidth(labelWidth);
        labelParam.setLabelHeight(labelHeight);
        labelParam.setLabelGap(labelGap);
        labelParam.setPrintTitle(isPrintTitle);
        labelParam.setDirection(direction);
        labelParam.setTaiBanDevice(isTaiBanDevice);
        labelParam.setPrinterDpi(printerDpi);
        labelParam.setPaperType(paperType);

        // Logged with an empty tag; the message holds every field through toString(), including
        // prices and the card number.
        Log.d("", "打印参数 LabelParam = " + labelParam.toString());
        return labelParam;
    }


    /**
     * Lists every field in declaration order; the item list appears through the list's own
     * toString().
     */
    @Override
    public String toString() {
        return "LabelParam{" +
                "shopName='" + shopName + '\'' +
                ", goodName='" + goodName + '\'' +
                ", goodChandi='" + goodChandi + '\'' +
                ", goodUnit='" + goodUnit + '\'' +
                ", goodSpec='" + goodSpec + '\'' +
                ", goodClass='" + goodClass + '\'' +
                ", goodBarcode='" + goodBarcode + '\'' +
                ", goodSellPrice='" + goodSellPrice + '\'' +
                ", goodMemberPrice='" + goodMemberPrice + '\'' +
                ", goodSupplier='" + goodSupplier + '\'' +
                ", numberCard='" + numberCard + '\'' +
                ", remarks='" + remarks + '\'' +
                ", charging='" + charging + '\'' +
                ", goodCount='" + goodCount + '\'' +
                ", goodTotalAmount='" + goodTotalAmount + '\'' +
                ", printCount=" + printCount +
                ", barcodeHeight=" + barcodeHeight +
                ", labelWidth=" + labelWidth +
                ", labelHeight=" + labelHeight +
                ", labelGap=" + labelGap +
                ", isPrintTitle=" + isPrintTitle +
                ", direction=" + direction +
                ", isTaiBanDevice=" + isTaiBanDevice +
                ", printerDpi=" + printerDpi +
                ", paperType=" + paperType +
                ", lableItemInfo=" + lableItemInfo +
                '}';
    }
}
