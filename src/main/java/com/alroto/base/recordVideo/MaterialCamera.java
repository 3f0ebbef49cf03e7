/*
 * Builder for a video capture request: each setter stores one option and returns this for
 * chaining, and start packs every option into Intent extras keyed by the EXTRA_ constants and
 * launches the capture screen for a result. The capture class is chosen by API level, and the
 * calling activity receives the result under the request code it passed.
 */
package com.alroto.base.recordVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.StringRes;

import com.alroto.base.recordVideo.util.CaptureActivity;

import java.io.File;

/**
 * 录像入口：保存各项设置，以extra传给录像页面并启动它
 */
public class MaterialCamera {
    public static final String EXTRA_SAVE_DIR = "save_dir";
    public static final String EXTRA_SHOW_PORTRAIT_WARNING = "show_portrait_warning";
    public static final String EXTRA_ALLOW_RETRY = "allow_retry";
    public static final String EXTRA_DEFAULT_TO_FRONT_FACING = "default_to_front_facing";
    public static final String EXTRA_AUTO_SUBMIT = "auto_submit";
    public static final String EXTRA_LABEL_CONFIRM = "label_confirm";
    // 录好的视频交给预览页时带上，预览页按它区分本地选择的视频与录制的视频
    public static final String EXTRA_IS_NATIVE = "isNative";

    /**
     * Must be an Activity, since start needs startActivityForResult.
     */
    private Activity mContext;
    private String mSaveDir;
    /**
     * Defaults when a setter is never called: portrait warning and retry on, rear camera, no
     * auto-submit.
     */
    private boolean mShowPortraitWarning = true;
    private boolean mAllowRetry = true;
    private boolean mDefaultToFrontFacing = false;
    private boolean mAutoSubmit = false;
    /**
     * Stays 0 when labelConfirm is never called and is passed on unchanged.
     */
    private int mLabelConfirm;

    public MaterialCamera(Activity context) {
        mContext = context;
    }

    /**
     * 录像文件保存目录
     */
    public MaterialCamera saveDir(File dir) {
        // A null dir clears the setting, so the extra is then sent as null.
        mSaveDir = dir == null ? null : dir.getAbsolutePath();
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        mShowPortraitWarning = show;
        return this;
    }

    public MaterialCamera allowRetry(boolean allowRetry) {
        mAllowRetry = allowRetry;
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        mDefaultToFrontFacing = frontFacing;
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        mAutoSubmit = autoSubmit;
        return this;
    }

    public MaterialCamera labelConfirm(@StringRes int stringRes) {
        mLabelConfirm = stringRes;
        return this;
    }

    /**
     * 启动录像页面
     *
     * @param requestCode 请求码
     * @param isNative    是否本地选择的视频（录制时为false），随视频一起交给预览页
     */
    public void start(int requestCode, boolean isNative) {
        // Camera2接口从API 21开始提供
        Class<?> cls = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? CaptureActivity2.class : CaptureActivity.class;
        // Every extra is always sent, so the capture screen sees the defaults even for options the
        // caller never set.
        Intent intent = new Intent(mContext, cls)
                .putExtra(EXTRA_SAVE_DIR, mSaveDir)
                .putExtra(EXTRA_SHOW_PORTRAIT_WARNING, mShowPortraitWarning)
                .putExtra(EXTRA_ALLOW_RETRY, mAllowRetry)
                .putExtra(EXTRA_DEFAULT_TO_FRONT_FACING, mDefaultToFrontFacing)
                .putExtra(EXTRA_AUTO_SUBMIT, mAutoSubmit)
                .putExtra(EXTRA_LABEL_CONFIRM, mLabelConfirm)
                .putExtra(EXTRA_IS_NATIVE, isNative);
        // The result arrives in mContext's onActivityResult under this requestCode.
        mContext.startActivityForResult(intent, requestCode);
    }
}
