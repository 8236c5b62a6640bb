/*
 * Draws one recognition box as a view: a stroked rectangle and, unless isOnlyDrawStroke is set, a
 * filled bar at the top with the name on the left and the price on the right. setScaleOffsetSize
 * positions and sizes the view inside a FrameLayout parent from a rect in image coordinates. The
 * setters only store values; none of them redraws the view, so changes appear on the next draw.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 画面上一个识别框: 描边, 框顶的底色条上左边是商品名, 右边是价格 (isOnlyDrawStroke 时只描边).
 * 位置与大小由识别框按画面到预览的缩放比例换算.
 */
public class BorderMarkerView extends View {
    public boolean isOnlyDrawStroke;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name = "";
    private String price = "";
    /**
     * Height in pixels of the top bar. At 0 no bar is visible, and the text is centred on the
     * view's top edge.
     */
    private int textBackgroundHeight;

    public BorderMarkerView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRectStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setRectStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setTextColor(int color) {
        namePaint.setColor(color);
    }

    public void setTextSize(int size) {
        namePaint.setTextSize(size);
    }

    public void setPrice(String price) {
        this.price = price == null ? "" : price;
    }

    public void setTextPriceColor(int color) {
        pricePaint.setColor(color);
    }

    public void setTextPriceSize(int size) {
        pricePaint.setTextSize(size);
    }

    public void setTextBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setTextBackgroundHeight(int height) {
        this.textBackgroundHeight = height;
    }

    /** 画面中的框 rect 按 scaleX/scaleY 换算到预览上的位置 (父布局为 FrameLayout) */
    public void setScaleOffsetSize(float scaleX, float scaleY, Rect rect) {
        // Example: rect (100,50)-(300,150) at scale 0.5 gives a 100x50 view with margins 50 and
        // 25.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rect.width() * scaleX), Math.round(rect.height() * scaleY));
        params.leftMargin = Math.round(rect.left * scaleX);
        params.topMargin = Math.round(rect.top * scaleY);
        // Replaces any existing layout params, so the margins take effect only inside a
        // FrameLayout parent.
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the view; a width of 4 draws the rect from 2 to width minus 2.
        float half = strokePaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, strokePaint);
        if (isOnlyDrawStroke) return;
        canvas.drawRect(0, 0, getWidth(), textBackgroundHeight, backgroundPaint);
        // ascent is negative and descent positive, so subtracting their mean centres the name's
        // glyphs in the bar. The price reuses this baseline, which is taken from namePaint even if
        // the price size differs.
        float baseline = textBackgroundHeight / 2f - (namePaint.descent() + namePaint.ascent()) / 2;
        // Text sits the stroke width plus 4 px in from the edge so it clears the border.
        canvas.drawText(name, strokePaint.getStrokeWidth() + 4, baseline, namePaint);
        float priceWidth = pricePaint.measureText(price);
        // Right-aligned by subtracting the measured price width, with the same inset as the name.
        canvas.drawText(price, getWidth() - priceWidth - strokePaint.getStrokeWidth() - 4, baseline, pricePaint);
    }
}
