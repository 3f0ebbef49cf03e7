/*
 * Small file helpers for storage state, directory creation, bitmap saving, recursive deletion and
 * size lookup. deleteFile is package-visible and is also used by the cache cleaner, and saveBitmap
 * reports failure as an empty string instead of throwing.
 */
package com.alroto.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * SD卡是否已挂载
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建目录（含上级目录），目录已存在时也返回true
     */
    public static boolean createDirectory(File dir) {
        // An existing directory succeeds without mkdirs; a plain file at the path makes both
        // checks false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * SD卡根目录路径
     */
    public static String getSDCardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 应用在外部存储上的私有目录，不可用时退回内部files目录
     */
    public static String getAppExternalStorageDirectory(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is ignored, so the path is returned whether or not creation worked.
        createDirectory(dir);
        return dir.getAbsolutePath();
    }

    /**
     * 保存图片到 dir/name+suffix，suffix 为 ".png" 时存PNG，否则存JPEG
     *
     * @return 保存后的路径，失败返回""
     */
    public static String saveBitmap(String dir, String name, String suffix, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(dir);
        createDirectory(folder);
        File file = new File(folder, name + suffix);
        // The match ignores case, so ".PNG" also gives PNG; any other suffix, even ".webp", is
        // written as JPEG bytes.
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(suffix)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returning false counts as failure; the finally block still closes the
            // stream.
            if (!bitmap.compress(format, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFileOrDirectory(String path) {
        return path != null && deleteFile(new File(path));
    }

    static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Only the top-level result is returned, so one undeletable child leaves the directory in
        // place and yields false.
        return file.delete();
    }

    /**
     * 文件大小（字节）
     */
    public static long getFileSize(File file) throws Exception {
        // File.length returns 0 for a missing file, so this throws instead to keep a missing file
        // apart from an empty one.
        if (!file.exists()) {
            throw new IOException("文件不存在: " + file);
        }
        return file.length();
    }
}
