/*
 * Describes one local video for listing and for passing between screens as a Serializable extra.
 * The thumbnail bitmap is transient, so it does not survive serialization, and a receiver holds
 * only imgUrl to find the image again.
 */
package com.alroto.base.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 本地视频信息，通过 Intent 传递（Serializable），缩略图不参与序列化。
 */
public class VideoInfo implements Serializable {

    private String data; // 视频文件路径
    private String imgUrl; // 缩略图路径
    private long size; // 文件大小(字节)
    /**
     * Boxed Long, so it can be null when no time was set, and unboxing it, for example in a sort
     * comparison, would then throw.
     */
    private Long modifyTime; // 修改时间，用于排序
    private String vedioName; // 文件名
    private long duration; // 时长(毫秒)
    private String month; // 所属月份，用于分组显示
    /**
     * Transient: after deserialization this is always null, whatever the sender held.
     */
    private transient Bitmap thumImage; // 缩略图

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getVedioName() {
        return vedioName;
    }

    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Bitmap getThumImage() {
        return thumImage;
    }

    public void setThumImage(Bitmap thumImage) {
        this.thumImage = thumImage;
    }
}
