package com.drasavia.courier.basicModule.net;

/**
 * Looks at a server error before the default message; returning true suppresses that message.
 */
public interface ErrorHandler {
    /**
     * INetResponseCallback calls this from onServerError only, never for network failures.
     */
    boolean handle(ServerResponseException exception);
}
