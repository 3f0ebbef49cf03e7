/*
 * Wraps android.util.Log info, debug and error calls behind a compile-time switch; because
 * ISALlLOG is false, every call returns without logging anything.
 */
package com.alroto.base.util;

import android.util.Log;

/**
 * 类描述：日志打印工具配置
 */
public final class LogUtil {
    //打印log调试开关
    private static final boolean ISALlLOG = false;

    public static void i(String tag, String msg) {
        if (ISALlLOG)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (ISALlLOG)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (ISALlLOG)
            Log.e(tag, msg);
    }
}
