/*
 * Carries the account returned after login or registration. Data holds the id, the session Token,
 * the mobile number and the nickname, together with AccountType, HasProfile and AuditState. The
 * meanings of the ints are given only by the notes on their fields, so checks on them compare
 * against those plain numbers.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

/**
 * @desc 登录/注册返回
 */

public class LoginRtnBean extends BaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The account id comes under the key "ID" (getter getID), unlike the "Id" of the other beans.
     */
    public static class DataBean {
        private String ID;
        private String Token;
        private String Mobile;
        private String NickName;
        /**
         * 0 普通用户 1 网络悬赏用户 2 认证专家 3 频道主 4 认证机构
         */
        private int AccountType;
        /**
         * 是否填写了实名信息
         */
        private boolean HasProfile;
        /**
         * 0 未认证 1 已认证 2 审核中
         */
        private int AuditState;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        /**
         * Example: AccountType 2 with AuditState 1 is, by the field notes, a certified expert
         * whose certification is complete.
         */
        public int getAccountType() {
            return AccountType;
        }

        public void setAccountType(int AccountType) {
            this.AccountType = AccountType;
        }

        /**
         * HasProfile and AuditState are read-only here: they have getters but, unlike the other
         * fields, no setters.
         */
        public boolean isHasProfile() {
            return HasProfile;
        }

        public int getAuditState() {
            return AuditState;
        }

    }
}
