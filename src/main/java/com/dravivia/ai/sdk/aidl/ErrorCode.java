package com.dravivia.ai.sdk.aidl;

/**
 * AI 识别插件与 SDK 客户端之间的结果码
 */
public enum ErrorCode {
    SUCCESS(0, "success"),
    NOT_ACTIVE(1001, "AI recognition is not activated"),
    ACTIVE_SUCCESS(1002, "AI recognition activated"),
    SDK_PLUGIN_NOT_INSTALL(2001, "AI plugin is not installed"),
    SDK_PLUGIN_INSTALL_SUCCESS(2002, "AI plugin installed"),
    PLUGIN_CAN_UPGRADE(2003, "a new AI plugin version is available"),
    PLUGIN_MUST_UPGRADE(2004, "the AI plugin must be upgraded");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorCode of(int code) {
        for (ErrorCode c : values()) {
            if (c.code == code) return c;
        }
        return null;
    }
}
