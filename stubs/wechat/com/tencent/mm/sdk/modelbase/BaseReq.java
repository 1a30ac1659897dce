/*
 * Stand-in for the WeChat SDK's (com.tencent.mm.sdk) request base: a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Unlike the SDK's class, this has no transaction field and no checkArgs.
 */
public abstract class BaseReq {

    /** The command type; 5 is a WeChat payment. */
    public abstract int getType();
}
