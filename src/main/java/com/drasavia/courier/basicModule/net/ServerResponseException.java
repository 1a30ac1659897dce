/*
 * Carries the envelope's non-success code and message. getMsg and getErrorMsg return the same
 * text, which is also the exception message, and it is null when msg was absent.
 */
package com.drasavia.courier.basicModule.net;

/**
 * An answer whose envelope code is not success.
 */
public class ServerResponseException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public ServerResponseException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMsg() {
        return errorMsg;
    }
}
