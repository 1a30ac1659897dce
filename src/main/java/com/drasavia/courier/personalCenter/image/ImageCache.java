/*
 * Loads bitmaps into image views and keeps decoded results in a concurrent map of soft references
 * keyed by path, so the collector may drop them under memory pressure. loadImage shows a
 * still-live cached bitmap at once. Otherwise it clears the view and starts a LoadThread, which
 * decodes off the main thread, caches the result and posts it back through mainHandler.
 * decodeSampledBitmap picks the smallest power-of-two sample size that brings both sides to 256
 * pixels or less.
 */
package com.drasavia.courier.personalCenter.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
    public final String tag = getClass().getSimpleName();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, so results reach
     * the main thread only if this cache is built there.
     */
    public Handler mainHandler = new Handler();

    private Map<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    public Bitmap decodeSampledBitmap(String pathName) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(pathName)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        int scale = 0;
        // Example: for 1000x600, shift 1 gives 500 (still over 256) and shift 2 gives 250x150, so
        // scale is 2 and inSampleSize is 4.
        while ((options.outWidth >> scale) > 256 || (options.outHeight >> scale) > 256) {
            scale += 1;
        }
        // The stream is reopened because the bounds pass has consumed and closed the first one.
        bis = new BufferedInputStream(new FileInputStream(new File(pathName)));
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        return bitmap;
    }

    public void cacheBitmap(String cacheKey, Bitmap bitmap) {
        // An empty key or null bitmap is skipped, so failed loads never enter the map and are
        // retried on the next call.
        if (!TextUtils.isEmpty(cacheKey) && bitmap != null) {
            bitmapCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
        }
    }

    public void loadImage(ImageView imageView, String url, String originalUrl, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(originalUrl)) {
            Log.e(tag, "no paths pass in");
            return;
        }
        boolean fromFile;
        String cacheKey;
        // url wins as the cache key; with url present the thread decodes it at full size first and
        // falls back to a sampled decode of originalUrl.
        if (!TextUtils.isEmpty(url)) {
            cacheKey = url;
            fromFile = true;
        } else if (!TextUtils.isEmpty(originalUrl)) {
            cacheKey = originalUrl;
            fromFile = false;
        } else {
            return;
        }
        if (bitmapCache.containsKey(cacheKey)) {
            // The soft reference may already be cleared; a null then falls through to a fresh load
            // under the same key.
            Bitmap bitmap = bitmapCache.get(cacheKey).get();
            if (bitmap != null) {
                if (callback != null) {
                    callback.onImageLoaded(imageView, bitmap, originalUrl);
                }
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        // The view is blanked so a previous image does not show while the thread runs.
        imageView.setImageBitmap(null);
        LoadThread loadThread = new LoadThread(this, fromFile, url, originalUrl, cacheKey, callback, imageView);
        loadThread.start();
    }

    /**
     * In this code the varargs carry originalUrl, from both the cache hit and PostResultRunnable.
     */
    public static interface ImageLoadCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... args);
    }
}
