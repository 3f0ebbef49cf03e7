/*
 * Shows local images through the shared ImageLoader with memory caching only and EXIF orientation
 * honoured, with no placeholder or disk cache.
 */
package com.alroto.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 本地图片加载（"file://" 地址），只做内存缓存
 */
public class LoaderNativeImage {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public LoaderNativeImage(Context context) {
        // Uses PhotoImageLoader's initialiser so the global loader is set up once however many
        // instances exist.
        imageLoader = PhotoImageLoader.initImageLoader(context);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, options);
    }
}
