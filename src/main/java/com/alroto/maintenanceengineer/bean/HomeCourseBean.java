/*
 * Holds a course listing response: a record count and a DataBean that sorts course entries into
 * four separate lists, all of one entry type, NursingCourseListBean. Each member is a plain field
 * with a getter and setter that store or return the value as is, with no checks, copying or
 * derived values. Unset ints therefore read 0, booleans false, and Strings and lists null. Callers
 * fill the object through the setters and read it back through the getters in any order, and
 * nothing ties RecordsCount or size to the real lengths of the lists.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * Adds only the data payload and a record count to whatever the BaseBean superclass carries.
 */
public class HomeCourseBean extends BaseBean{
  /**
   * Stays null until setData is called, so readers of getData must handle null before reaching any
   * list.
   */
  private DataBean Data;
  /**
   * Independent of the list contents in Data: setting it does not change any list, and filling the
   * lists does not update it.
   */
  private int RecordsCount;

  /**
   * The parameter has the same name as the field, so the this. qualifier is what makes the value
   * reach the field. Without it the parameter would be assigned to itself and the field would stay
   * 0; setData below relies on the same qualifier.
   */
  public void setRecordsCount(int RecordsCount){
    this.RecordsCount = RecordsCount;
  }

  public int getRecordsCount(){
    return this.RecordsCount;
  }

  public DataBean getData(){
    return this.Data;
  }

  public void setData(DataBean Data){
    this.Data = Data;
  }

  /**
   * Groups four course lists that share one entry type, so code written for one entry works with
   * an entry from any of the lists.
   */
  public static class DataBean {
    /**
     * Each list reference is stored by its setter and returned by its getter unchanged. Adding to
     * or removing from a list obtained through a getter therefore changes the list this bean
     * holds.
     */
    private List<NursingCourseListBean> HealthyRoomCourseList;
    private List<NursingCourseListBean> InstitutionsCourseList;
    private List<NursingCourseListBean> MedicineCourseList;
    private List<NursingCourseListBean> NursingCourseList;
    /**
     * Set only through setSize and never computed from the four lists. It can disagree with their
     * combined length, for example reading 0 while every list holds items.
     */
    private int size;

    public void setSize(int size) {
      this.size = size;
    }

    public int getSize() {
      return this.size;
    }

    public List<NursingCourseListBean> getMedicineCourseList() {
      return this.MedicineCourseList;
    }

    public void setMedicineCourseList(List<NursingCourseListBean> MedicineCourseList) {
      this.MedicineCourseList = MedicineCourseList;
    }

    public List<NursingCourseListBean> getNursingCourseList() {
      return this.NursingCourseList;
    }

    public void setNursingCourseList(List<NursingCourseListBean> NursingCourseList) {
      this.NursingCourseList = NursingCourseList;
    }

    public List<NursingCourseListBean> getHealthyRoomCourseList() {
      return this.HealthyRoomCourseList;
    }

    public void setHealthyRoomCourseList(List<NursingCourseListBean> HealthyRoomCourseList) {
      this.HealthyRoomCourseList = HealthyRoomCourseList;
    }

    public List<NursingCourseListBean> getInstitutionsCourseList() {
      return this.InstitutionsCourseList;
    }

    public void setInstitutionsCourseList(List<NursingCourseListBean> InstitutionsCourseList) {
      this.InstitutionsCourseList = InstitutionsCourseList;
    }

    /**
     * One course entry. Price, ClassHour and OrderNum hold number-like values as Strings, so
     * arithmetic or ordering needs parsing first. Compared as Strings, an OrderNum of "10" sorts
     * before "9".
     */
    public static class NursingCourseListBean{
      private String AccountId;
      private String AttachmentUrl;
      private String AuditContent;
      private String AuditPersonID;
      private String AuditTime;
      private int Auditing;
      private String ClassHour;
      private int CollectNum;
      /**
       * The int code and its String alias in CourseCategoryAlias are stored independently, so
       * setting one does not update the other; CourseType and CourseTypeAlias behave the same way.
       */
      private int CourseCategory;
      private String CourseCategoryAlias;
      private String CourseCode;
      private String CourseDesc;
      private String CourseId;
      private String CourseStateText;
      private String CourseTitle;
      private int CourseType;
      private String CourseTypeAlias;
      private String CourseTypeClassAlias;
      private String CreatedBy;
      private String CreatedTime;
      private String DataId;
      private String Id;
      /**
       * Boolean flags like this one read false until their setter is called.
       */
      private boolean IsCollection;
      private boolean IsDeleted;
      private boolean IsInstitutionsCourse;
      private boolean IsPurchased;
      private boolean IsRecommend;
      private boolean IsTop;
      private String LastModifiedBy;
      private String LastModifiedTime;
      private String MainContent;
      private String OrderNum;
      private String Poster;
      private String Price;
      /**
       * Count fields take any int through their setters with no range check, so a negative value
       * is stored as given.
       */
      private int PurchasedNum;
      private int ReadingNum;
      private String ReleaseTime;
      private int ReplyNum;
      private String TeacherDesc;
      private String TeacherName;

      /**
       * The setter's parameter dataId differs from the field DataId only in case, so the bare
       * assignment reaches the field without this.; the other setters in this class follow that
       * pattern up to setIsTitle.
       */
      public String getDataId() {
        return DataId;
      }

      public void setDataId(String dataId) {
        DataId = dataId;
      }

      public String getCourseId() {
        return CourseId;
      }

      public void setCourseId(String courseId) {
        CourseId = courseId;
      }

      public String getOrderNum() {
        return OrderNum;
      }

      public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
      }

      public String getReleaseTime() {
        return ReleaseTime;
      }

      public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
      }

      public String getCourseTypeClassAlias() {
        return CourseTypeClassAlias;
      }

      public void setCourseTypeClassAlias(String courseTypeClassAlias) {
        CourseTypeClassAlias = courseTypeClassAlias;
      }

      public String getCourseCategoryAlias() {
        return CourseCategoryAlias;
      }

      public void setCourseCategoryAlias(String courseCategoryAlias) {
        CourseCategoryAlias = courseCategoryAlias;
      }

      public String getCourseTypeAlias() {
        return CourseTypeAlias;
      }

      public void setCourseTypeAlias(String courseTypeAlias) {
        CourseTypeAlias = courseTypeAlias;
      }

      public String getCourseStateText() {
        return CourseStateText;
      }

      public void setCourseStateText(String courseStateText) {
        CourseStateText = courseStateText;
      }

      /**
       * Because the getter is named isIsCollection, JavaBeans introspection reports a property
       * called isCollection, not IsCollection. The other isIs getters map the same way.
       */
      public boolean isIsCollection() {
        return IsCollection;
      }

      public void setIsCollection(boolean isCollection) {
        IsCollection = isCollection;
      }

      public boolean isIsPurchased() {
        return IsPurchased;
      }

      public void setIsPurchased(boolean isPurchased) {
        IsPurchased = isPurchased;
      }

      public boolean isIsTop() {
        return IsTop;
      }

      public void setIsTop(boolean isTop) {
        IsTop = isTop;
      }

      public String getAccountId() {
        return AccountId;
      }

      public void setAccountId(String accountId) {
        AccountId = accountId;
      }

      public String getTeacherName() {
        return TeacherName;
      }

      public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
      }

      public String getTeacherDesc() {
        return TeacherDesc;
      }

      public void setTeacherDesc(String teacherDesc) {
        TeacherDesc = teacherDesc;
      }

      public int getCourseCategory() {
        return CourseCategory;
      }

      public void setCourseCategory(int courseCategory) {
        CourseCategory = courseCategory;
      }

      public String getCourseTitle() {
        return CourseTitle;
      }

      public void setCourseTitle(String courseTitle) {
        CourseTitle = courseTitle;
      }

      public String getCourseDesc() {
        return CourseDesc;
      }

      public void setCourseDesc(String courseDesc) {
        CourseDesc = courseDesc;
      }

      public int getCourseType() {
        return CourseType;
      }

      public void setCourseType(int courseType) {
        CourseType = courseType;
      }

      public String getClassHour() {
        return ClassHour;
      }

      public void setClassHour(String classHour) {
        ClassHour = classHour;
      }

      public String getPoster() {
        return Poster;
      }

      public void setPoster(String poster) {
        Poster = poster;
      }

      public String getAttachmentUrl() {
        return AttachmentUrl;
      }

      public void setAttachmentUrl(String attachmentUrl) {
        AttachmentUrl = attachmentUrl;
      }

      public int getReadingNum() {
        return ReadingNum;
      }

      public void setReadingNum(int readingNum) {
        ReadingNum = readingNum;
      }

      public int getReplyNum() {
        return ReplyNum;
      }

      public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
      }

      public int getCollectNum() {
        return CollectNum;
      }

      public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
      }

      public int getAuditing() {
        return Auditing;
      }

      public void setAuditing(int auditing) {
        Auditing = auditing;
      }

      public String getAuditContent() {
        return AuditContent;
      }

      public void setAuditContent(String auditContent) {
        AuditContent = auditContent;
      }

      public String getAuditTime() {
        return AuditTime;
      }

      public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
      }

      public String getAuditPersonID() {
        return AuditPersonID;
      }

      public void setAuditPersonID(String auditPersonID) {
        AuditPersonID = auditPersonID;
      }

      public boolean isIsRecommend() {
        return IsRecommend;
      }

      public void setIsRecommend(boolean isRecommend) {
        IsRecommend = isRecommend;
      }

      public String getMainContent() {
        return MainContent;
      }

      public void setMainContent(String mainContent) {
        MainContent = mainContent;
      }

      public String getPrice() {
        return Price;
      }

      public void setPrice(String price) {
        Price = price;
      }

      public int getPurchasedNum() {
        return PurchasedNum;
      }

      public void setPurchasedNum(int purchasedNum) {
        PurchasedNum = purchasedNum;
      }

      public String getCourseCode() {
        return CourseCode;
      }

      public void setCourseCode(String courseCode) {
        CourseCode = courseCode;
      }

      public boolean isIsInstitutionsCourse() {
        return IsInstitutionsCourse;
      }

      public void setIsInstitutionsCourse(boolean isInstitutionsCourse) {
        IsInstitutionsCourse = isInstitutionsCourse;
      }

      public String getId() {
        return Id;
      }

      public void setId(String id) {
        Id = id;
      }

      public String getCreatedBy() {
        return CreatedBy;
      }

      public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
      }

      public String getCreatedTime() {
        return CreatedTime;
      }

      public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
      }

      public String getLastModifiedBy() {
        return LastModifiedBy;
      }

      public void setLastModifiedBy(String lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
      }

      public String getLastModifiedTime() {
        return LastModifiedTime;
      }

      public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
      }

      public boolean isIsDeleted() {
        return IsDeleted;
      }

      public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
      }

      /**
       * isTitle and type sit apart from the course fields and use lowercase names. No other member
       * of this class reads or writes them, so they stay false and 0 until their own setters run.
       */
      private boolean isTitle;
      public boolean isIsTitle() {
        return isTitle;
      }

      /**
       * The parameter here matches the field name exactly, so this. is required, unlike the
       * case-differing setters above.
       */
      public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
      }

      /**
       * Defaults to 0. The class attaches no meaning to its value and stores any int given.
       */
      private int type;
      public void setType(int type){
        this.type = type;
      }
      public int getType(){
        return this.type;
      }

    }
  }
}
