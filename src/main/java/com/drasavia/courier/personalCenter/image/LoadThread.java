/*
 * Background thread that decodes one image for ImageCache, caches it and posts PostResultRunnable
 * to the cache's main handler. With fromFile it decodes primaryPath at full size and falls back to
 * a sampled decode of secondaryPath if that yields null; otherwise it decodes only secondaryPath.
 */
package com.drasavia.courier.personalCenter.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class LoadThread extends Thread {
    final  ImageCache cache;
    final boolean fromFile;
    final String primaryPath;
    final String secondaryPath;
    final String cacheKey;
    final  ImageCache.ImageLoadCallback callback;
    final  ImageView imageView;
    /**
     * Stays null when every decode fails; the result is posted anyway, so the callback or view
     * receives null.
     */
    Bitmap bitmap;

    LoadThread(ImageCache imagecache, boolean fromFile, String primary, String secondary, String key, ImageCache.ImageLoadCallback imageloadcallback,
               ImageView imageview) {
        super();
        this.cache = imagecache;
        this.fromFile = fromFile;
        this.primaryPath = primary;
        this.secondaryPath = secondary;
        this.cacheKey = key;
        this.callback = imageloadcallback;
        this.imageView = imageview;
    }

    public void run() {
        try {
            if (fromFile) {
                // decodeFile returns null rather than throwing for a missing or undecodable file,
                // which is why a null result triggers the fallback.
                bitmap = BitmapFactory.decodeFile(primaryPath);
                if (bitmap == null) {
                    bitmap = cache.decodeSampledBitmap(secondaryPath);
                }
            } else {
                bitmap = cache.decodeSampledBitmap(secondaryPath);
            }
        } catch (Exception exception) {
        }
        // The bitmap is handed on on the main thread: to the callback, or else to the view.
        cache.cacheBitmap(cacheKey, bitmap);
        cache.mainHandler.post(new PostResultRunnable(this));
    }
}
