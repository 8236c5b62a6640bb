package com.dravivia.ai.sdk.aidl;

public class AiErrorMessage {
    private final int code;
    private final String message;

    public AiErrorMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AiErrorMessage{code=" + code + ", message='" + message + "'}";
    }
}
