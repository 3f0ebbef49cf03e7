/*
 * Pairs one string, returned unparsed, with a boolean flag; both are fixed at construction.
 */
package com.alroto.maintenanceengineer.event;

public class UploadImgEvent {

    String picListStr;
    /**
     * Readable through isMain; no setter exists, so the flag cannot change after construction.
     */
    boolean isMain;

    public UploadImgEvent(String data, boolean isMain) {
        picListStr = data;
        this.isMain = isMain;
    }

    public String getPicListStr() {
        return picListStr;
    }

    public boolean isMain() {
        return isMain;
    }
}
