/*
 * Holds the detail of a single course as one DataBean in Data, rather than the list that the list
 * beans carry. DataBean combines course text, teacher and account fields, author fields such as
 * NickName and PhotoPath, audit state, counters, and the IsCollection and IsPurchased flags. Each
 * value is exposed through a getter and setter with no other logic. Price is a float here while
 * the list beans keep it as a String, so code that moves a price between them must convert it.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

/**
 * @desc 课程详情Bean
 */

public class CourseDetailBean extends BaseBean {

    /**
     * Null until setData is called, so a caller chaining getData().getCourseTitle() needs Data to
     * be set first or it throws a NullPointerException.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it can be built on its own without an outer CourseDetailBean; it does not
     * extend BaseBean.
     */
    public static class DataBean {

        private String CourseTitle;
        private int CourseType;
        private String TeacherName;
        private String AccountId;
        private String Poster;
        private String AttachmentUrl;
        private String CourseDesc;
        private String TrueName;
        private String PhotoPath;
        private String MainContent;
        private int ClassHour;
        private int Auditing;
        private String CreatedTime;
        private int CollectNum;
        private String TeacherDesc;
        private int ReplyNum;
        /**
         * Booleans default to false, so an unset IsCollection or IsPurchased reads the same as an
         * explicit false.
         */
        private boolean IsCollection;
        private int ReadingNum;
        private String NickName;
        private int CourseCategory;
        private boolean IsPurchased;
        private String AuditContent;
        private String CourseCategoryAlias;
        private String Id;
        /**
         * As a float, a price such as 19.9 is held in binary floating point, so it may not compare
         * exactly with a value computed from other decimals; rounding or formatting for display is
         * left to callers.
         */
        private float Price;

        /**
         * PurchasedNum is a String even though the other counters (ReadingNum, ReplyNum,
         * CollectNum) are ints, so it cannot take part in arithmetic without parsing and may be
         * null.
         */
        private String PurchasedNum;
        private String Hospital;
        private String DocTitle;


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

        public String getCourseCategoryAlias() {
            return CourseCategoryAlias;
        }

        public void setCourseCategoryAlias(String CourseCategoryAlias) {
            this.CourseCategoryAlias = CourseCategoryAlias;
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
         * The getter adds the is prefix to a field already named Is..., giving isIsCollection and
         * isIsPurchased; renaming either field and its accessors changes the public method names
         * every caller uses.
         */
        public boolean isIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(boolean IsCollection) {
            this.IsCollection = IsCollection;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public String getMainContent() {
            return MainContent;
        }

        public void setMainContent(String MainContent) {
            this.MainContent = MainContent;
        }

        public void setPrice(float price) {
            Price = price;
        }

        public float getPrice() {
            return Price;
        }

        public boolean isIsPurchased() {
            return IsPurchased;
        }

        public void setIsPurchased(boolean purchased) {
            IsPurchased = purchased;
        }

        public void setPurchasedNum(String purchasedNum) {
            PurchasedNum = purchasedNum;
        }

        public String getPurchasedNum() {
            return PurchasedNum;
        }

        public void setHospital(String hospital) {
            Hospital = hospital;
        }

        public String getHospital() {
            return Hospital;
        }

        public void setDocTitle(String docTitle) {
            DocTitle = docTitle;
        }

        public String getDocTitle() {
            return DocTitle;
        }
    }
}
