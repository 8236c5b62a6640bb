/*
 * Holds the sync error texts as mutable static strings with English defaults. Internationalization
 * overwrites each one from the string resources of the given Context, so texts read before that
 * call stay English.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import android.content.Context;

import com.dravivia.pos.R;

/** AI 图库同步的错误提示, internationalization 按当前语言读入 */
public class ErrorMessage {
    public static String error = "AI gallery sync failed";
    public static String error_ai_gallery_sync_await = "AI gallery sync is running, please wait";
    public static String error_shop_id_null = "No shop";
    public static String error_query_gallery_list_fail = "AI gallery query failed";
    public static String error_ai_gallery_is_new = "AI gallery is up to date";

    /**
     * Each field keeps the text last loaded, so a language change needs another call to take
     * effect.
     */
    public static void internationalization(Context context) {
        error = context.getString(R.string.text_ai_gallery_sync_error);
        error_ai_gallery_sync_await = context.getString(R.string.text_ai_gallery_sync_await);
        error_shop_id_null = context.getString(R.string.text_ai_gallery_sync_shop_null);
        error_query_gallery_list_fail = context.getString(R.string.text_ai_gallery_sync_query_fail);
        error_ai_gallery_is_new = context.getString(R.string.text_ai_gallery_sync_is_new);
    }
}
