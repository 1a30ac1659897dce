/*
 * Static image-cache helpers shared through public fields: a sampled decoder that keeps each side
 * at about 1000 pixels or less, and clearAll. clearAll resets the loading counter and flag,
 * deletes the image cache directory from disk and empties the bitmap and path lists.
 */
package com.drasavia.courier.personalCenter.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drasavia.courier.common.util.StorageConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageCacheHelper {
    public static int loadingCount = 0;
    public static boolean loading = false;
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public static List<String> loadedPaths = new ArrayList<String>();
    public static List<String> pendingPaths = new ArrayList<String>();

    public static Bitmap decodeSampledBitmap(String pathName) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(pathName)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        int scale = 0;
        // Example: 3000x2000 gives 1500x1000 at shift 1, still too wide, then 750x500 at shift 2,
        // so inSampleSize is 4.
        while ((options.outWidth >> scale) > 1000 || (options.outHeight >> scale) > 1000) {
            scale += 1;
        }
        bis = new BufferedInputStream(new FileInputStream(new File(pathName)));
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        return bitmap;
    }

    /**
     * Deletes depth-first, children before their directory; a missing path returns at once, and
     * File.delete results are ignored, so a file that cannot be removed is silently left.
     */
    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            // listFiles returns null for an unreadable directory, which is then handled like an
            // empty one and deleted directly.
            if (subFiles != null && subFiles.length != 0) {
                for (int i = 0; i < subFiles.length; i++) {
                    File subFile = subFiles[i];
                    deleteRecursively(subFile);
                }

            } else {
                file.delete();
                return;
            }
        }

        file.delete();
    }

    public static void clearAll() {
        loadingCount = 0;
        loading = false;

        // The directory itself is removed along with its contents.
        deleteRecursively(new File(StorageConfig.IMAGE_CACHE_DIR));
        ImageCacheHelper.bitmaps.clear();
        loadedPaths.clear();
        pendingPaths.clear();
    }
}
