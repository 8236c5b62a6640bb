// Stand-in for XUI (com.xuexiang.xui), which no registry serves.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button on a solid-colour shape. */
public class ButtonView extends TextView {

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the button's shape (its own background shape if it has one) with color. */
    public void setSolidColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            setBackground(shape);
        }
    }

    /** Shows the drawable left of the text, sizeDp square. */
    public void setTextDrawable(int drawableRes, int sizeDp) {
        Drawable drawable = getContext().getDrawable(drawableRes);
        int size = Math.round(sizeDp * getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
    }
}
