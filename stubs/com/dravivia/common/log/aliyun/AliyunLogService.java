package com.dravivia.common.log.aliyun;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Aliyun log service (a cloud log upload, not served here): keeps the
 * configuration and uploads nothing.
 */
public class AliyunLogService {

    private static final AliyunLogService INSTANCE = new AliyunLogService();

    private AliyunLogServiceConfiguration configuration;

    public static AliyunLogService getInstance() {
        return INSTANCE;
    }

    public void initialise(Context context, AliyunLogServiceConfiguration configuration) {
        this.configuration = configuration;
        Log.d("AliyunLogService", "log service stand-in, STS address " + configuration.getStsTokenAddress());
    }
}
