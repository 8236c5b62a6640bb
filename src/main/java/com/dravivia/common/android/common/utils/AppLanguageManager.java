package com.dravivia.common.android.common.utils;

import com.blankj.utilcode.util.SPUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 应用语言设置: 可选 zh/en/ms/ja, 保存后重启应用生效; 未设置时取系统语言 (不在列表中时为 zh)
 */
public class AppLanguageManager {
    public static final List<String> LANGUAGES = Collections.unmodifiableList(Arrays.asList("zh", "en", "ms", "ja"));
    private static final String KEY_APP_LANGUAGE = "KEY_APP_LANGUAGE";

    public static String getAppSettingLanguage() {
        String system = Locale.getDefault().getLanguage();
        return SPUtils.getInstance().getString(KEY_APP_LANGUAGE, LANGUAGES.contains(system) ? system : LANGUAGES.get(0));
    }

    public static void saveAppLanguageSetting(String language) {
        SPUtils.getInstance().put(KEY_APP_LANGUAGE, language, true);
    }
}
