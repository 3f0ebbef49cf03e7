/*
 * Device kinds, each tied to a byte flag value that value() returns.
 */
package com.alroto.base.constant;

/**
 * DeviceCategory
 */
public enum DeviceCategory {
    None((byte) -1),
    PC((byte) 1),
    Mobile((byte) 2),
    BS((byte) 4),
    CS((byte) 8);
    private byte mVale;

    public byte value() {
        return mVale;
    }

    DeviceCategory(byte value) {
        this.mVale = value;
    }

    /**
     * Maps the bytes 1, 2, 4 and 8 to their constants; any other byte, including -1, yields None.
     */
    public static DeviceCategory valueOf(byte Value) {
        return (Value == 1) ? DeviceCategory.PC : (Value == 2 ? DeviceCategory.Mobile
                : (Value == 4 ? DeviceCategory.BS : (Value == 8 ? DeviceCategory.CS
                : DeviceCategory.None)));
    }
}
