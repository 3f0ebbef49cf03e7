/*
 * One entry of the image upload answer, with the stored file's url and filename. Only url has
 * accessors.
 */
package com.alroto.maintenanceengineer.bean;

/**
 * @desc 图片上传返回（数组的一项）
 * The image server answers with a bare array of these, so it is not a BaseBean; its keys are
 * lower case.
 */

public class UploadBean {

    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
