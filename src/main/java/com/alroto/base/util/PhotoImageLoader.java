/*
 * Wraps the global Universal-Image-Loader instance with per-object display options. The public
 * constructors differ only in how the displayer is chosen, rounded corners, circle or plain, and
 * all funnel into the private constructor, which also makes sure the global loader is initialised
 * once. One placeholder covers the loading, empty and failed states, and images are cached in
 * memory and on disk.
 */
package com.alroto.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片加载（Universal-Image-Loader），支持网络地址和 "file://" 本地地址
 */
public class PhotoImageLoader {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PhotoImageLoader(Context context) {
        // Square corners with no placeholder.
        this(context, 0, 0);
    }

    /**
     * @param cornerRadius 圆角半径(px)，0为直角
     */
    public PhotoImageLoader(Context context, int cornerRadius) {
        this(context, cornerRadius, 0);
    }

    /**
     * @param cornerRadius 圆角半径(px)，0为直角
     * @param defaultRes   加载中/失败时显示的图片或颜色资源，0为不显示
     */
    public PhotoImageLoader(Context context, int cornerRadius, int defaultRes) {
        // A radius of 0 or less falls back to the plain displayer.
        this(context, defaultRes, cornerRadius > 0
                ? new RoundedBitmapDisplayer(cornerRadius) : new SimpleBitmapDisplayer());
    }

    /**
     * @param defaultRes 加载中/失败时显示的图片资源
     * @param isCircle   是否显示为圆形（头像）
     */
    public PhotoImageLoader(Context context, int defaultRes, boolean isCircle) {
        // Argument order differs from the (cornerRadius, defaultRes) constructor: here defaultRes
        // comes first, and the boolean selects this overload.
        this(context, defaultRes, isCircle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer());
    }

    private PhotoImageLoader(Context context, int defaultRes, BitmapDisplayer displayer) {
        imageLoader = initImageLoader(context);
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, so transparent areas
        // lose their transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(displayer)
                .build();
    }

    /**
     * ImageLoader 全局只初始化一次
     */
    static ImageLoader initImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialises only once per process; the application context is passed so the loader does
        // not hold an activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, options);
    }

    /**
     * Uses the options given instead of this object's own.
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(uri, imageView, options);
    }
}
