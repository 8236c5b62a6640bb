package com.dravivia.ai.self.cashier.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片显示 (Glide)
 */
public class ImageTool {
    public static void show(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
