/*
 * Holds preference key names and static helpers that read and write one private SharedPreferences
 * file named "config". init must run before any getter or setter, because it sets the shared mSp
 * and mEditor fields that every other method uses, and until then they are null. Each put method
 * writes through the single shared editor and commits at once.
 */
package com.alroto.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static final String JPUSH_RECORDS = "jpushrecords";
    public static final String JPUSH_REG_ID = "RegistrationID";
    public static final String APP_TOKEN = "APP_TOKEN";
    public static final String CHANNELID = "channelID";
    public static final String GUIDE = "isGuide";
    public static final String FIRST_STEP_INTO = "firstStepIn";
    //验证手机号标志位.
    public static final String PHONE_VERIFY = "phone_verify";

    /*************新版用户数据******************/
    //用户数据
    public static final String USER_DATA = "USER_DATA";


    /*************首页计步器记录**************/
    //当前步数
    public static final String CURRENT_STEP = "current_step";

    public static final String IS_FIRST_MEDICINE = "is_first_login";

    //    登录环信标志
    public static final String LOGIN_HX = "login_hx";
    public static final String TOKEN = "Token";
    public static final String MSG_NUM = "msg_unread_num";
    public static final String Home_Cover = "homeCover";
    public static final String Follow_Cover = "followCover";
    public static final String IM_CONFIG = "IM_CONFIG";
    public static final String CITY_POSITION = "city_poi";

    private static SharedPreferences mSp;
    private static SharedPreferences.Editor mEditor;

    /**
     * Calling init again replaces both fields; the editor is obtained here once and reused by all
     * later writes.
     */
    public static void init(Context context) {
        mSp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        mEditor = mSp.edit();
    }

    /**
     * Returns 0 when the key is absent; getIntWithDef returns -1 instead, so there a stored 0 can
     * be told apart from a missing key.
     */
    public static int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public static int getIntWithDef(String key) {
        return mSp.getInt(key, -1);
    }
    public static void putInt(String key, int value) {
        mEditor.putInt(key, value);
        // commit writes to storage synchronously on the calling thread; its boolean success result
        // is ignored here, as in the other put methods.
        mEditor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return mSp.getFloat(key, defaultValue);
    }

    public static void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static void putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

}
