package com.drasavia.courier.basicModule.net;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;

/**
 * Receives one request's outcome on the main thread: onStart, then parse and onSuccess, or
 * onServerError, or onNetError, then onFinish.
 */
public class INetResponseCallback<T> {

    /**
     * This is package-visible so HttpHelper can fill it. It is used only for toasts, and when it
     * is null no message shows.
     */
    Context context;
    private ErrorHandler errorHandler;
    private RequestHandle requestHandle;
    private boolean cancelled;
    private final Gson gson = new Gson();

    public INetResponseCallback() {
    }

    public void onStart() {
    }

    /** Turns the payload's JSON text (null when there is none) into the result. */
    public T parse(String data) {
        // By default this returns null, so onSuccess gets null unless parse is overridden.
        return null;
    }

    public void onSuccess(T result) {
    }

    /** Shows the server's message unless the attached ErrorHandler takes the error. */
    public void onServerError(ServerResponseException exception) {
        if (errorHandler != null && errorHandler.handle(exception)) {
            return;
        }
        showMessage(exception.getMsg());
    }

    public void onNetError(NetResponseException exception) {
        showMessage(exception.getMsg());
    }

    public void onFinish() {
    }

    public INetResponseCallback<T> setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public Gson getGson() {
        return gson;
    }

    /** Stops the request; no later step of this callback runs. */
    public void cancel() {
        // The flag is set first, so callbacks stay silent even if no handle has been stored yet.
        cancelled = true;
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void setRequestHandle(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    private void showMessage(String message) {
        if (context != null) {
            // Uses the application context so the toast doesn't hold the activity. A null message
            // falls back to net_error.
            Toast.makeText(context.getApplicationContext(),
                    message == null ? context.getString(R.string.net_error) : message, Toast.LENGTH_SHORT).show();
        }
    }
}
