/*
 * Carries a copied list of path strings plus a page type string, which can be replaced later
 * through its setter.
 */
package com.alroto.maintenanceengineer.event;

import java.util.ArrayList;

public class PicPathEvent {

    ArrayList<String> pathList = new ArrayList<>();
    String pageType ;
    public PicPathEvent(ArrayList<String> data, String pageType) {
       // Copying into the event's own list means later changes to the caller's list do not reach
       // it. Null or empty input leaves an empty list, so getPathList never returns null.
       if (data != null && data.size() >0){
           pathList.addAll(data);
       }

        this.pageType = pageType;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageType() {
        return pageType;
    }
}
