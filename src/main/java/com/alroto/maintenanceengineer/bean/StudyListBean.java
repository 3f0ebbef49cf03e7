/*
 * Holds a record count and a list of study entries, each linking a course reference with its
 * title, description, poster, attachment location, status, progress and type codes. Accessors
 * store and return values unchanged; the list is kept by reference, and the count is never checked
 * against the list's size.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

public class StudyListBean extends BaseBean {

    private int RecordsCount;
    private List<DataBean> Data;

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One study entry with its own Id apart from CourseId; both are plain Strings set
     * independently.
     */
    public static class DataBean {

        private String Id;
        private String CourseTitle;
        private String CourseDesc;
        private String CourseId;
        private String Poster;
        /**
         * Kept as given; nothing checks that it is a well-formed URL.
         */
        private String AttachmentUrl;
        /**
         * Status is an int code with no alias field and no checked range.
         */
        private int CourseStatus;
        /**
         * Progress is an int with no bounds applied, so any value set, including negatives, is
         * returned as is.
         */
        private int StudyProgress;
        private String CreatedTime;
        /**
         * These share names with the int codes on ProductListBean, but no alias strings come with
         * them here.
         */
        private int CourseType;
        private int CourseCategory;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getCourseTitle() {
            return CourseTitle;
        }

        public void setCourseTitle(String CourseTitle) {
            this.CourseTitle = CourseTitle;
        }

        public String getCourseDesc() {
            return CourseDesc;
        }

        public void setCourseDesc(String CourseDesc) {
            this.CourseDesc = CourseDesc;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public String getPoster() {
            return Poster;
        }

        public void setPoster(String Poster) {
            this.Poster = Poster;
        }

        public String getAttachmentUrl() {
            return AttachmentUrl;
        }

        public void setAttachmentUrl(String AttachmentUrl) {
            this.AttachmentUrl = AttachmentUrl;
        }

        public int getCourseStatus() {
            return CourseStatus;
        }

        public void setCourseStatus(int CourseStatus) {
            this.CourseStatus = CourseStatus;
        }

        public int getStudyProgress() {
            return StudyProgress;
        }

        public void setStudyProgress(int StudyProgress) {
            this.StudyProgress = StudyProgress;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public int getCourseType() {
            return CourseType;
        }

        public void setCourseType(int CourseType) {
            this.CourseType = CourseType;
        }

        public int getCourseCategory() {
            return CourseCategory;
        }

        public void setCourseCategory(int CourseCategory) {
            this.CourseCategory = CourseCategory;
        }
    }
}
