/*
 * Common settings for printing one receipt: copy count, whether to pulse the cash drawer, whether
 * to print, whether to cut, the ticket configuration, and header and footer text and images. All
 * fields are plain mutable state with no validation, so, for example, a copy count of zero or less
 * is stored as given.
 */
package com.dravivia.printer.universal.ticket.param;

import android.graphics.Bitmap;

/**
 * 小票打印参数: 打印张数、钱箱/打印/切纸开关(默认只打印)、小票配置和店铺、广告、图片
 */
public class BaseTicketParam extends BasePrintParam {

    private int printCount = 1;// 打印张数
    private boolean openBox;// 打印前开钱箱
    private boolean printTicket = true;// 打印小票
    private boolean cutPaper;// 打印后切纸
    /**
     * DeskMakeOrderTicketParam.convert passes this same object to the kitchen ticket rather than a
     * copy.
     */
    private TicketConfigureParm configureParam;
    /**
     * convert carries the shop and cashier names to the kitchen ticket, but not the ad texts, the
     * images or the print, drawer and cut settings.
     */
    private String shopName;
    private String cashierName;
    private String headerAdContent;
    private String footerAdContent;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public boolean isOpenBox() {
        return openBox;
    }

    public void setOpenBox(boolean openBox) {
        this.openBox = openBox;
    }

    public boolean isPrintTicket() {
        return printTicket;
    }

    public void setPrintTicket(boolean printTicket) {
        this.printTicket = printTicket;
    }

    public boolean isCutPaper() {
        return cutPaper;
    }

    public void setCutPaper(boolean cutPaper) {
        this.cutPaper = cutPaper;
    }

    public TicketConfigureParm getConfigureParam() {
        return configureParam;
    }

    public void setConfigureParam(TicketConfigureParm configureParam) {
        this.configureParam = configureParam;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getHeaderAdContent() {
        return headerAdContent;
    }

    public void setHeaderAdContent(String headerAdContent) {
        this.headerAdContent = headerAdContent;
    }

    public String getFooterAdContent() {
        return footerAdContent;
    }

    public void setFooterAdContent(String footerAdContent) {
        this.footerAdContent = footerAdContent;
    }

    public Bitmap getTopBitmap() {
        return topBitmap;
    }

    public void setTopBitmap(Bitmap topBitmap) {
        this.topBitmap = topBitmap;
    }

    public Bitmap getBottomBitmap() {
        return bottomBitmap;
    }

    public void setBottomBitmap(Bitmap bottomBitmap) {
        this.bottomBitmap = bottomBitmap;
    }
}
