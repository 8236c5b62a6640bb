/*
 * Holds a ticket template's type, detail text, header and footer image references and messages. It
 * also keeps the decoded header and footer bitmaps, which are set separately through their
 * setters.
 */
package com.dravivia.pos.domain.model.model.cashier;

import android.graphics.Bitmap;
import java.io.Serializable;

public class TicketTemplateConfigModel implements Serializable {

    private int type;
    private String detail;
    private String headImage;
    private String tailImage;
    private String headmsg;
    private String tailmsg;
    /**
     * Transient, so Java serialization skips both bitmaps; after deserialization they are null and
     * must be set again.
     */
    private transient Bitmap headBitmap;
    private transient Bitmap footBitmap;

    public int getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getTailImage() {
        return tailImage;
    }

    public String getHeadmsg() {
        return headmsg;
    }

    public String getTailmsg() {
        return tailmsg;
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }

    public Bitmap getFootBitmap() {
        return footBitmap;
    }

    public void setFootBitmap(Bitmap footBitmap) {
        this.footBitmap = footBitmap;
    }
}
