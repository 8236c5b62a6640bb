/*
 * Shared entry point for loading images from a url into an ImageView with Glide, tied to the given
 * context's lifecycle.
 */
package com.dravivia.pos.main.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载 (Glide)
 */
public class ImageLoadUtil {
    private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();

    public static ImageLoadUtil getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** An empty url shows {@code error} at once. */
    public void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        // Null or empty urls skip Glide and show the error drawable directly.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(error);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
