/*
 * Before each draw, copies the progress bar's measured width and height into its fields for
 * onDraw's label positioning; returning true lets the draw go ahead.
 */
package com.drasavia.courier.common.view;

import android.view.ViewTreeObserver;

class SizeSyncPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CustomProgressBar progressBar;

    SizeSyncPreDrawListener(CustomProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onPreDraw() {
        progressBar.mViewWidth = progressBar.getMeasuredWidth();
        progressBar.mViewHeight = progressBar.getMeasuredHeight();
        return true;
    }
}
