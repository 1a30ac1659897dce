/*
 * Loads an image URL into an ImageView with Picasso; a null or empty URL leaves the view
 * untouched.
 */
package com.drasavia.mobile.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static void loadImage(Context context, String imageUrl, ImageView iv) {
        if (!TextUtils.isEmpty(imageUrl)){
            Picasso.with(context).load(imageUrl).into(iv);
        }
    }
}
