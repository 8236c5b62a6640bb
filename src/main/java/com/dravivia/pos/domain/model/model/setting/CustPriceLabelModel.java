/*
 * Describes one custom price label template. It holds the sub-label items to draw, the label's
 * width, height and gap, print direction, printer dpi and paper type. It also records whether
 * attribute titles are printed, a device-kind flag and whether this is the selected template. An
 * id, update time, preview image URL and name identify the template. Every field is a plain
 * get/set value with no validation, so range rules for sizes, direction or dpi are left to the
 * code that prints the label.
 */
package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.printer.universal.view.SubLabelItem;
import java.io.Serializable;
import java.util.List;

public class CustPriceLabelModel implements Serializable {

    /**
     * Stored by reference, so items changed after setLabelData also change this template.
     */
    private List<SubLabelItem> labelData;
    private int labelWidth;
    private int labelHeight;
    private int labelInterval;
    private boolean printAttrTitle;
    private int direction;
    private boolean taiBanDevice;
    private int printerDpi;
    private int paperType;
    /**
     * Only a per-template flag; nothing here clears it on other templates, so keeping a single
     * selected template is up to callers.
     */
    private boolean selected;
    /**
     * Primitive long: a template never given an id reads as 0.
     */
    private long id;
    private long updateTime;
    private String labelImageUrl;
    private String name;

    public List<SubLabelItem> getLabelData() {
        return labelData;
    }

    public void setLabelData(List<SubLabelItem> labelData) {
        this.labelData = labelData;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public int getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(int labelInterval) {
        this.labelInterval = labelInterval;
    }

    public boolean isPrintAttrTitle() {
        return printAttrTitle;
    }

    public void setPrintAttrTitle(boolean printAttrTitle) {
        this.printAttrTitle = printAttrTitle;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isTaiBanDevice() {
        return taiBanDevice;
    }

    public void setTaiBanDevice(boolean taiBanDevice) {
        this.taiBanDevice = taiBanDevice;
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public void setPrinterDpi(int printerDpi) {
        this.printerDpi = printerDpi;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public void setLabelImageUrl(String labelImageUrl) {
        this.labelImageUrl = labelImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
