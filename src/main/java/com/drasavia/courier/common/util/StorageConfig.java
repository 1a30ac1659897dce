package com.drasavia.courier.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class StorageConfig {

    /** The feedback pictures' cache; ImageCacheHelper.clearAll deletes it. */
    public static final String IMAGE_CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "courierApp/imageCache").getPath();
}
