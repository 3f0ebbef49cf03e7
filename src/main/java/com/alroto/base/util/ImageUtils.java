/*
 * Loads images from a URL string into an ImageView through Picasso, optionally with center
 * cropping. Both public loaders route through the private four-argument showImg, and a nested
 * holder class backs the instance that getInstance returns.
 */
package com.alroto.base.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtils {

    public static ImageUtils getInstance() {
        return ImageUtilsHolder.INSTANCE;
    }

    /**
     * 加载网络图片
     */
    public static void showImg(Context context, ImageView view, String url) {
        showImg(context, view, url, false);
    }

    /**
     * 加载网络图片--等比例拉伸并居中裁剪，使得图片不拉伸
     */
    public static void showCenterCropImg(Context context, ImageView view, String url) {
        showImg(context, view, url, true);
    }

    /**
     * The url string is parsed with Uri.parse as given; isCenterCrop only adds centerCrop() to the
     * same Picasso request chain before into(view).
     */
    private static void showImg(Context context, ImageView view, String url, boolean isCenterCrop) {
        if (isCenterCrop) {
            Picasso.with(context).load(Uri.parse(url)).centerCrop().into(view);
        } else {
            Picasso.with(context).load(Uri.parse(url)).into(view);
        }

    }

    /**
     * The holder is initialized on first access to INSTANCE, so the JVM's class initialization
     * creates the instance lazily and exactly once.
     */
    private static class ImageUtilsHolder {
        static final ImageUtils INSTANCE = new ImageUtils();
    }
}
