/*
 * Base Application for the app: onCreate stores the instance in a static field, sets up SPUtils,
 * the logger, a default uncaught-exception handler and the LitePal database. Activities are
 * tracked in a concurrent set plus a current-activity field; finishAllActivities closes them, and
 * exit closes them and kills the process. A crash runs handler → uncaughtException →
 * showUncaughtMessage, which either exits at once or shows a toast on its own looper thread while
 * a second thread waits 2000 ms, quits that looper and exits. User fields and the settings map
 * live only in memory, so they are lost when the process dies.
 */
package com.alroto.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.alroto.base.constant.DeviceType;
import com.alroto.base.log.Logger;
import com.alroto.base.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

/**
 * Application基类
 */
public abstract class BaseApplication extends LitePalApplication {
    private static final String TAG = "BaseApplication";
    private static final String APP_SHARED_PREFERENCES = "BaseApplication_SharedPreferences";
    /**
     * Passed to exit as its single flag when the crash happened on the main thread; exit compares
     * it ignoring case.
     */
    private static final String FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD = "FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD";
    /**
     * Delay between showing the crash toast and killing the process, so the message has time to
     * appear.
     */
    private static final int WAIT_TIME_BEFORE_UNEXPECTED_QUIT = 2000;// 等待时间毫秒
    // 应用实例
    private static BaseApplication mInstance;
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;
    // 当前活动的Activity
    private volatile Activity mCurrentActivity = null;
    // 线程安全的Activity集合
    private CopyOnWriteArraySet<Activity> mActivitySet = new CopyOnWriteArraySet<Activity>();
    // 数据库引用
    private SQLiteDatabase database;
    // 用户即时变量
    private String mUserId;
    private String mUserText;
    private String mUserAccount;
    private String mUserPassword;
    private int mUserType;
    private String mUserDefaultCompanyId;
    private String mUserDefaultCompanyName;
    /**
     * ConcurrentHashMap rejects null keys and values, so setUserSetting with either throws
     * NullPointerException.
     */
    private ConcurrentHashMap<String, Object> mUserSettingMap = new ConcurrentHashMap<String, Object>();
    // 程序是否在后台
    private volatile boolean mIsBackground = false;
    // 是否需要提示，应用在后台时，是否需要通知符提示
    private boolean mNeedNotificationToBack = true;// 默认为true
    // 是否已经提示未捕获异常显示
    private volatile boolean mShowUncaughtMessage = false;
    // 是否已经被退出
    private volatile boolean mCalledExit = false;
    // 保存软表盘截屏的Bitmap、本地路径
    private Bitmap mScreenshot;// 保存软表盘截屏的Bitmap
    private String mScreenshotPath;// 保存软表盘截屏的本地路径
    private String mScreenshotDirPath;// 保存软表盘截屏的路径
    // 动态适应比例系数
    private float mDynamicScale;
    // 显示未捕获异常提示的线程的Looper
    private Looper mLooper;

    @Override
    @SuppressWarnings("all")
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        mInstance = this;
        //SharePreference的初始化
        SPUtils.init(this);
        //初始化全局Context
        appContext = getApplicationContext();
        // 启动日志记录
        Logger.start(this, "Application.Logger");
        // 捕捉异常
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    // Delegates to the private handler; if logging or showing the message throws,
                    // the catch below falls back to exiting directly.
                    BaseApplication.this.uncaughtException(thread, throwable);
                } catch (Exception e) {
                    // 判断所在的线程是否是UI线程
                    Logger.e(TAG, "Failed to execute 'uncaughtException'.", e);
                    // The crash counts as a main-thread crash when the failing thread is the main
                    // looper's thread.
                    BaseApplication.this.exit(thread == Looper.getMainLooper().getThread()
                            ? FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD
                            : null);
                }
            }
        });
        // 初始化数据库
        database = Connector.getDatabase();
    }

    /**
     * 获取应用实例
     *
     * @return
     */
    public static BaseApplication getInstance() {
        // Null before onCreate has run.
        return mInstance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
    /**
     * 程序或设备类型
     *
     * @return
     */
    public abstract DeviceType getDeviceType();

    /**
     * 获取应用名称
     *
     * @return
     */
    public abstract String getName();

    /**
     * 获取启动图标
     *
     * @return
     */
    public abstract int getIcon();
    /**
     * 预览需要调用到的View
     * @return
     */
    public Class<?> getPreviewVideoClass(){return null;}

    /**
     * Empty hook; subclasses override it to react to a scan result.
     */
    public void onQRCodeScanned(final boolean paramBoolean, int commandCode, String[] args) {
    }
    /**
     * 获取登录页的类
     *
     * @return
     */
    public Class<? extends Activity> getSignInActivityClass() {
        return null;
    }

    /**
     * 获取主功能页的类
     *
     * @return
     */
    public Class<?> getMainActivityClass() {
        return null;
    }
    /**
     * 获取SharedPreferences
     *
     * @return
     */
    public SharedPreferences getSharedPreferences() {
        // Always the same named file in private mode, regardless of which component calls it.
        return this.getSharedPreferences(APP_SHARED_PREFERENCES, MODE_PRIVATE);
    }

    /**
     * 更新系统升级
     *
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    protected void onUpgrade(String oldVersion, String newVersion) {
    }

    /**
     * 获取当前活动的Activity
     *
     * @return
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Null is ignored, and adding an activity already in the set changes nothing.
        if (activity != null) {
            mActivitySet.add(activity);
        }
    }

    /**
     * 移除Activity
     *
     * @param activity
     * @return
     */
    public boolean removeActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Returns false for null or for an activity that was never added.
        return mActivitySet.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public final void finishAllActivities() {
        List<Activity> activityList;
        // Copies the set into a list, so the removals and finishes below walk a fixed list.
        synchronized (mActivitySet) {
            activityList = new ArrayList<>(mActivitySet);
        }

        for (Activity tempActivity : activityList) {
            removeActivity(tempActivity);
            // Removed from the set before finish, so the set no longer holds it even if finish
            // triggers callbacks that read the set.
            tempActivity.finish();
        }

        // 清理当前活动的Activity对象
        mCurrentActivity = null;
    }

    /**
     * Keeps the given activities open; unlike the no-argument overload it leaves mCurrentActivity
     * untouched.
     */
    public final void finishAllActivities(Activity... noColsedActivitys) {
        List<Activity> totalActivityList;
        synchronized (mActivitySet) {
            totalActivityList = new ArrayList<>(mActivitySet);
        }
        //不需要关闭的移除
        if (noColsedActivitys != null && noColsedActivitys.length > 0) {
            for (Activity acitivty : noColsedActivitys) {
                // Removes the first equal entry; activities not in the set and null entries have
                // no effect.
                totalActivityList.remove(acitivty);
            }
        }
        //关闭了除不需要关闭页面之外的其他页面
        for (Activity tempActivity : totalActivityList) {
            removeActivity(tempActivity);
            tempActivity.finish();
        }

    }

    /**
     * 获取用户ID
     *
     * @return
     */

    public String getUserId_2() {
        return mUserId;
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.mUserId = userId;
    }


    public String getUserText() {
        return mUserText;
    }

    public void setUserText(String mUserText) {
        this.mUserText = mUserText;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    public void setUserAccount(String mUserAccount) {
        this.mUserAccount = mUserAccount;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public void setUserPassword(String mUserPassword) {
        this.mUserPassword = mUserPassword;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public String getUserDefaultCompanyId() {
        return mUserDefaultCompanyId;
    }

    public void setUserDefaultCompanyId(String mUserDefaultCompanyId) {
        this.mUserDefaultCompanyId = mUserDefaultCompanyId;
    }

    public String getUserDefaultCompanyName() {
        return mUserDefaultCompanyName;
    }

    public void setUserDefaultCompanyName(String mUserDefaultCompanyName) {
        this.mUserDefaultCompanyName = mUserDefaultCompanyName;
    }

    /**
     * 获取用户设置信息
     *
     * @param key
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getUserSetting(String key) {
        // An unchecked cast: a missing key gives null, and a stored value of another type throws
        // ClassCastException where the caller assigns it.
        return (T) mUserSettingMap.get(key);
    }

    /**
     * 设置用户设置信息
     *
     * @param key
     * @param value
     */
    public void setUserSetting(String key, Object value) {
        // Replaces any earlier value under the same key.
        mUserSettingMap.put(key, value);
    }

    public void restoreData(Activity activity) {
    }

    public Bitmap getScreenshot() {
        return mScreenshot;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.mScreenshot = screenshot;
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    public void setScreenshotPath(String mScreenshotPath) {
        this.mScreenshotPath = mScreenshotPath;
    }

    public void setScreenshotDirPath(String mScreenshotDirPath) {
        this.mScreenshotDirPath = mScreenshotDirPath;
    }

    public float getDynamicScale() {
        return mDynamicScale;
    }

    public void setDynamicScale(float dynamicScale) {
        this.mDynamicScale = dynamicScale;
    }

    /**
     * 获取应用是否在后台
     *
     * @return
     */
    public boolean isBackground() {
        return mIsBackground;
    }

    /**
     * 设置应用是否在后台
     *
     * @param mIsBackground
     */
    public void setBackground(boolean mIsBackground) {
        this.mIsBackground = mIsBackground;
    }

    /**
     * 获取是否需要提示，应用在后台时，是否需要通知符提示
     *
     * @return
     */
    public boolean isNeedNotificationToBack() {
        return mNeedNotificationToBack;
    }

    /**
     * 设置是否需要提示，应用在后台时，是否需要通知符提示
     *
     * @param mNeedNotificationToBack
     */
    public void setNeedNotificationToBack(boolean mNeedNotificationToBack) {
        this.mNeedNotificationToBack = mNeedNotificationToBack;
    }

    /**
     * 未捕获异常显示内容
     *
     * @return
     */
    protected String getUncaughtMessage() {
        return null;
    }

    /**
     * 内存溢出显示内容
     *
     * @return
     */
    protected String getOutOfMemoryMessage() {
        return null;
    }

    /**
     * 未捕获异常出现错误
     */
    private void uncaughtException(Thread thread, Throwable throwable) {
        // 记录异常日志
        Logger.e(TAG, "Thread name is : " + thread.getName(), throwable);
        // The throwable is also checked for OutOfMemoryError, so the subclass's out-of-memory text
        // can be chosen instead of the general one.
        showUncaughtMessage(thread == Looper.getMainLooper().getThread(), throwable instanceof OutOfMemoryError);
    }

    /**
     * 显示未捕获异常出现错误信息
     *
     * @param isUiThread 是否在UI线程
     * @param isOutOfMemory 是否内存溢出
     */
    private void showUncaughtMessage(final boolean isUiThread, final boolean isOutOfMemory) {
        // Only the first crash shows a message and schedules exit; later crashes return here and
        // rely on that first exit.
        if (mShowUncaughtMessage) {
            return;
        }

        mShowUncaughtMessage = true;

        // When the subclass supplies no message, the app exits at once without a toast.
        String temp = getUncaughtMessage();
        if (temp == null) {
            exit(isUiThread ? FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD : null);
        } else {
            // The out-of-memory text replaces the general one only when the subclass returns a
            // non-null value.
            if (isOutOfMemory) {
                String oomMsg = getOutOfMemoryMessage();
                if (oomMsg != null) {
                    temp = oomMsg;
                }
            }
            final String msg = temp;
            // 等待一段时间后退出应用
            new Thread() {
                public void run() {
                    try {
                        // An interrupt is ignored and only shortens the wait before exiting.
                        sleep(WAIT_TIME_BEFORE_UNEXPECTED_QUIT);
                    } catch (InterruptedException e) {
                    }
                    // Quitting the toast thread's looper ends its Looper.loop call so that thread
                    // finishes.
                    if (mLooper != null) {
                        try {
                            mLooper.quit();
                        } catch (Exception e) {
                        }
                        mLooper = null;
                    }

                    // Runs after the wait, whether or not the toast thread had a looper to quit.
                    BaseApplication.this.exit(isUiThread ? FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD : null);
                }
            }.start();

            // 显示未捕获异常显示内容
            new Thread() {
                public void run() {
                    // A Toast needs a Looper on the calling thread; prepare creates one, and loop
                    // blocks here until the waiting thread calls quit.
                    Looper.prepare();
                    mLooper = Looper.myLooper();
                    Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Looper.loop();
                }
            }.start();
        }
    }

    /**
     * 获取应用Context
     *
     * @return Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 退出应用
     */
    public final void exit(Object... flags) {
        // Only the first call proceeds; every later call returns immediately.
        if (mCalledExit) {
            return;
        } else {
            mCalledExit = true;
        }

        try {
            // With no arguments Java picks the no-argument overload, which also clears
            // mCurrentActivity. A failure here is logged so the process is still killed.
            finishAllActivities();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to finish all activities.", e);
        }

        boolean tempBoolean = false;
        do {
            if (flags != null) {
                if (flags.length == 1 && flags[0] instanceof String) {
                    if (FLAG_UNCAUGHT_EXCEPTION_IN_UI_THREAD.equalsIgnoreCase((String) flags[0])) {
                        if (tempBoolean)
                            return;
                    }
                }
            }

            // 结束当前的进程
            Logger.stop();
            // Killing its own pid ends the process, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        } while (tempBoolean);
    }
}
