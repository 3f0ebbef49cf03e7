/*
 * Holds a list of course records in Data with a separately stored RecordsCount, in the same shape
 * as CollectListBean but with a wider DataBean. Each DataBean adds alias text fields beside
 * numeric codes (CourseCategoryAlias, CourseTypeAlias, AuditingAlias), author fields such as
 * NickName, TrueName and PhotoPath, and several boolean flags. Every member is a plain getter and
 * setter pair; no method derives one field from another, so a code and its alias can disagree when
 * they are set separately.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

public class CourseListBean extends BaseBean {


    /**
     * Independent of Data: nothing here keeps it equal to the list size, and it stays 0 until
     * setRecordsCount runs.
     */
    private int RecordsCount;

    /**
     * getData hands back the stored list itself, not a copy, so edits to the returned list change
     * this bean's contents; it is null until setData runs.
     */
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
     * Static nested, so list items exist without an outer instance; like the entry classes of the
     * other beans it does not extend BaseBean.
     */
    public static class DataBean {
        private int ClassHour;
        private int Auditing;
        private String TrueName;
        private String CreatedTime;
        private String TeacherName;
        private String CourseTitle;
        private String AttachmentUrl;
        private String AccountId;
        private String Poster;
        private String CourseCode;
        private String TeacherDesc;
        private int ReplyNum;
        private boolean IsCollection;
        private String AuditingAlias;
        private String AuditContent;
        private String LastModifiedTime;
        /**
         * CourseCategoryAlias sits beside the int CourseCategory, as CourseTypeAlias does beside
         * CourseType and AuditingAlias beside Auditing; none of these setters updates its partner.
         */
        private String CourseCategoryAlias;
        private int ReadingNum;
        private int CourseCategory;
        private String CourseTypeAlias;
        private int CourseType;
        private String Id;
        private String OperatorID;
        private String NickName;
        private String PhotoPath;
        private String MainContent;
        private String CourseDesc;
        private int CollectNum;
        /**
         * Price is a String here as in CollectListBean, while CourseDetailBean keeps a float;
         * moving a value across needs parsing, and a null or non-numeric string has to be handled
         * by the caller.
         */
        private String Price;
        /**
         * isTitle and type are the only lowercase fields in this class, and their accessors follow
         * from that: isIsTitle/setIsTitle and getType/setType. type is an int kept apart from
         * CourseType, so setting one leaves the other unchanged.
         */
        private boolean isTitle;
        private int type;
        /**
         * The boolean flags IsSetStar, IsPurchased and IsInstitutionsCourse, like IsCollection and
         * isTitle, start false, so an entry built without them reads as not set.
         */
        private boolean IsSetStar;
        private boolean IsPurchased;
        private boolean IsInstitutionsCourse;
        private String AuditPersonID;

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

        public String getCourseTypeAlias() {
            return CourseTypeAlias;
        }

        public void setCourseTypeAlias(String CourseTypeAlias) {
            this.CourseTypeAlias = CourseTypeAlias;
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

        public String getAuditingAlias() {
            return AuditingAlias;
        }

        public void setAuditingAlias(String AuditingAlias) {
            this.AuditingAlias = AuditingAlias;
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

        public String getMainContent() {
            return MainContent;
        }

        public void setMainContent(String MainContent) {
            this.MainContent = MainContent;
        }

        public String getLastModifiedTime() {
            return LastModifiedTime;
        }

        public void setLastModifiedTime(String LastModifiedTime) {
            this.LastModifiedTime = LastModifiedTime;
        }

        public String getOperatorID() {
            return OperatorID;
        }

        public void setOperatorID(String OperatorID) {
            this.OperatorID = OperatorID;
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

        public void setPrice(String price) {
            Price = price;
        }

        public String getPrice() {
            return Price;
        }

        /**
         * Reads the lowercase isTitle field; the doubled prefix in the name matches the isIs
         * pattern of the other boolean getters, so callers must use isIsTitle rather than isTitle.
         */
        public boolean isIsTitle() {
            return isTitle;
        }

        public void setIsTitle(boolean title) {
            isTitle = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getCourseCode() {
            return CourseCode;
        }

        public void setCourseCode(String courseCode) {
            CourseCode = courseCode;
        }

        /**
         * The getter name is is plus the field name, so it reads isIsCollection; the same pattern
         * gives isIsSetStar, isIsInstitutionsCourse and isIsPurchased below.
         */
        public boolean isIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(boolean isCollection) {
            IsCollection = isCollection;
        }

        public boolean isIsSetStar() {
            return IsSetStar;
        }

        public void setIsSetStar(boolean setStar) {
            IsSetStar = setStar;
        }

        public boolean isIsInstitutionsCourse() {
            return IsInstitutionsCourse;
        }

        public void setIsInstitutionsCourse(boolean institutionsCourse) {
            IsInstitutionsCourse = institutionsCourse;
        }

        public boolean isIsPurchased() {
            return IsPurchased;
        }

        public void setIsPurchased(boolean purchased) {
            IsPurchased = purchased;
        }

        public void setAuditPersonID(String auditPersonID) {
            AuditPersonID = auditPersonID;
        }

        public String getAuditPersonID() {
            return AuditPersonID;
        }
    }
}
