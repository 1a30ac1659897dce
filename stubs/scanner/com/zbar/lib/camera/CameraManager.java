/*
 * Stand-in for the zbar scanner library's camera (com.zbar.lib.camera): one back camera with a
 * fixed landscape preview size; opening the driver only takes the preview surface, no frames come.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager cameraManager;

    private SurfaceHolder preview;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        preview = holder;
    }

    public void closeDriver() {
        preview = null;
    }

    /** The preview size in landscape order (width is the long side). */
    public Point getCameraResolution() {
        return new Point(1280, 720);
    }
}
