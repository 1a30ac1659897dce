/*
 * A dialog that starts the frame animation of its loading image whenever its window focus changes,
 * reaching the view through a shared static instance rather than this object.
 */
package com.drasavia.mobile.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.drasavia.mobile.common.R;

public class JlbProgressDialog extends Dialog {

    /**
     * Shared by all dialogs; while it is null the focus handler does nothing.
     */
    private static JlbProgressDialog instance = null;

    protected JlbProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance != null) {
            // The view's background must be an AnimationDrawable for the cast below; start() runs
            // for either value of hasFocus.
            ImageView loadingImage = (ImageView) instance.findViewById(R.id.loadingImageView);
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }
    }

}
