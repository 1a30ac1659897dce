package com.drasavia.courier.basicModule.entity;

/**
 * The envelope of every server answer: code 0 is success, any other code an error described by
 * msg; data is the payload.
 */
public class HttpResult<T> {
    public static final int CODE_SUCCESS = 0;

    /**
     * Any code but 0 is an error, negative codes included.
     */
    public int code;
    public String msg;
    public T data;
}
