/*
 * Holds one string passed to the constructor and returns it as is, with no parsing here.
 */
package com.alroto.maintenanceengineer.event;

public class EditAddImgEvent {

    String picListStr;

    public EditAddImgEvent(String data) {
       picListStr = data;
    }

    public String getPicListStr() {
        return picListStr;
    }
}
