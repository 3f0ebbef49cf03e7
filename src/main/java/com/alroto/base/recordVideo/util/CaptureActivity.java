/*
 * Supplies the capture screen's fragment: getFragment passes the result of showGuide into
 * setCanShowGuide, then returns CameraFragment.newInstance().
 */
package com.alroto.base.recordVideo.util;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.alroto.base.recordVideo.internal.BaseCaptureActivity;
import com.alroto.base.recordVideo.internal.CameraFragment;

public class CaptureActivity extends BaseCaptureActivity {
    @Override
    @NonNull
    public Fragment getFragment() {
        setCanShowGuide(showGuide());
        return CameraFragment.newInstance();
    }
}
