/*
 * A text view for one element of the label editing area: it keeps the element id it was built with
 * and sizes its text as a base size times a multiplier.
 */
package com.dravivia.printer.universal.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 价签编辑区中的一个元素: 商品属性 (LabelAttr) 或自定义文字
 */
public class LabelSubView extends AppCompatTextView {

    private final int itemId;
    private int mFontSize = 1;
    private final int baseTextSize;

    public LabelSubView(Context context, int itemId, String text, int baseTextSize) {
        super(context);
        this.itemId = itemId;
        this.baseTextSize = baseTextSize;
        setText(text);
        // Goes through setFontSize so mFontSize and the displayed size start in step at multiplier
        // 1.
        setFontSize(1);
    }

    /** 自定义文字元素的类型ID */
    public int getCustomTextTypeId() {
        return itemId;
    }

    /** 商品属性，自定义文字为null */
    public LabelAttr getmLabelAttr() {
        return LabelAttr.of(itemId);
    }

    public int getmFontSize() {
        return mFontSize;
    }

    void setFontSize(int fontSize) {
        mFontSize = fontSize;
        // Size is base times multiplier in sp: base 12 with fontSize 2 gives 24 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize * fontSize);
    }
}
