package com.dravivia.ai.sdk.aidl;

public class ErrorMessageBuilder {
    public static AiErrorMessage buildCommon(ErrorCode code) {
        return new AiErrorMessage(code.code, code.message);
    }
}
