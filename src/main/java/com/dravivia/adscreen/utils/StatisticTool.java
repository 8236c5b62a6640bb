/*
 * Keeps an ad play counter and a yyyy-MM-dd date string in global preferences through
 * SPGlobalUtils, under the keys ad_PLAY_COUNT and AD_POS_DATE. Callers increment the count and
 * read it back, read the stored date, and reset both together.
 */
package com.dravivia.adscreen.utils;

import com.dravivia.common.android.common.utils.LogUtils;
import com.dravivia.pos.main.utils.SPGlobalUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Description: 统计工具
 */
public class StatisticTool {
    /**
     * 广刊播放记录+1
     */
    public static void recordIncrementCount() {
        LogUtils.d("记录播放次数log record" + (getRecordCount() + 1));
        // Reads the stored count again and writes that value plus one, so a stored 4 becomes 5; a
        // missing key counts as 0.
        SPGlobalUtils.put("ad_PLAY_COUNT", getRecordCount() + 1);
    }

    public static int getRecordCount() {
        return (int) SPGlobalUtils.get("ad_PLAY_COUNT", 0);
    }

    public static void recordTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis())).toString();
        LogUtils.d("记录log播放开始时间:" + time);
        SPGlobalUtils.put("AD_POS_DATE", time);
    }


    public static String getRecordTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis())).toString();
        LogUtils.d("记录log播放开始时间:" + time);
        // When no date has been stored yet, today's formatted date is returned instead.
        return (String) SPGlobalUtils.get("AD_POS_DATE", time);
    }

    public static void resetRecord() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SPGlobalUtils.put("AD_POS_DATE", simpleDateFormat.format(new Date(System.currentTimeMillis())));
        SPGlobalUtils.put("ad_PLAY_COUNT", 0);
    }
}
