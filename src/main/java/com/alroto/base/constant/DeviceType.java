/*
 * Lists device types, each carrying the name used as the log subdirectory name.
 */
package com.alroto.base.constant;

/**
 * 程序或设备类型（名称用作日志子目录名）
 */
public enum DeviceType {
    Android_Phone("AndroidPhone");

    private String mName;

    DeviceType(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
