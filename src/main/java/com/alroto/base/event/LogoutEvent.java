/*
 * Empty marker event with no fields, signalling that a logout happened.
 */
package com.alroto.base.event;

/**
 * 退出登录event
 */
public class LogoutEvent {

    public LogoutEvent() {
        // 空构造函数
    }
}
