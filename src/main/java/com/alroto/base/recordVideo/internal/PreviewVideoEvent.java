/*
 * Event holding a video path set at construction and read back through its getter.
 */
package com.alroto.base.recordVideo.internal;

public class PreviewVideoEvent {

    private String videoPath;

    public PreviewVideoEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
