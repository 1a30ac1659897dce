/*
 * Main-thread delivery step for a LoadThread: it hands the bitmap and secondaryPath to the
 * callback if one was given, otherwise it sets the bitmap on the image view.
 */
package com.drasavia.courier.personalCenter.image;

class PostResultRunnable implements Runnable {
    final LoadThread loader;

    PostResultRunnable(LoadThread loadthread) {
        super();
        this.loader = loadthread;
    }

    @Override
    public void run() {
        if (loader.callback != null) {
            // With a callback the view is left untouched, so the callback has to show the bitmap
            // itself.
            loader.callback.onImageLoaded(loader.imageView, loader.bitmap, loader.secondaryPath);
        } else {
            loader.imageView.setImageBitmap(loader.bitmap);
        }
    }
}
