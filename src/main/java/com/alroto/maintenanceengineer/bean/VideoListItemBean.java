/*
 * Groups video entries under one date string. Both fields start null until set, and the list is
 * stored and returned by reference, not copied.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.bean.VideoInfo;

import java.util.ArrayList;

public class VideoListItemBean {

    private String date;
    private ArrayList<VideoInfo> videoInfos;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setVideoInfos(ArrayList<VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public ArrayList<VideoInfo> getVideoInfos() {
        return videoInfos;
    }
}
