/*
 * Stores the chosen app language in SPUtils preferences and builds a Context whose configuration
 * uses it.
 */
package com.dravivia.common.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.blankj.utilcode.util.SPUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 应用语言设置: 可选 zh/en/ms/ja, 保存后重启应用生效; 未设置时取系统语言 (不在列表中时为 zh)
 */
public class AppLanguageManager {
    /**
     * Order matters: the first entry is the fallback when the system language is not listed.
     */
    public static final List<String> LANGUAGES = Collections.unmodifiableList(Arrays.asList("zh", "en", "ms", "ja"));
    private static final String KEY_APP_LANGUAGE = "KEY_APP_LANGUAGE";

    public static String getAppSettingLanguage() {
        String system = Locale.getDefault().getLanguage();
        // A stored value wins even if it is not in LANGUAGES; otherwise, e.g., system "fr" gives
        // "zh" and system "en" gives "en".
        return SPUtils.getInstance().getString(KEY_APP_LANGUAGE, LANGUAGES.contains(system) ? system : LANGUAGES.get(0));
    }

    public static void saveAppLanguageSetting(String language) {
        // Written with commit so the value is stored before a restart; the language is not checked
        // against LANGUAGES.
        SPUtils.getInstance().put(KEY_APP_LANGUAGE, language, true);
    }

    /** 页面的 Context 换成设置的语言 (在 attachBaseContext 中调用) */
    public static Context applyAppSettingLanguage(Context base) {
        // The configuration is copied so the base context's own configuration is left unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(getAppSettingLanguage()));
        return base.createConfigurationContext(config);
    }
}
