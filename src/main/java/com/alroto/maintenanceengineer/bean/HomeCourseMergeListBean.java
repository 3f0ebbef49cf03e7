/*
 * Flat course record with the same forty fields, field types and accessors as
 * HomeCourseBean.DataBean.NursingCourseListBean, plus the isTitle flag and the int type. Because
 * the shapes match, values from an entry in any of the four grouped lists can be copied field by
 * field into this single type. Each accessor stores or returns its value unchanged, with no
 * validation, so unset fields keep Java defaults: null Strings, 0 ints and false booleans.
 */
package com.alroto.maintenanceengineer.bean;

/**
 * Has no declared superclass or constructor, unlike HomeCourseBean, which extends BaseBean, so a
 * new instance starts with every field at its default.
 */
public class HomeCourseMergeListBean {
    /**
     * DataId, CourseId and Id are three separate String fields, and no setter derives one from
     * another.
     */
    private String DataId;
    private String CourseId;
    private String AccountId;
    private String AttachmentUrl;
    private String AuditContent;
    private String AuditPersonID;
    private String AuditTime;
    private int Auditing;
    private String ClassHour;
    /**
     * Count fields accept any int through their setters, including negatives, with no bound
     * applied.
     */
    private int CollectNum;
    private int CourseCategory;
    private String CourseCategoryAlias;
    private String CourseCode;
    private String CourseDesc;
    private String CourseStateText;
    private String CourseTitle;
    private int CourseType;
    private String CourseTypeAlias;
    private String CourseTypeClassAlias;
    private String CreatedBy;
    private String CreatedTime;
    private String Id;
    private boolean IsCollection;
    private boolean IsDeleted;
    private boolean IsInstitutionsCourse;
    private boolean IsPurchased;
    private boolean IsRecommend;
    private boolean IsTop;
    private String LastModifiedBy;
    private String LastModifiedTime;
    private String MainContent;
    /**
     * Kept as a String, so it orders as text, not as a number: "10" sorts before "9" unless
     * callers parse it first; Price and ClassHour are likewise Strings.
     */
    private String OrderNum;
    private String Poster;
    private String Price;
    private int PurchasedNum;
    private int ReadingNum;
    private String ReleaseTime;
    private int ReplyNum;
    private String TeacherDesc;
    private String TeacherName;


    public String getDataId() {
        return DataId;
    }

    /**
     * This setter takes a lowercase parameter, so the plain assignment reaches the field. Most
     * setters below reuse the field's exact name and need this. instead.
     */
    public void setDataId(String dataId) {
        DataId = dataId;
    }


    public String getCourseId() {
        return CourseId;
    }

    /**
     * The parameter CourseId shadows the field of the same name, so this. is needed. Dropping it
     * would assign the parameter to itself and leave the field null, and every setter with a
     * same-named parameter depends on this.
     */
    public void setCourseId(String CourseId) {
        this.CourseId = CourseId;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    public void setReleaseTime(String ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public String getCourseTypeClassAlias() {
        return CourseTypeClassAlias;
    }

    public void setCourseTypeClassAlias(String CourseTypeClassAlias) {
        this.CourseTypeClassAlias = CourseTypeClassAlias;
    }

    public String getCourseCategoryAlias() {
        return CourseCategoryAlias;
    }

    public void setCourseCategoryAlias(String CourseCategoryAlias) {
        this.CourseCategoryAlias = CourseCategoryAlias;
    }

    public String getCourseTypeAlias() {
        return CourseTypeAlias;
    }

    public void setCourseTypeAlias(String CourseTypeAlias) {
        this.CourseTypeAlias = CourseTypeAlias;
    }

    public String getCourseStateText() {
        return CourseStateText;
    }

    public void setCourseStateText(String CourseStateText) {
        this.CourseStateText = CourseStateText;
    }

    /**
     * Because the getter is named isIsCollection, JavaBeans introspection reports a property
     * called isCollection; the other isIs getters map the same way.
     */
    public boolean isIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(boolean IsCollection) {
        this.IsCollection = IsCollection;
    }

    public boolean isIsPurchased() {
        return IsPurchased;
    }

    public void setIsPurchased(boolean IsPurchased) {
        this.IsPurchased = IsPurchased;
    }

    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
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

    /**
     * The int category code is stored apart from CourseCategoryAlias, so setting one leaves the
     * other unchanged; CourseType and CourseTypeAlias work the same way.
     */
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

    public String getClassHour() {
        return ClassHour;
    }

    public void setClassHour(String ClassHour) {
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

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String AuditTime) {
        this.AuditTime = AuditTime;
    }

    public String getAuditPersonID() {
        return AuditPersonID;
    }

    public void setAuditPersonID(String AuditPersonID) {
        this.AuditPersonID = AuditPersonID;
    }

    public boolean isIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(boolean IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public String getMainContent() {
        return MainContent;
    }

    public void setMainContent(String MainContent) {
        this.MainContent = MainContent;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public int getPurchasedNum() {
        return PurchasedNum;
    }

    public void setPurchasedNum(int PurchasedNum) {
        this.PurchasedNum = PurchasedNum;
    }

    public String getCourseCode() {
        return CourseCode;
    }

    public void setCourseCode(String CourseCode) {
        this.CourseCode = CourseCode;
    }

    public boolean isIsInstitutionsCourse() {
        return IsInstitutionsCourse;
    }

    public void setIsInstitutionsCourse(boolean IsInstitutionsCourse) {
        this.IsInstitutionsCourse = IsInstitutionsCourse;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(String LastModifiedBy) {
        this.LastModifiedBy = LastModifiedBy;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String LastModifiedTime) {
        this.LastModifiedTime = LastModifiedTime;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    /**
     * Returns to the lowercase-parameter form, so IsDeleted = isDeleted reaches the field without
     * this.
     */
    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    /**
     * Sits apart from the course fields and has no counterpart among them. It reads false until
     * setIsTitle is called, and the setter needs this. because its parameter matches the field
     * name.
     */
    private boolean isTitle;
    public boolean isIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    /**
     * Defaults to 0. Nothing in this class reads it or gives its values a meaning, so any int is
     * stored as given.
     */
    private int type;
    public void setType(int type){
        this.type = type;
    }
    public int getType(){
        return this.type;
    }
}
