/*
 * Makes sure a file exists, creating any missing parent directories, and writes byte arrays to it.
 * writeBytesToFile first calls getOrCreateFilePath and writes only when that returns a non-empty
 * path. Errors are logged and turned into an empty path or a false result instead of being thrown.
 */
package com.drasavia.mobile.common.utils;

import android.text.TextUtils;

import com.drasavia.mobile.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * 标签
     */
    private static final String tag = FileUtils.class.getSimpleName();

    /**
     * 获取或创建文件 返回文件路径
     * 
     * @param file
     */
    public static String getOrCreateFilePath(File file) {
        String filePath = "";
        try {
            if (file.exists()) {
                filePath = file.getPath();
            } else {
                // getParentFile() is null for a bare name with no directory part; the exception
                // that follows is caught below and yields an empty path.
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }

            // Checked again so a path comes back only if the file really exists after creation;
            // the result of createNewFile is not used.
            if (file.exists()) {
                filePath = file.getPath();
            }
        } catch (Exception e) {
            Logger.info(tag, e.getLocalizedMessage());
        }
        return filePath;
    }

    /**
     * 写入数据到文件
     * 
     * @param filePath
     * @param bytes
     */
    public static boolean writeBytesToFile(String filePath, byte[] bytes) {
        boolean result = false;
        File file = new File(filePath);
        if (!TextUtils.isEmpty(FileUtils.getOrCreateFilePath(file))) {
            try {
                // Opening the stream truncates any existing content, so the file ends up holding
                // exactly the given bytes.
                FileOutputStream stream = new FileOutputStream(file);
                stream.write(bytes);
                stream.flush();
                stream.close();
                result = true;
            } catch (Exception e) {
                result = false;
                Logger.info(tag, e.getLocalizedMessage());
            }
        }
        return result;
    }
}
