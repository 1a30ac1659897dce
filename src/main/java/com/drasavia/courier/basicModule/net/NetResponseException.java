package com.drasavia.courier.basicModule.net;

/**
 * A request that got no usable answer: no connection, a timeout, an HTTP error status or a body
 * that is not the envelope.
 */
public class NetResponseException extends Exception {
    private final String msg;

    public NetResponseException(String msg, Throwable cause) {
        super(msg, cause);
        // msg is null when no Context was given. showMessage then falls back to net_error.
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
