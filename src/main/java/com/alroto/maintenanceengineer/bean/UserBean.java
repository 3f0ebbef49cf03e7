/*
 * Parses JSON with Gson into an outer wrapper and a nested DataEntity, and each has its own static
 * objectFromData factory. The record is then exposed through getters and setters that only read or
 * assign fields. Gson's default settings match JSON keys to field names exactly, so the
 * capitalised names here must equal the keys. Several getters return Object for String fields, and
 * numeric codes sit next to their alias strings with no link kept between them.
 */
package com.alroto.maintenanceengineer.bean;

import com.google.gson.Gson;
import com.alroto.base.baseInterface.BaseBean;

public class UserBean extends BaseBean {

    private DataEntity Data;

    /**
     * Builds a fresh Gson on each call and maps keys by exact field name, so a key Data fills the
     * field while a key data is ignored and leaves it null. A null string yields null.
     */
    public static UserBean objectFromData(String str) {

        return new Gson().fromJson(str, UserBean.class);
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }


    public static class DataEntity {

        private String Id;
        private String Password;
        /**
         * Numeric codes sit beside the AccountTypeAlias and AuditingAlias strings, and nothing
         * here keeps each pair consistent, so setting one leaves the other unchanged.
         */
        private int AccountType;
        private String TrueName;
        private String Mobile;
        private String PhotoPath;
        private String NickName;
        private String Email;
        private String Company;
        private String IDCard;
        private int Auditing;
        private String AuditingAlias;
        private String AccountTypeAlias;
        private String AuditContent;
        private String AuditPersonID;
        private String AuditTime;
        /**
         * Typed Object, so Gson picks the runtime type from the JSON: a string stays a String, a
         * number such as 1234 becomes the Double 1234.0, and an object becomes a map.
         */
        private Object Verifycode;
        private boolean HasFile;
        private boolean IsInstitutions;
        private String Birthday;

        /**
         * Parses JSON that holds only the record itself, without the outer Data wrapper that
         * UserBean.objectFromData expects.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public void setAccountType(int AccountType) {
            this.AccountType = AccountType;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public void setAuditing(int Auditing) {
            this.Auditing = Auditing;
        }

        public void setAuditingAlias(String AuditingAlias) {
            this.AuditingAlias = AuditingAlias;
        }

        public void setAccountTypeAlias(String AccountTypeAlias) {
            this.AccountTypeAlias = AccountTypeAlias;
        }

        public void setAuditContent(String AuditContent) {
            this.AuditContent = AuditContent;
        }

        public void setAuditPersonID(String AuditPersonID) {
            this.AuditPersonID = AuditPersonID;
        }

        public void setAuditTime(String AuditTime) {
            this.AuditTime = AuditTime;
        }

        public void setVerifycode(Object Verifycode) {
            this.Verifycode = Verifycode;
        }

        public void setHasFile(boolean HasFile) {
            this.HasFile = HasFile;
        }

        public void setIsInstitutions(boolean IsInstitutions) {
            this.IsInstitutions = IsInstitutions;
        }

        public String getId() {
            return Id;
        }

        public String getPassword() {
            return Password;
        }

        public int getAccountType() {
            return AccountType;
        }

        /**
         * Returns the String field typed as Object, as do the Company, IDCard and alias getters,
         * so callers that need text must cast or call toString.
         */
        public Object getTrueName() {
            return TrueName;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public String getNickName() {
            return NickName;
        }

        public String getEmail() {
            return Email;
        }

        public Object getCompany() {
            return Company;
        }

        public Object getIDCard() {
            return IDCard;
        }

        public int getAuditing() {
            return Auditing;
        }

        public Object getAuditingAlias() {
            return AuditingAlias;
        }

        public Object getAccountTypeAlias() {
            return AccountTypeAlias;
        }

        public String getAuditContent() {
            return AuditContent;
        }

        public String getAuditPersonID() {
            return AuditPersonID;
        }

        public String getAuditTime() {
            return AuditTime;
        }

        public Object getVerifycode() {
            return Verifycode;
        }

        /**
         * Boolean getters here use a get prefix rather than is, so code that locates them by name
         * must match that spelling.
         */
        public boolean getHasFile() {
            return HasFile;
        }

        public boolean getIsInstitutions() {
            return IsInstitutions;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            this.Sex = sex;
        }

        /**
         * Declared after its accessors; Gson ignores field order, so it is filled from a Sex key
         * like the others and stays 0 when absent.
         */
        private int Sex;
    }
}
