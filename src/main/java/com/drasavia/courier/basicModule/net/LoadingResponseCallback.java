/*
 * Wraps a request in a loading dialog. The shorter constructors fill in defaults (no message,
 * cancelable, shown) and all of them store the context. onStart opens the dialog and onFinish
 * closes it, each after the base behavior.
 */
package com.drasavia.courier.basicModule.net;

import android.app.Activity;
import android.content.Context;

import com.drasavia.courier.basicModule.view.LoadingDialog;

/**
 * A callback that shows a LoadingDialog from onStart to onFinish.
 */
public class LoadingResponseCallback<T> extends INetResponseCallback<T> {

    private final String message;
    private final boolean cancelable;
    private final boolean isFloating;
    private LoadingDialog loadingDialog;

    public LoadingResponseCallback(Context context) {
        this(context, null);
    }

    public LoadingResponseCallback(Context context, String message) {
        this(context, message, true);
    }

    public LoadingResponseCallback(Context context, String message, boolean cancelable) {
        this(context, message, cancelable, true);
    }

    /**
     * @param cancelable the back key closes the dialog
     * @param isFloating the dialog shows at all
     */
    public LoadingResponseCallback(Context context, String message, boolean cancelable, boolean isFloating) {
        // Set here so the base callback's error toasts have a context even before send fills one
        // in.
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
        this.isFloating = isFloating;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an Activity that is not finishing can host the dialog; with an application context
        // no dialog appears.
        if (isFloating && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context, message, cancelable);
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it was already dismissed, so the next onStart builds a new dialog.
        loadingDialog = null;
    }
}
