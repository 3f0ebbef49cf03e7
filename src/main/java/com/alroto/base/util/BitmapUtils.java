/*
 * Downscales an image file to fit a bounding box and writes bitmaps as JPEG into the app cache
 * directory. decodeScaleImage first reads only the dimensions, picks a power-of-two sample size,
 * decodes with it, then scales exactly to fit before handing the result to bitmapToFile.
 */
package com.alroto.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alroto.base.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩/保存工具，文件写到应用的缓存目录
 */
public class BitmapUtils {

    /**
     * 把图片缩放到 maxWidth x maxHeight 以内，另存为缓存目录下的 fileName（JPEG）
     *
     * @return 缩放后的文件；原图无法解码时返回原文件
     */
    public static File decodeScaleImage(String srcPath, String fileName, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int sample = 1;
        // Doubles the sample while halving once more would still reach the limit; for 4000x3000
        // into 1000x1000 the sample goes 1, 2, 4 and stops because 4000/8 = 500, decoding at
        // 1000x750.
        while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return new File(srcPath);
        }
        // Capped at 1 so small images are never enlarged; taking the smaller ratio keeps the
        // aspect and fits both sides, e.g. 1500x800 into 1000x1000 gives 0.667 and 1000x533.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // Recycled only when a new bitmap came back, since the same object would still be
            // needed.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File file = bitmapToFile(bitmap, fileName);
        // Once written, the bitmap is freed here; callers get only the file.
        bitmap.recycle();
        return file;
    }

    /**
     * 把Bitmap以JPEG保存到缓存目录下的 fileName
     */
    public static File bitmapToFile(Bitmap bitmap, String fileName) {
        // Opening the stream truncates any cache file of the same name.
        File file = new File(BaseApplication.getAppContext().getCacheDir(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // On a write failure the trace is printed and the same File object is still returned.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
