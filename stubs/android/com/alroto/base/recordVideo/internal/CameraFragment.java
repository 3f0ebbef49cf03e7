/*
 * Stand-in for the camera device (the recording screen's camera fragment): there is no camera
 * to record from here, so when shown it writes a small placeholder recording file into the save
 * directory passed by MaterialCamera, opens the preview screen with it and closes the capture
 * activity.
 */
package com.alroto.base.recordVideo.internal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.util.Log;

import com.alroto.base.base.BaseApplication;
import com.alroto.base.recordVideo.MaterialCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraFragment extends Fragment {
    private static final String TAG = "CameraFragment";
    private boolean mRecorded;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecorded) {
            return;
        }
        // The flag is set before writing, so at most one placeholder is written and opened per
        // fragment, even when it resumes again or the write fails.
        mRecorded = true;
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        File dir = new File(intent.getStringExtra(MaterialCamera.EXTRA_SAVE_DIR));
        dir.mkdirs();
        File file = new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(("recording " + file.getName()).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            Intent preview = new Intent(activity, BaseApplication.getInstance().getPreviewVideoClass());
            preview.putExtra("videoUrl", "file://" + file.getAbsolutePath());
            preview.putExtra(MaterialCamera.EXTRA_IS_NATIVE, intent.getBooleanExtra(MaterialCamera.EXTRA_IS_NATIVE, false));
            activity.startActivity(preview);
        } catch (IOException e) {
            Log.e(TAG, "Failed to write the recording.", e);
        }
        activity.finish();
    }
}
