/*
 * Turns a photo, given as a content Uri or a file path, into a bitmap of a chosen width that keeps
 * the source aspect ratio and whose JPEG encoding stays under the size limit. It also writes that
 * result to IDCardPhoto.jpg in the app's files directory. decodeScaledBitmap drives the flow: it
 * reads only the image bounds, picks a sample size with calculateSampleSize, decodes and scales to
 * the exact size. It then shrinks the result with compressToLimit and finally calls saveToSdCard.
 * Each successful call overwrites the same file.
 */
package com.drasavia.courier.basicModule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.drasavia.courier.home.CourierApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * 保存图片到应用私有目录，其他应用读不到身份证照片
     */
    public static boolean saveToSdCard(Bitmap bitmap) {
        boolean result = false;
        // The file name is fixed, so every save replaces the previous photo; any old file is
        // deleted first and recreated below.
        File file = new File(CourierApplication.getInstance().getFilesDir(), "/IDCardPhoto.jpg");
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            if (file.getParentFile().mkdirs()) {
                // 创建目录成功
            } else {
                // 创建目录失败
            }
        }
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // Quality 100 writes the bitmap as given. The method returns true only if create,
            // write and flush finish without an IOException, and the finally block closes the
            // stream either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * When photoUri is non-null it is read through the content resolver and picturePath is
     * ignored; otherwise the path is decoded. Returns null if the pixel decode fails, and the
     * outcome of the final save is not reported to the caller.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri photoUri, String picturePath, int reqWidth) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight without allocating pixels, so the
        // target height can be worked out before the real decode.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if (photoUri != null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(photoUri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(picturePath, options);
        }

        // Keeps the aspect ratio: a 4000x3000 image with reqWidth 1000 gives reqHeight
        // 3000*1000/4000 = 750.
        int reqHeight = options.outHeight * reqWidth / options.outWidth;
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        if (photoUri != null) {
            try {
                // The stream is opened again because the bounds pass has already consumed the
                // first one.
                InputStream in = context.getContentResolver().openInputStream(photoUri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(picturePath, options);
        }
        if (bitmap == null) {
            return null;
        }
        // Sampling only shrinks by a whole factor, so the decoded bitmap is scaled here to exactly
        // reqWidth x reqHeight.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        Bitmap compressed = compressToLimit(scaled);
        saveToSdCard(compressed);
        return compressed;
    }

    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Take the 4000x3000 example with a 1000x750 target: width exceeds height, so the factor
        // is round(3000/750) = 4, which decodes at 1000x750. The other branch uses width/reqWidth
        // instead; because reqHeight follows the aspect ratio, both ratios come out about the
        // same. The factor stays 1 when the image already fits.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 压缩到限定大小
     */
    private static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Sizes are counted in whole KB, so the loop stops once the JPEG is under 101 KB (103424
        // bytes). Each pass re-encodes at 10 points lower quality: 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The final bytes are decoded back, so the returned bitmap carries the compression loss of
        // the last quality level used.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
