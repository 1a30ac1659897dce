package com.drasavia.courier.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard shown for the window of the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        // If the input method service is unavailable, nothing is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
