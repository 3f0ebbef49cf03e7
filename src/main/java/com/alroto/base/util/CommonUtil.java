/*
 * Forwards to Util, so both classes share one implementation of the permission check and the
 * dp-to-pixel conversion.
 */
package com.alroto.base.util;

import android.app.Activity;
import android.content.Context;

/**
 * 通用工具，与 Util 中的同名方法相同
 */
public class CommonUtil {

    /**
     * 是否已有读存储权限，没有则以 requestCode 0 申请
     */
    public static boolean checkReadStoragePermissions(Context context, Activity activity) {
        return Util.checkReadStoragePermissions(context, activity);
    }

    public static int dip2px(Context context, float dpValue) {
        return Util.dip2px(context, dpValue);
    }
}
