/*
 * Builds file paths under the app's cache directories and makes sure the directories exist.
 * setSavePath picks the internal or external cache, creates one directory level below it, and
 * returns the absolute path of a file there without creating the file. fileIsExist creates a whole
 * missing directory chain.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * 设置保存路径
     *
     * @param fileName0 追加在缓存目录后的保存目录
     * @param fileName1 设置保存文件名字和类型
     * @return 返回保存文件路径
     */
    public static String setSavePath(Context context, String fileName0, String fileName1) {
        String mPath;
        // 外部存储不可用且可移除时使用内部缓存,否则使用外部缓存
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            // fileName0 is joined by plain string concatenation, so it needs its own leading
            // separator: "/img" gives <cache>/img.
            mPath = context.getCacheDir().getPath() + fileName0;
        } else {
            mPath = context.getExternalCacheDir().getPath() + fileName0;
        }
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            // mkdir creates only the last path element, so fileName0 should name a single level,
            // such as "/img" rather than "/a/b".
            mFile.mkdir();
        }

        //待保存文件
        File file = new File(mFile, fileName1);
        //返回文件路径
        return file.getAbsolutePath();
    }

    /**
     * 判断文件路径是否存在,若不存在创建新的文件路径
     *
     * @param path 文件路径
     */
    public static boolean fileIsExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        // Returns true when this call created the directories; a path that already exists, even a
        // file, returned true above.
        return file.mkdirs();
    }
}
