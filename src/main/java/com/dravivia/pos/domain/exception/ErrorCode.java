package com.dravivia.pos.domain.exception;

/**
 * Kinds of failure. The first two are the app's own (a repository found no usable reply, or the
 * server answered with a failure code, copied onto the exception with
 * {@link BaseException#setCode}); the others are the back office's codes the callers test for.
 */
public enum ErrorCode {
    SERVER_DATA_ERROR(-1),
    OTHER_ERROR(-2),
    /** The device is bound to no shop. */
    BIND_DEVICE_NOT(1002),
    /** The cashier still has an open hand-over record. */
    EXIST_HANDOVER_HISOTRY(1001);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
