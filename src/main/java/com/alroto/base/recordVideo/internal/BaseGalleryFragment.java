/*
 * Abstract fragment base combining the output-URI getter contract with click handling.
 */
package com.alroto.base.recordVideo.internal;

import android.app.Fragment;
import android.view.View;

public abstract class BaseGalleryFragment extends Fragment implements CameraUriInterface, View.OnClickListener {
}
