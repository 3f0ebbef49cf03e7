/*
 * Overrides four BaseApplication methods to supply this app's fixed values: the phone device type,
 * the app_name string resource, the ic_launcher mipmap id, and VideoPreviewActivity as the class
 * returned for video preview.
 */
package com.alroto.maintenanceengineer.application;

import com.alroto.base.base.BaseApplication;
import com.alroto.base.constant.DeviceType;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.VideoPreviewActivity;

/**
 * @desc 基础工程
 */

public class MyApplication extends BaseApplication {
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.Android_Phone;
    }

    @Override
    public String getName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public Class<?> getPreviewVideoClass() {
        return VideoPreviewActivity.class;
    }
}
