/*
 * Persists one upload job per row through LitePal, keeping the course form, the local video's
 * details and the chunked-upload cursor together so they outlive the current session. Callers
 * write the status, block counters and byte indexes as chunks go up, and fileUrl once the server
 * returns the file address. Several fields have only a setter here, so they are written through
 * this class but read back only by LitePal queries.
 */
package com.alroto.base.db;

import org.litepal.crud.DataSupport;

/**
 * 视频上传记录表：每条记录对应一个待上传/上传中的视频课程，保存表单内容和分块上传进度。
 */
public class UploadTable extends DataSupport {

    /**
     * LitePal fills this on save(); it stays 0 for a row that was never saved, so getId is only
     * meaningful after saving.
     */
    private int id; // 由 save() 赋值
    private String accountId; // 所属账号
    private String photoUrl; // 课程海报地址
    private String courseTitle; // 课程标题
    private String courseDes; // 课程介绍
    private String courseCategoryName; // 课程类别名称
    /**
     * Stored next to courseCategoryName, but only the code has a getter here.
     */
    private int courseCategoryCode; // 课程类别代码
    private String path; // 本地视频路径
    private String vedioName; // 视频文件名
    /**
     * Total bytes of the video; uploadIndex and endIndex are byte offsets into this same file.
     */
    private long size; // 视频大小(字节)
    private long duration; // 视频时长(毫秒)
    private Long modifyTime; // 视频修改时间
    private String imgUrl; // 本地缩略图路径
    private String month; // 视频所属月份
    /**
     * Kept as a String, so the entered text is stored as it is rather than as a number.
     */
    private String price; // 课程价格
    /**
     * The setter accepts any int, so the meaning rests on callers using only the listed codes 0, 1
     * and 3.
     */
    private int uploadStatus; // 0 等待/暂停, 1 上传中, 3 已取得文件地址
    private boolean clickAble; // 是否可点击
    /**
     * Saved after each chunk so a later session can continue from this offset instead of from 0.
     */
    private long uploadIndex; // 下一块的起始字节
    private String token; // 上传令牌
    /**
     * Size of one chunk, while totalBlockSize below is a count of chunks, not of bytes.
     */
    private int blockSize; // 分块大小
    private int totalBlockSize; // 分块总数
    private long endIndex; // 下一块的结束字节
    private int currentBlockIndex; // 当前分块序号
    /**
     * Stays empty until the server returns the address; status 3 marks that it has been obtained.
     */
    private String fileUrl; // 上传完成后的文件地址

    public int getId() {
        return id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseDes() {
        return courseDes;
    }

    public void setCourseDes(String courseDes) {
        this.courseDes = courseDes;
    }

    public void setCourseCategoryName(String courseCategoryName) {
        this.courseCategoryName = courseCategoryName;
    }

    public int getCourseCategoryCode() {
        return courseCategoryCode;
    }

    public void setCourseCategoryCode(int courseCategoryCode) {
        this.courseCategoryCode = courseCategoryCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVedioName() {
        return vedioName;
    }

    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public long getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(long uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getTotalBlockSize() {
        return totalBlockSize;
    }

    public void setTotalBlockSize(int totalBlockSize) {
        this.totalBlockSize = totalBlockSize;
    }

    public void setEndIndex(long endIndex) {
        this.endIndex = endIndex;
    }

    public int getCurrentBlockIndex() {
        return currentBlockIndex;
    }

    public void setCurrentBlockIndex(int currentBlockIndex) {
        this.currentBlockIndex = currentBlockIndex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
