/*
 * Hosts the capture fragment supplied by a subclass as the whole content view, and reads the
 * portrait-warning flag from the launching intent.
 */
package com.alroto.base.recordVideo.internal;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alroto.base.recordVideo.MaterialCamera;

/**
 * 录像页面基类：把子类提供的录像Fragment放到页面内容中
 */
public abstract class BaseCaptureActivity extends Activity {
    // 是否可以显示横屏引导
    private boolean mCanShowGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and replacing again would add a second instance.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, getFragment())
                    .commit();
        }
    }

    @NonNull
    public abstract Fragment getFragment();

    public void setCanShowGuide(boolean canShowGuide) {
        mCanShowGuide = canShowGuide;
    }

    /**
     * 启动时是否要求显示横屏引导（MaterialCamera.showPortraitWarning）
     */
    public boolean showGuide() {
        // Defaults to false when the extra is absent, though MaterialCamera.start always puts it.
        return getIntent().getBooleanExtra(MaterialCamera.EXTRA_SHOW_PORTRAIT_WARNING, false);
    }
}
