/*
 * Display states for a screen's loading indicator; LoadingAnimUtil implements them.
 */
package com.drasavia.courier.basicModule.util;

public interface LoadingCallback {

    void showLoading();

    void showNetworkError(String warning);

    void hideLoading();

    void showWarning(String warning);

}
