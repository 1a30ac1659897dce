/*
 * Sends the app's requests through one shared AsyncHttpClient. request and upload build a form
 * that drops null values and adds the stored session id as sid unless the caller gave one. send
 * resolves the URL, posts the form and adapts the client's events to the INetResponseCallback,
 * parsing the body as an HttpResult whose data reaches parse as JSON text. Each callback step is
 * skipped once the callback is cancelled. The request handle is stored on the callback so its
 * cancel can stop the transfer, and cancelRequests stops everything started under one context.
 */
package com.drasavia.courier.basicModule.net;

import android.content.Context;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.entity.HttpResult;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.mobile.common.log.Logger;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Sends the app's requests as form posts and hands each answer's envelope (HttpResult) to its
 * callback. The system property courier.server (for example http://127.0.0.1:8080) sends every
 * request to that base instead, the path kept; without it each URL stays as written.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * Created lazily by getInstance under the class lock; the static helpers go through it, so
     * every request shares one client.
     */
    private static HttpHelper instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * Posts the params (null, or with null values left out) and the session to url.
     *
     * @param requestCode the caller's tag for the request; the answer does not depend on it
     * @param cb          may be null
     * @return cb
     */
    public <T> INetResponseCallback<T> request(Context context, Integer requestCode, String url, Map<String, String> params, INetResponseCallback<T> cb) {
        return send(context, url, form(params), cb);
    }

    /** Posts files and fields as a multipart form. */
    public static <T> INetResponseCallback<T> upload(Context context, int requestCode, String url, Map<String, File> files, Map<String, String> form, INetResponseCallback<T> cb) {
        RequestParams params = getInstance().form(form);
        // Forces a multipart body even when no file was added.
        params.setForceMultipartEntityContentType(true);
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                try {
                    // A null file is skipped, and a missing file is logged and skipped, so the
                    // upload still goes with the remaining fields and files.
                    if (entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                } catch (FileNotFoundException e) {
                    Logger.info(TAG, "upload: no file " + entry.getValue());
                }
            }
        }
        return getInstance().send(context, url, params, cb);
    }

    /** Downloads url's body as bytes into handler. */
    public static void sendRequest(Context context, String url, BinaryHttpResponseHandler handler) {
        // A GET through the same client and base rewrite, but without a form or the session id.
        getInstance().client.get(context, resolve(url), handler);
    }

    /** Cancels every request started with this context; a null context cancels nothing. */
    public void cancelRequests(Context context) {
        if (context != null) {
            // true lets the client interrupt requests already running, not only queued ones.
            client.cancelRequests(context, true);
        }
    }

    static String resolve(String url) {
        String base = System.getProperty("courier.server");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return base + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    private RequestParams form(Map<String, String> values) {
        RequestParams params = new RequestParams();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String sid = UserUtils.getSessionId();
        // A sid the caller put in the params wins over the stored session, and a null or empty
        // session adds nothing.
        if (sid != null && !sid.isEmpty() && !params.has("sid")) {
            params.put("sid", sid);
        }
        return params;
    }

    private <T> INetResponseCallback<T> send(final Context context, String url, RequestParams params, final INetResponseCallback<T> cb) {
        // The call's context is given to the callback only if it has none, so error toasts can
        // show; a context set in the callback's constructor is kept.
        if (cb != null && cb.context == null && context != null) {
            cb.context = context;
        }
        final String target = resolve(url);
        Logger.log(TAG, "request " + target + " " + params);
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                if (cb != null && !cb.isCancelled()) {
                    cb.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                Logger.log(TAG, "response " + target + " " + body);
                if (cb == null || cb.isCancelled()) {
                    return;
                }
                HttpResult<JsonElement> result;
                try {
                    // An unparseable body (Gson throws) and an empty body (fromJson gives null)
                    // both end up as the net error below.
                    result = cb.getGson().fromJson(body, new HttpResultTypeToken().getType());
                } catch (RuntimeException e) {
                    result = null;
                }
                if (result == null) {
                    cb.onNetError(new NetResponseException(netError(context), null));
                } else if (result.code != HttpResult.CODE_SUCCESS) {
                    cb.onServerError(new ServerResponseException(result.code, result.msg));
                } else {
                    // data stays raw JSON until here. Null or JSON null gives parse null; a string
                    // gives its text without quotes, so "abc" becomes abc; a number gives its
                    // digits; an object or array gives its JSON text.
                    String payload = result.data == null || result.data.isJsonNull() ? null
                            : result.data.isJsonPrimitive() ? result.data.getAsString() : result.data.toString();
                    cb.onSuccess(cb.parse(payload));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                Logger.log(TAG, "failure " + target + " " + statusCode + " " + error);
                if (cb != null && !cb.isCancelled()) {
                    // An HTTP error status and a connection failure reach the callback as the same
                    // generic message, with the client's error as cause.
                    cb.onNetError(new NetResponseException(netError(context), error));
                }
            }

            @Override
            public void onFinish() {
                if (cb != null && !cb.isCancelled()) {
                    cb.onFinish();
                }
            }
        };
        // Posted with the context so that cancelRequests(context) can find it.
        RequestHandle handle = client.post(context, target, params, handler);
        if (cb != null) {
            // Lets cb.cancel() abort the transfer as well as mute the callback.
            cb.setRequestHandle(handle);
        }
        return cb;
    }

    private static String netError(Context context) {
        // Without a context the message is null; the callback then falls back to the same string
        // only if it has a context of its own.
        return context == null ? null : context.getString(R.string.net_error);
    }

    /**
     * A subclass, so that Gson keeps the generic HttpResult<JsonElement> type at runtime.
     */
    private static class HttpResultTypeToken extends com.google.gson.reflect.TypeToken<HttpResult<JsonElement>> {
    }
}
