/*
 * Capture activity whose content fragment is a fresh Camera2Fragment.
 */
package com.alroto.base.recordVideo;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.alroto.base.recordVideo.internal.BaseCaptureActivity;
import com.alroto.base.recordVideo.internal.Camera2Fragment;

public class CaptureActivity2 extends BaseCaptureActivity {

    @NonNull
    @Override
    public Fragment getFragment() {
        // Guide visibility is set from showGuide() each time the fragment is requested.
        setCanShowGuide(showGuide());
        return Camera2Fragment.newInstance();
    }
}
