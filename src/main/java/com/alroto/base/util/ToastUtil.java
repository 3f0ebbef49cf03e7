/*
 * Shows Android toasts from strings, string resources or exceptions, dropping any request made
 * within 1500 ms of the last toast shown. firstTime and secondTime are static and shared by both
 * rate-limited show methods, so the throttle applies across every overload; the remaining
 * overloads only choose a duration or message and delegate.
 */
package com.alroto.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Starts at 0, so the first call always passes the 1500 ms check.
     */
    private static long firstTime = 0;
    private static long secondTime = 0;

    public static void show(Context context, String msg, int duration, boolean isCenter) {
        secondTime = System.currentTimeMillis();
        // E.g. a toast shown at t=10000 sets firstTime; a call at 11200 (gap 1200) is dropped and
        // firstTime stays 10000, so a call at 11600 (gap 1600) shows.
        if (secondTime - firstTime > 1500) {
            if (isCenter) {
                Toast.makeText(context, msg, duration).show();
            } else {
                Toast.makeText(context, msg, duration).show();
            }
            firstTime = secondTime;
        }
    }

    public static void show(Context context, String msg, int duration) {
        show(context,msg,duration,false);
    }

    public static void show(Context context, int msgResID, int duration) {
        secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1500) {
            // The resource string is looked up only after the call has passed the throttle.
            String msg = context.getResources().getString(msgResID);
            Toast.makeText(context, msg, duration).show();
            firstTime = secondTime;
        }

    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int msgResID) {
        show(context, msgResID, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int msgResID) {
        show(context, msgResID, Toast.LENGTH_LONG);
    }

    public static void show(Context context, Exception e, int msgResID) {
        // The exception's toString text is preferred; the resource message is used only when that
        // text is empty.
        if (TextUtils.isEmpty(e.toString())) {
            show(context, msgResID, Toast.LENGTH_SHORT);
        } else {
            show(context, e.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same choice as above, with a plain string as the fallback message.
     */
    public static void show(Context context, Exception e, String msg) {
        if (TextUtils.isEmpty(e.toString())) {
            show(context, msg, Toast.LENGTH_SHORT);
        } else {
            show(context, e.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Delegates to the short-duration string toast, so it shares the same 1500 ms throttle.
     */
    public static void showCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

}
