/*
 * Wraps a list of course records in Data together with an integer RecordsCount. The two are stored
 * separately, so the count is not required to equal the list size. Each DataBean is a flat record
 * of course, teacher, audit and counter fields, exposed only through getter and setter pairs.
 * Nothing here validates, derives or links any of the values.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * @desc 我收藏的课程列表
 */

public class CollectListBean extends BaseBean {

    /**
     * Stored independently of Data: no method here compares it with Data.size(), and it reads 0
     * when it was never set.
     */
    private int RecordsCount;

    /**
     * Null until setData is called; getData returns the same list reference it was given, so
     * changes made through either side are visible to both.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    /**
     * Static nested, so entries can be created without an enclosing CollectListBean; unlike the
     * outer class it does not extend BaseBean.
     */
    public static class DataBean {
        /**
         * The int fields default to 0 when no value is assigned, so a 0 read from ClassHour,
         * Auditing, CourseCategory or the counters cannot be told apart from an unset value.
         */
        private int ClassHour;
        private int Auditing;
        private int CourseCategory;
        private String CreatedTime;
        private String TeacherName;
        private String CourseTitle;
        private String AttachmentUrl;
        private String AccountId;
        private String Poster;
        private String TeacherDesc;
        private int ReplyNum;
        private String AuditContent;
        private int ReadingNum;
        private String Id;
        private String CourseDesc;
        private int CollectNum;
        private int CourseType;
        /**
         * Price is a String here, not a number, so any arithmetic or comparison needs an explicit
         * parse by the caller, including handling null; CourseDetailBean.DataBean holds its Price
         * as a float instead.
         */
        private String Price;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }


        public String getAccountId() {
            return AccountId;
        }

        public void setAccountId(String AccountId) {
            this.AccountId = AccountId;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public String getTeacherDesc() {
            return TeacherDesc;
        }

        public void setTeacherDesc(String TeacherDesc) {
            this.TeacherDesc = TeacherDesc;
        }

        public int getCourseCategory() {
            return CourseCategory;
        }

        public void setCourseCategory(int CourseCategory) {
            this.CourseCategory = CourseCategory;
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

        public int getCourseType() {
            return CourseType;
        }

        public void setCourseType(int CourseType) {
            this.CourseType = CourseType;
        }

        public int getClassHour() {
            return ClassHour;
        }

        public void setClassHour(int ClassHour) {
            this.ClassHour = ClassHour;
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

        public int getReadingNum() {
            return ReadingNum;
        }

        public void setReadingNum(int ReadingNum) {
            this.ReadingNum = ReadingNum;
        }

        public int getReplyNum() {
            return ReplyNum;
        }

        public void setReplyNum(int ReplyNum) {
            this.ReplyNum = ReplyNum;
        }

        public int getCollectNum() {
            return CollectNum;
        }

        public void setCollectNum(int CollectNum) {
            this.CollectNum = CollectNum;
        }

        public int getAuditing() {
            return Auditing;
        }

        public void setAuditing(int Auditing) {
            this.Auditing = Auditing;
        }

        public String getAuditContent() {
            return AuditContent;
        }

        public void setAuditContent(String AuditContent) {
            this.AuditContent = AuditContent;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        /**
         * The lowercase parameter does not shadow the capitalized field, so the bare assignment
         * writes Price without needing this.
         */
        public void setPrice(String price) {
            Price = price;
        }

        public String getPrice() {
            return Price;
        }
    }
}
