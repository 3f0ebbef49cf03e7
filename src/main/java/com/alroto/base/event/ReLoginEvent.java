/*
 * Event asking for a new login, carrying a login type as a public int.
 */
package com.alroto.base.event;

/**
 * 重新登录event
 */
public class ReLoginEvent {

    // 登录类型
    public int LOGIN_TYPE;

    /**
     * Defaults the login type to 0.
     */
    public ReLoginEvent() {
        this.LOGIN_TYPE = 0;
    }

    public ReLoginEvent(int loginType) {
        this.LOGIN_TYPE = loginType;
    }

    public int getLOGIN_TYPE() {
        return LOGIN_TYPE;
    }

    public void setLOGIN_TYPE(int LOGIN_TYPE) {
        this.LOGIN_TYPE = LOGIN_TYPE;
    }
}
