/*
 * Models one response that wraps a single record: the outer class adds one Data field to what
 * BaseBean supplies, and the nested DataBean holds the record as flat fields behind plain getters
 * and setters. No method does more than read or assign a field, so there is no validation, no
 * shared state and no required call order. All fields except IsDeleted and EditType are Strings,
 * so ids, times and status values pass through unconverted, and a field that is never set stays
 * null.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

public class TeachInfoBean extends BaseBean {

    /**
     * The name is capitalised like its key. A serializer that matches by field name, as a default
     * Gson does, fills it only from a key spelled exactly Data, so renaming the field would leave
     * it null.
     */
    private DataBean Data;

    /**
     * Returns null when Data was never set or was absent from the input, so check it before
     * reading any record field.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so an instance needs no enclosing TeachInfoBean and can be created on its
     * own, for example by a deserializer.
     */
    public static class DataBean {

        /**
         * Ids are held as text, so compare them with equals; an id such as 0012 keeps its leading
         * zeros, which a numeric field would drop.
         */
        private String Id;
        private String AccountId;
        private String PhoneNum;
        private String RealName;
        private String Sex;
        private String IdNo;
        private String City;
        private String HospitalId;
        private String HospitalName;
        private String DeptId;
        private String DeptName;
        private String TitleType;
        private String TitleName;
        private String PersonalDesc;
        private String Photo;
        private String ProType;
        private String Profession;
        /**
         * A free String rather than an enum, so any value is accepted and no set of states is
         * enforced here.
         */
        private String State;
        /**
         * Times stay as raw strings and nothing here parses them, so sorting them as text matches
         * time order only if every value uses the same fixed-width format.
         */
        private String CreatedTime;
        private String CreatedBy;
        private String LastModifiedTime;
        private String LastModifiedBy;
        /**
         * Primitive, so a missing value reads as false rather than null, and a record cannot tell
         * not-sent apart from not-deleted.
         */
        private boolean IsDeleted;
        /**
         * Primitive int that defaults to 0 when never set; no range or meaning of its values is
         * checked.
         */
        private int EditType;
        private String AuditContent;
        private String AuditTime;

        public int getEditType() {
            return EditType;
        }

        public void setEditType(int EditType) {
            this.EditType = EditType;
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

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getIdNo() {
            return IdNo;
        }

        public void setIdNo(String IdNo) {
            this.IdNo = IdNo;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getHospitalId() {
            return HospitalId;
        }

        public void setHospitalId(String HospitalId) {
            this.HospitalId = HospitalId;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        public String getDeptId() {
            return DeptId;
        }

        public void setDeptId(String DeptId) {
            this.DeptId = DeptId;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getTitleType() {
            return TitleType;
        }

        public void setTitleType(String TitleType) {
            this.TitleType = TitleType;
        }

        public String getTitleName() {
            return TitleName;
        }

        public void setTitleName(String TitleName) {
            this.TitleName = TitleName;
        }

        public String getPersonalDesc() {
            return PersonalDesc;
        }

        public void setPersonalDesc(String PersonalDesc) {
            this.PersonalDesc = PersonalDesc;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getProType() {
            return ProType;
        }

        public void setProType(String ProType) {
            this.ProType = ProType;
        }

        public String getProfession() {
            return Profession;
        }

        public void setProfession(String Profession) {
            this.Profession = Profession;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getLastModifiedTime() {
            return LastModifiedTime;
        }

        public void setLastModifiedTime(String LastModifiedTime) {
            this.LastModifiedTime = LastModifiedTime;
        }

        public String getLastModifiedBy() {
            return LastModifiedBy;
        }

        public void setLastModifiedBy(String LastModifiedBy) {
            this.LastModifiedBy = LastModifiedBy;
        }

        /**
         * The accessor name joins the is prefix to the field name IsDeleted, so code that looks it
         * up by name must use this exact spelling.
         */
        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }
    }
}
