/*
 * Stand-in for the camera device (Camera2 variant of the recording screen's camera fragment):
 * behaves exactly like the CameraFragment stand-in, writing a placeholder recording and opening
 * the preview screen, because there is no camera to record from here.
 */
package com.alroto.base.recordVideo.internal;

public class Camera2Fragment extends CameraFragment {

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }
}
