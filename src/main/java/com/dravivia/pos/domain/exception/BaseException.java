package com.dravivia.pos.domain.exception;

/**
 * Failure thrown out of a repository's mapping step; carries the kind of failure and the
 * server's own code.
 */
public class BaseException extends RuntimeException {

    private final ErrorCode errorCode;
    private int code;

    public BaseException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
